// Stand-in server for the app's backend (not the real backend): the 19 category lists and post
// pages (SysUtils' titles), praise, comments and taking part. Posts are rows of MsgApi's msg table;
// a family is the post's type (its title). Beside the fields MsgApi lists, a post may hold:
//   address String: its city's name (CityApi.inCity matches it); province, county, street String
//   threeType String: the third-level category of 文化礼仪, 星相命理, 宠物植物 and 交友旅行 (whose
//     twotype is the level above it: 东方文化, 易经术数, 宠物, 旅行 ...; the publish form sends it
//     as carTwotype, snTwotype, ppTwotype, threeType), "" elsewhere
//   isReward, isAgency int (0/1); push int: 1 also shown in a carousel
//   the family's own text fields, under the names the app reads: startPlace, termini, startTime
//   (yyyy-MM-dd HH:mm), carSeatNum (顺风拼车, 交友旅行), endPlace (同城快递), buyDate, goinDate
//   (出租), proType, proAsk, proReward, proCyc (创业帮扶), ask, cost (交友旅行), cycTime, belongType
//   (创意设计), projectName, recipient, executeOrg, dueTime long ms (慈善公益)
// A row as the lists and pages give it: the post's fields, plus user (the owner), the family's key
// (FAMILIES[1], e.g. fdType) = twotype, onetype = type, introduction = helporshare, praise and
// reviewNum (counted), flag 1 when the asking user (userdbid) has praised it, range (metres from
// longitude/latitude to the post's lng/lat, 0 when either is unknown), validTime as seconds open
// after createDate (0 no limit) and isInvalid 1 once that has passed. A post page adds listComm:
// the five newest comments (MsgApi.comment).
// Lists: page, rows, helporshare (charity: introduction) 1/2, msgStatus, addressDBID, push 1,
// isReward, isAgency, urgency, focus (HomeApi), the family's filter field (FAMILIES[2]: a twotype
// or threeType dbid), condition createDate|praise|range|tmpTotal and sort asc|desc (default newest first); empty
// fields don't filter. Reply: rows, and banners (seed table banner, category = the title).
// 紧急发布's list path (userGetExigenceMsg) is the one activity00_sos.SOSActivity calls.
// Search (searchMsgAllInfo): the same, filtered by higherType (title), twoType and the words of
// detaile in title or detaile; rows under data.
// part — one user taking part in a help post (参与, CanYuXiangQingActivity; the owner lists them
//   through /app/commonInterface/getpart and confirms one): dbid, createDate, msgDbid, userDbid
//   (who takes part), twotype, words String, evaluateFlag String "0" (not rated yet), status int:
//   1 waiting for the owner, 5 confirmed.
// 慈善公益's paths also serve the older charity screens: list rows add loving and donation, and
// the post page adds xq (CharityApi).
// Praising another user's post gives the praiser PRAISE_POINTS points (AccountApi.addRrb, words
// "点赞奖励"), for at most PRAISE_DAILY praises a day; the first post shared each day (reported
// through /app/share/msg) gives SHARE_POINTS ("分享奖励"). A shared post's link,
// /app/msg/detail?msgdbid=&type=, is a web page showing it.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CategoryApi {
    static final int PRAISE_POINTS = 1;
    static final int PRAISE_DAILY = 10;
    static final int SHARE_POINTS = 2;

    /** title, key the rows carry twotype under, list filter field, list path, post path */
    static final String[][] FAMILIES = {
            {"寻人找物", "fdType", "fdType", "/getMsgInterface/userGetFdMsg", "/app/xrzwInterface/xrzwxq"},
            {"房屋出租", "rchType", "rchType", "/getMsgInterface/userGetRCHMsg", "/app/cfzsInterface/cfzsxq"},
            {"顺风拼车", "mafType", "mafType", "/getMsgInterface/userGetMfMsg", "/app/hsjqInterface/hsjqxq"},
            {"产品出租", "rhType", "rhType", "/getMsgInterface/userGetRhMsg", "/app/jdydInterface/jdydxq"},
            {"钟点兼职", "secondType", "secondType", "/getMsgInterface/userGetJhMsg", "/app/qzzpInterface/qzzpxq"},
            {"同城快递", "exType", "exType", "/getMsgInterface/userGetEpsMsg", "/app/tckdInterface/tckdxq"},
            {"产品买卖", "pdType", "pdType", "/getMsgInterface/userGetPdMsg", "/app/cpmmInterface/cpmmxq"},
            {"休闲娱乐", "raeType", "raeType", "/getMsgInterface/userGetRAEMsg", "/app/xxylInterface/xxylxq"},
            {"慈善公益", "charityType", "charityType", "/getMsgInterface/userGetCharityMsg", "/csgyInterface/csgyxq"},
            {"环境保护", "envirproType", "envirproType", "/getMsgInterface/userGetEpMsg", "/app/hjbhInterface/hjbhxq"},
            {"医疗健康", "hcType", "hcType", "/getMsgInterface/userGetHcMsg", "/app/yljkInterface/yljkxq"},
            {"创业帮扶", "bpType", "bpType", "/getMsgInterface/userGetBpMsg", "/app/cybfInterface/cybfxq"},
            {"教育培训", "eduType", "eduType", "/getMsgInterface/userGetEtMsg", "/app/jypxInterface/jypxxq"},
            {"文化礼仪", "carType", "carTwotype", "/getMsgInterface/userGetCARMsg", "/app/whlyInterface/whlyxq"},
            {"星相命理", "snType", "snTwotype", "/getMsgInterface/userGetSgMsg", "/app/xxmlInterface/xxmlxq"},
            {"宠物植物", "ppType", "ppTwoType", "/getMsgInterface/userGetPpMsg", "/app/cwzwInterface/cwzwxq"},
            {"交友旅行", "tfType", "threeType", "/getMsgInterface/userGetTfMsg", "/app/jylxInterface/jylxxq"},
            {"创意设计", "cdType", "cdTwoType", "/getMsgInterface/userGetCdMsg", "/app/cysjInterface/cysjxq"},
            {"紧急发布", "defaultType", "defaultType", "/getMsgInterface/userGetExigenceMsg", "/app/exigenceInterface/exigenceXq"},
    };

    static void register(Server s) {
        Table users = s.table("user");
        Table msgs = s.table("msg");
        for (String[] f : FAMILIES) {
            s.on(f[3], r -> list(s, r, f[0], r.get(f[2]), "", "rows"));
            s.on(f[4], r -> {
                String dbid = r.get("msgdbid").isEmpty() ? r.get("dbid") : r.get("msgdbid");
                JSONObject m = msgs.get(dbid);
                if (m == null || !f[0].equals(m.getString("type"))) {
                    throw new Fail("000001", "信息不存在");
                }
                JSONObject row = view(s, m, r);
                JSONArray listComm = new JSONArray();
                List<JSONObject> comments = MsgApi.newestFirst(s.table("comment").by("msgDbid", dbid));
                for (JSONObject c : comments.subList(0, Math.min(5, comments.size()))) {
                    listComm.add(MsgApi.comment(s, c));
                }
                row.put("listComm", listComm);
                JSONObject o = Server.ok();
                o.put("rows", row);
                if (CharityApi.TYPE.equals(f[0])) {
                    o.put("xq", CharityApi.xq(s, m)); // the older project page reads xq
                }
                return o;
            });
        }
        s.on("/app/searchMsgAll/searchMsgAllInfo", r -> list(s, r, r.get("higherType"), r.get("twoType"), r.get("detaile").trim(), "data"));
        // 点赞: data 新的点赞数, flag 1, reward 这次得到的仁民币
        s.on("/app/commonInterface/newgetpraise", r -> {
            JSONObject u = users.need(r.need("userdbid"), "用户");
            JSONObject m = msgs.need(r.need("msgdbid"), "信息");
            String me = u.getString("dbid");
            Table praise = s.table("praise");
            if (praise.first(p -> m.getString("dbid").equals(p.getString("msgDbid")) && me.equals(p.getString("userDbid"))) != null) {
                throw new Fail("000011", "已经点赞");
            }
            JSONObject p = new JSONObject();
            p.put("msgDbid", m.getString("dbid"));
            p.put("userDbid", me);
            praise.add(p);
            m.put("praise", praise.by("msgDbid", m.getString("dbid")).size());
            int reward = me.equals(m.getString("userDbid")) || today(s, me, "点赞奖励") >= PRAISE_DAILY ? 0 : PRAISE_POINTS;
            if (reward > 0) {
                AccountApi.addRrb(s, u, reward, "点赞奖励");
            }
            JSONObject o = Server.ok(m.getIntValue("praise"));
            o.put("flag", 1);
            o.put("reward", reward);
            return o;
        });
        s.on("/app/share/msg", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            if (today(s, u.getString("dbid"), "分享奖励") == 0) {
                AccountApi.addRrb(s, u, SHARE_POINTS, "分享奖励");
            }
            return Server.ok();
        });
        s.page("/app/msg/detail", r -> {
            JSONObject m = msgs.get(r.get("msgdbid"));
            if (m == null) {
                return InviteApi.html("仁人帮", "<p>信息不存在</p>");
            }
            return InviteApi.html(esc(m.getString("title")), "<p>" + esc(m.getString("type")) + " · "
                    + esc(users.need(m.getString("userDbid"), "用户").getString("nickname")) + "</p><p>" + esc(m.getString("detaile")) + "</p>");
        });
        // 评论: data 新评论 (MsgApi.comment)
        s.on("/app/commonInterface/savecomment", r -> {
            JSONObject u = users.need(r.need("userdbid"), "用户");
            JSONObject m = msgs.need(r.need("msgdbid"), "信息");
            JSONObject c = new JSONObject();
            c.put("msgDbid", m.getString("dbid"));
            c.put("createBy", u.getString("dbid"));
            c.put("detaile", r.need("commentdetaile"));
            s.table("comment").add(c);
            m.put("reviewNum", s.table("comment").by("msgDbid", m.getString("dbid")).size());
            return Server.ok(MsgApi.comment(s, c));
        });
        // 参与一条开放的求助 (见上 part)
        s.on("/app/commonInterface/savepart", r -> {
            JSONObject u = users.need(r.need("partuser"), "用户");
            JSONObject m = msgs.need(r.need("msgdbid"), "信息");
            String me = u.getString("dbid");
            if (m.getIntValue("helporshare") != 1 || m.getIntValue("msgStatus") != 1) {
                throw new Fail("000012", "该信息不能参与");
            }
            if (me.equals(m.getString("userDbid"))) {
                throw new Fail("000008", "不能参与自己发布的信息");
            }
            Table parts = s.table("part");
            if (parts.first(p -> m.getString("dbid").equals(p.getString("msgDbid")) && me.equals(p.getString("userDbid"))) != null) {
                throw new Fail("000013", "您已参与过该信息");
            }
            JSONObject p = new JSONObject();
            p.put("msgDbid", m.getString("dbid"));
            p.put("userDbid", me);
            p.put("twotype", r.get("twotype"));
            p.put("words", r.get("words"));
            p.put("evaluateFlag", "0");
            p.put("status", 1);
            parts.add(p);
            return Server.ok();
        });
    }

    /** A list or search reply: the posts of type (any when "") that pass r's filters, one page. */
    static JSONObject list(Server s, Req r, String type, String kind, String words, String rowsKey) {
        int hs = r.getInt("helporshare", r.getInt("introduction", 0));
        int status = r.getInt("msgStatus", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.table("msg").all()) {
            if ((type.isEmpty() ? family(m.getString("type")) != null : type.equals(m.getString("type")))
                    && (kind.isEmpty() || kind.equals(m.getString("twotype")) || kind.equals(m.getString("threeType")))
                    && (hs == 0 || hs == m.getIntValue("helporshare"))
                    && (status == 0 || status == m.getIntValue("msgStatus"))
                    && (!"1".equals(r.get("push")) || m.getIntValue("push") == 1)
                    && same(r, m, "isReward") && same(r, m, "isAgency") && same(r, m, "urgency") && same(r, m, "focus")
                    && CityApi.inCity(s, r.get("addressDBID"), m.getString("address"))
                    && (words.isEmpty() || (m.getString("title") + " " + m.getString("detaile")).contains(words))) {
                rows.add(view(s, m, r));
            }
        }
        String by = r.get("condition").matches("praise|range|tmpTotal") ? r.get("condition") : "createDate";
        Comparator<JSONObject> order = Comparator.comparingDouble(o -> o.getDoubleValue(by));
        rows.sort("asc".equals(r.get("sort")) ? order : order.reversed());
        JSONArray page = new JSONArray(new ArrayList<Object>(MsgApi.page(rows, r)));
        if (page.isEmpty() && r.getInt("page", 1) > 1) {
            return Server.fail("100000", "没有更多数据");
        }
        JSONArray banners = new JSONArray();
        for (JSONObject b : s.table("banner").by("category", type)) {
            JSONObject o = new JSONObject();
            for (String k : new String[]{"dbid", "title", "picUrl", "webUrl"}) {
                o.put(k, b.getString(k) == null ? "" : b.getString(k));
            }
            banners.add(o);
        }
        JSONObject o = Server.ok();
        o.put(rowsKey, page);
        o.put("banners", banners);
        return o;
    }

    /** How many points records with these words the user got today. */
    private static int today(Server s, String user, String words) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return s.table("rrbdetail").where(d -> user.equals(d.getString("userDbid"))
                && words.equals(d.getString("words")) && d.getLongValue("createDate") >= start).size();
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean same(Req r, JSONObject m, String field) {
        return r.get(field).isEmpty() || r.getInt(field, -1) == m.getIntValue(field);
    }

    static String[] family(String type) {
        for (String[] f : FAMILIES) {
            if (f[0].equals(type)) {
                return f;
            }
        }
        return null;
    }

    /** A post as the lists and pages give it to the user r.userdbid (see the top). */
    static JSONObject view(Server s, JSONObject m, Req r) {
        JSONObject o = MsgApi.copy(m);
        String dbid = m.getString("dbid");
        for (String k : new String[]{"title", "detaile", "mainImg", "detailedAddress", "address", "twotype", "threeType", "cycTime"}) {
            o.putIfAbsent(k, "");
        }
        String[] f = family(m.getString("type"));
        if (f != null) {
            o.put(f[1], o.getString("twotype"));
        }
        o.put("onetype", m.getString("type"));
        o.put("introduction", m.getIntValue("helporshare"));
        o.put("user", AccountApi.view(s.table("user").need(m.getString("userDbid"), "用户")));
        o.put("praise", s.table("praise").by("msgDbid", dbid).size());
        o.put("reviewNum", s.table("comment").by("msgDbid", dbid).size());
        String me = r.get("userdbid");
        o.put("flag", s.table("praise").first(p -> dbid.equals(p.getString("msgDbid")) && me.equals(p.getString("userDbid"))) == null ? 0 : 1);
        o.put("range", range(r.getDouble("longitude", 0), r.getDouble("latitude", 0), m.getDoubleValue("lng"), m.getDoubleValue("lat")));
        long until = m.getLongValue("validTime");
        o.put("validTime", until > 0 ? Math.max(0, (until - m.getLongValue("createDate")) / 1000) : 0);
        o.put("isInvalid", until > 0 && System.currentTimeMillis() > until ? 1 : 0);
        for (String k : new String[]{"isReward", "shareflag", "msgStatus", "helporshare"}) {
            o.put(k, m.getIntValue(k));
        }
        o.put("tmpTotal", m.getDoubleValue("tmpTotal"));
        if (CharityApi.TYPE.equals(m.getString("type"))) {
            // the older charity list (CharityActivity, Charity1-6Fragment) reads the donations too
            JSONObject project = CharityApi.project(s, m);
            o.put("loving", project.get("loving"));
            o.put("donation", project.get("donation"));
        }
        return o;
    }

    /** Metres between two points (great circle), 0 when either is unknown (0, 0). */
    static long range(double lng1, double lat1, double lng2, double lat2) {
        if ((lng1 == 0 && lat1 == 0) || (lng2 == 0 && lat2 == 0)) {
            return 0;
        }
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
