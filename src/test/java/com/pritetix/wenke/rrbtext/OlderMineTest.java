package com.pritetix.wenke.rrbtext;

import com.alibaba.fastjson.JSONObject;

/** Base of the tests of the older mine screens: participations and service requests on the server. */
public abstract class OlderMineTest extends TradeTest {

    /** u takes part in a help post (part status 1 waiting, 5 confirmed, 10 cancelled). */
    protected JSONObject part(JSONObject post, JSONObject u, int status) {
        JSONObject p = new JSONObject();
        p.put("msgDbid", post.getString("dbid"));
        p.put("userDbid", u.getString("dbid"));
        p.put("twotype", "t1");
        p.put("words", "我来帮忙");
        p.put("evaluateFlag", "0");
        p.put("status", status);
        return server.table("part").add(p);
    }

    /** u asks for the service a share post offers, at its price (serveStatus 1 to pay, 8 paid, 20 done). */
    protected JSONObject serve(JSONObject post, JSONObject u, int status) {
        JSONObject v = new JSONObject();
        v.put("msgDbid", post.getString("dbid"));
        v.put("userDbid", u.getString("dbid"));
        v.put("serveAsk", "周六上门修水管");
        v.put("tmpTotal", post.getDoubleValue("tmpTotal"));
        v.put("rrbMoney", 0);
        v.put("rmbMoney", post.getDoubleValue("tmpTotal"));
        v.put("serveStatus", status);
        v.put("serveMsgStatus", 8);
        v.put("paidRmb", status == 1 ? 0.0 : post.getDoubleValue("tmpTotal"));
        return server.table("serve").add(v);
    }

    protected static String nick(JSONObject u) {
        return u.getString("nickname");
    }
}
