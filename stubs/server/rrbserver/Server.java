// Stand-in server for the app's backend (the real backend can't be had): a small HTTP server
// (the JDK's com.sun.net.httpserver) with in-memory data, serving each path the app posts to.
// Every form request must carry sign = md5(type + timestamp + app_id + app_secret) (payment
// paths: md5 of all values, app_secret added, in the order of their names). Replies are
// JSON: resp_code "000000" ok, "100000" no more rows, anything else an error with resp_message.
// Web pages the app opens (page()) answer HTML, unsigned. Uploaded files are kept in a folder
// and served back under /upload/. Data an administrator would enter comes from the seed files
// (setting rrb.seed, default stubs/server/seed: each NAME.json there holds {"table": [rows]});
// fixed pictures are served from stubs/server/static.
// Run alone: mvn -q compile exec:java   (port: setting rrb.port, default 8080)
package rrbserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    public static final String APP_ID = "rrb_android";
    public static final String APP_SECRET = "rrb_android_secret";

    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, Table> tables = new HashMap<>();
    public final File uploads;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        uploads = Files.createTempDirectory("rrb-uploads").toFile();
        File[] seeds = new File(System.getProperty("rrb.seed", "stubs/server/seed")).listFiles();
        if (seeds != null) {
            java.util.Arrays.sort(seeds);
            for (File f : seeds) {
                if (f.getName().endsWith(".json")) {
                    seed(f);
                }
            }
        }
        Sms.register(this);
        AccountApi.register(this);
        CoreApi.register(this);
        CityApi.register(this);
        ExchangeApi.register(this);
        AddressApi.register(this);
        InviteApi.register(this);
        ProfileApi.register(this);
        BankApi.register(this);
        MsgApi.register(this);
        DealApi.register(this);
        PayApi.register(this);
        NewsApi.register(this);
        CategoryApi.register(this);
        HomeApi.register(this);
        PublishApi.register(this);
        ShopApi.register(this);
        MineApi.register(this);
        OlderMineApi.register(this);
    }

    public static Server start(int port) throws IOException {
        Server s = new Server(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("rrb.port", "8080"));
        Server s = start(port);
        System.out.println("stand-in server at " + s.url() + " (set rrb.server to this address)");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Api api) {
        routes.put(path, api);
    }

    /** A web page (opened in the app's WebView or a browser, so not signed): its HTML. */
    public interface Page {
        String html(Req r);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            tables.put(name, t);
        }
        return t;
    }

    private void seed(File file) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (String name : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.size(); i++) {
                table(name).add(rows.getJSONObject(i));
            }
        }
    }

    // ---- replies ----
    public static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("resp_code", "000000");
        o.put("resp_message", "成功");
        return o;
    }

    public static JSONObject ok(Object data) {
        JSONObject o = ok();
        o.put("data", data);
        return o;
    }

    public static JSONObject fail(String code, String message) {
        JSONObject o = new JSONObject();
        o.put("resp_code", code);
        o.put("resp_message", message);
        return o;
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            // "//app/..." (a link the app shares) would read as a host name through getPath()
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
            if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/upload/") || path.startsWith("/static/"))) {
                File f = path.startsWith("/upload/")
                        ? new File(uploads, path.substring("/upload/".length()).replace("/", ""))
                        : new File(System.getProperty("rrb.static", "stubs/server/static"), path.substring("/static/".length()).replace("..", ""));
                if (f.isFile()) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Page page = pages.get(path);
            if (page != null) {
                Req r = new Req(path);
                parseQuery(ex.getRequestURI().getRawQuery(), r);
                parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r);
                String html;
                try {
                    synchronized (this) {
                        html = page.html(r);
                    }
                } catch (Fail f) {
                    html = "<p>" + f.getMessage() + "</p>";
                }
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(path);
            parseQuery(ex.getRequestURI().getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 2 && body[0] == '-' && body[1] == '-') {
                Multipart.parse(body, r, uploads);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r);
            }
            JSONObject reply;
            if (!path.startsWith("/sms/") && !signed(r)) {
                reply = fail("000002", "签名错误");
            } else {
                try {
                    synchronized (this) {
                        reply = api.handle(r);
                    }
                } catch (Fail f) {
                    reply = fail(f.code, f.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static boolean signed(Req r) {
        if (r.path.startsWith("/app/rrbPayInterface/")) {
            // 支付接口: 全部参数另加 app_secret, 按参数名排序, 其值依次连起来取 md5
            Map<String, String> all = new java.util.TreeMap<>(r.p);
            all.remove("sign");
            all.put("app_secret", APP_SECRET);
            return APP_ID.equals(r.get("app_id")) && md5(String.join("", all.values())).equals(r.get("sign"));
        }
        return APP_ID.equals(r.get("app_id"))
                && md5(r.get("type") + r.get("timestamp") + APP_ID + APP_SECRET).equals(r.get("sign"));
    }

    private static void parseQuery(String q, Req r) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            r.p.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
