// Stand-in server for the app's backend (not the real backend): accounts. Users register with
// their phone number and an MD5 password (as the app sends it) and log in with both.
package rrbserver;

import com.alibaba.fastjson.JSONObject;

public class AccountApi {
    static final String[] HIDDEN = {"password", "paypassword"};

    static void register(Server s) {
        Table users = s.table("user");
        s.on("/app/uniquePhone", r -> {
            JSONObject o = Server.ok();
            o.put("unique", byPhone(users, r.need("phone")) == null ? "true" : "false");
            return o;
        });
        s.on("/app/registerInterface", r -> {
            String phone = r.need("username");
            if (byPhone(users, phone) != null) {
                throw new Fail("该手机号已注册");
            }
            users.add(newUser(phone, r.need("password")));
            return Server.ok();
        });
        s.on("/app/loginInterface", r -> {
            JSONObject u = byPhone(users, r.need("username"));
            if (u == null || !u.getString("password").equals(r.need("password"))) {
                throw new Fail("用户名或密码错误");
            }
            return Server.ok(view(u));
        });
        s.on("/app/getuserInterface", r -> Server.ok(view(users.need(r.need("dbid"), "用户"))));
        s.on("/app/user/resertpassbyphone", r -> {
            JSONObject u = byPhone(users, r.need("havephone"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            u.put("password", r.need("password"));
            return Server.ok();
        });
        // 支付密码: 设置、修改(iden 1 凭原密码, 2 凭手机验证码)、校验
        s.on("/app/user/savepaypassword", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            u.put("paypassword", r.need("paypassword"));
            u.put("isPaypassword", 1);
            return Server.ok();
        });
        s.on("/app/user/updatepaypassword", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            if ("1".equals(r.get("iden")) && !r.need("oldpaypas").equals(u.getString("paypassword"))) {
                throw new Fail("原支付密码错误");
            }
            if ("2".equals(r.get("iden")) && !r.need("havephone").equals(u.getString("phone"))) {
                throw new Fail("手机号不符");
            }
            u.put("paypassword", r.need("paypassword"));
            u.put("isPaypassword", 1);
            return Server.ok();
        });
        s.on("/app/user/checkpaypassword", r -> {
            checkPayPassword(users.need(r.need("userdbid"), "用户"), r.need("paypas"));
            return Server.ok();
        });
    }

    /** A pay password as the app sends it (MD5) must match the user's. */
    public static void checkPayPassword(JSONObject u, String paypas) {
        if (u.getString("paypassword") == null) {
            throw new Fail("000003", "请先设置支付密码");
        }
        if (!u.getString("paypassword").equals(paypas)) {
            throw new Fail("000004", "支付密码错误");
        }
    }

    /**
     * Moves a user's points (仁民币, field rrb) and writes the record the points history lists
     * (table rrbdetail: userDbid, words, rrbMoney as text, createDate). Too few points fail.
     */
    public static void addRrb(Server s, JSONObject u, int amount, String words) {
        if (u.getIntValue("rrb") + amount < 0) {
            throw new Fail("000005", "仁民币不足");
        }
        u.put("rrb", u.getIntValue("rrb") + amount);
        JSONObject rec = new JSONObject();
        rec.put("userDbid", u.getString("dbid"));
        rec.put("words", words);
        rec.put("rrbMoney", String.valueOf(amount));
        s.table("rrbdetail").add(rec);
    }

    /** Moves a user's balance (field rmb); a balance below zero fails. */
    public static void addRmb(JSONObject u, double amount) {
        double now = u.getDoubleValue("rmb") + amount;
        if (now < -0.0001) {
            throw new Fail("000006", "余额不足");
        }
        u.put("rmb", Math.round(now * 100) / 100.0);
    }

    public static JSONObject byPhone(Table users, String phone) {
        return users.first(u -> phone.equals(u.getString("phone")));
    }

    public static JSONObject newUser(String phone, String password) {
        JSONObject u = new JSONObject();
        u.put("phone", phone);
        u.put("username", phone);
        u.put("password", password);
        u.put("nickname", "仁人帮" + phone.substring(phone.length() - 4));
        u.put("urlImg", "/static/images/renrenbang.png");
        u.put("qrCode", "");
        u.put("sign", "");
        u.put("realname", "");
        u.put("idCard", "");
        u.put("orgName", "");
        u.put("orgCardId", "");
        u.put("isSign", "0");
        u.put("continueTime", "0");
        u.put("birthday", 0L);
        for (String k : new String[]{"age", "sex", "status", "rrb", "isPaypassword", "grade", "isReal", "isOrg", "partNum"}) {
            u.put(k, 0);
        }
        u.put("credit", 700);
        u.put("rmb", 0.0d);
        return u;
    }

    /** The user as the app reads it: every field but the passwords. */
    static JSONObject view(JSONObject u) {
        JSONObject v = new JSONObject(new java.util.HashMap<>(u));
        for (String k : HIDDEN) {
            v.remove(k);
        }
        return HomeApi.signState(v);
    }
}
