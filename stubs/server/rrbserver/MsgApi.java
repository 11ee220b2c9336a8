// Stand-in server for the app's backend (not the real backend): posts and what hangs on them.
// It owns the tables below; publishing, the category lists and pages, my posts and the home feed
// read and write the same rows. Field names and types are those the app parses.
//
// msg — a post: one user's help request (求助) or offer (分享) in a category
//   dbid String; createDate long (ms); userDbid String: the owner (user.dbid)
//   type String: the category title, equal to SysUtils' titles / R.string.className_* ("环境保护", ...)
//   twotype String: the second-level category dbid (the category pages call it fdType, pdType, carType, ...)
//   helporshare int: 1 求助 (the owner pays whoever takes it), 2 分享 (the owner offers; the taker pays)
//   title, detaile String; mainImg String: picture paths under Constants.imgURL joined by "|", "" none
//   tmpTotal double: price, 0 free; freight double: shipping of an offer
//   rrbMoney int: points (仁民币, 1 = 0.01 元) the payer may give instead of money; rmbMoney double: price less them
//   msgStatus int: 1 open (待接单), 5 taken (a deal runs), 10 done, 25 cancelled, 30 expired
//   dealCode String: the deal that took it ("" none); validTime long: open until (ms)
//   detailedAddress String; lat, lng double; praise int (times praised); reviewNum int (comments)
// praise — one user's praise (顶) of a post: msgDbid, userDbid, createDate
// comment — a comment on a post: dbid, createDate, msgDbid, createBy (the commenter's dbid), detaile
// reply — a reply to a comment: dbid, createDate, comDbid (the comment), userDbid (who replies), detaile
// reward — money given to a post, paid through PayApi: dbid, createDate, msgDbid, userDbid (who gave),
//   payType String ("5" 打赏 reward, "4" 捐赠 donation), tmpTotal double (amount), payTime long (ms);
//   the amount goes to the post owner's balance.
// Lists page with page (from 1) and rows; an empty page after the first answers resp_code "100000".
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MsgApi {
    static void register(Server s) {
        Table users = s.table("user");
        Table comments = s.table("comment");
        Table replies = s.table("reply");
        Table rewards = s.table("reward");
        s.on("/app/commentService/queryAllComment", r -> {
            s.table("msg").need(r.need("msgdbid"), "信息");
            List<JSONObject> rows = newestFirst(comments.by("msgDbid", r.get("msgdbid")));
            JSONArray data = new JSONArray();
            for (JSONObject c : page(rows, r)) {
                data.add(comment(s, c));
            }
            return pageReply(data, r);
        });
        s.on("/app/replyInterface/insertReply", r -> {
            comments.need(r.need("comdbid"), "评论");
            users.need(r.need("userdbid"), "用户");
            JSONObject re = new JSONObject();
            re.put("comDbid", r.get("comdbid"));
            re.put("userDbid", r.get("userdbid"));
            re.put("detaile", r.need("detaile"));
            JSONObject o = Server.ok();
            o.put("reply", replies.add(re));
            return o;
        });
        s.on("/app/reward/queryAllReward", r -> gifts(s, r, "5"));
        s.on("/csgyInterface/lovingList", r -> gifts(s, r, "4"));
        s.on("/app/reward/rewardCount", r -> {
            JSONObject o = Server.ok();
            o.put("recordCount", rewards.by("msgDbid", r.need("msgdbid")).size());
            return o;
        });
        s.on("/app/reward/rewardSum", r -> {
            double sum = 0;
            for (JSONObject g : rewards.by("msgDbid", r.need("msgdbid"))) {
                sum += g.getDoubleValue("tmpTotal");
            }
            JSONObject o = Server.ok();
            o.put("recordSum", Math.round(sum * 100) / 100.0);
            return o;
        });
        PayApi.onPaid("5", (srv, pay) -> gift(srv, pay));
        PayApi.onPaid("4", (srv, pay) -> gift(srv, pay));
    }

    /** A comment as the app reads it: its commenter (user) and its replies (listRe, each with its user). */
    static JSONObject comment(Server s, JSONObject c) {
        Table users = s.table("user");
        JSONObject o = copy(c);
        o.put("user", AccountApi.view(users.need(c.getString("createBy"), "用户")));
        JSONArray listRe = new JSONArray();
        for (JSONObject re : s.table("reply").by("comDbid", c.getString("dbid"))) {
            JSONObject ro = copy(re);
            ro.put("user", AccountApi.view(users.need(re.getString("userDbid"), "用户")));
            listRe.add(ro);
        }
        o.put("listRe", listRe);
        return o;
    }

    /** A paid reward or donation: a reward row, and the money to the post's owner. */
    static void gift(Server s, JSONObject pay) {
        JSONObject msg = s.table("msg").need(pay.getString("msgDbid"), "信息");
        JSONObject g = new JSONObject();
        g.put("msgDbid", msg.getString("dbid"));
        g.put("userDbid", pay.getString("userDbid"));
        g.put("payType", pay.getString("payType"));
        g.put("tmpTotal", pay.getDoubleValue("price"));
        g.put("payTime", System.currentTimeMillis());
        s.table("reward").add(g);
        BankApi.cash(s, s.table("user").need(msg.getString("userDbid"), "用户"), pay.getDoubleValue("price"), msg,
                "4".equals(pay.getString("payType")) ? "捐赠收入" : "打赏收入");
    }

    private static JSONObject gifts(Server s, Req r, String payType) {
        List<JSONObject> rows = newestFirst(s.table("reward").where(g ->
                r.need("msgdbid").equals(g.getString("msgDbid")) && payType.equals(g.getString("payType"))));
        JSONArray data = new JSONArray();
        for (JSONObject g : page(rows, r)) {
            JSONObject o = copy(g);
            o.put("user", AccountApi.view(s.table("user").need(g.getString("userDbid"), "用户")));
            data.add(o);
        }
        return pageReply(data, r);
    }

    /** A copy of a row to add reply fields to, leaving the row as it is. */
    static JSONObject copy(JSONObject row) {
        return new JSONObject(new HashMap<>(row));
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createDate")).reversed());
        return rows;
    }

    /** The rows of page r.page (from 1) of r.rows each. */
    static List<JSONObject> page(List<JSONObject> rows, Req r) {
        int size = Math.max(1, r.getInt("rows", 10));
        int from = (Math.max(1, r.getInt("page", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    static JSONObject pageReply(JSONArray data, Req r) {
        return data.isEmpty() && r.getInt("page", 1) > 1 ? Server.fail("100000", "没有更多数据") : Server.ok(data);
    }
}
