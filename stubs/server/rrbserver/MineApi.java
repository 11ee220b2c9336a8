// Stand-in server for the app's backend (not the real backend): the mine tab's lists — my posts
// (with the deal each taken post has), my sales and my purchases, my comments — and cancelling
// one of my open posts. It owns no table: it reads MsgApi's msg and comment and DealApi's msgorder.
// - gethelporsharemsg: the posts of user dbid of kind helporshare (1 求助, 2 分享) in msgStatus
//   (OlderMineApi.inStatus: 8 those someone waits on, listed as 8), newest first, validTime as seconds open after
//   createDate (0 no limit) as the category lists give it; a post with a deal carries it as
//   order_msg, with user = the taker.
// - cancelhelporsharemsg: the owner (userDbid) cancels an open post (msgStatus 1 → 25); a post that
//   has been taken or closed stays as it is (OlderMineApi.cancelled: its participants and what was
//   paid ahead on it).
// - userSellOrder / userBuyOrder: the deals where userDbid is the seller / the buyer, newest
//   first, each as {msg: the post with user = its owner, order_msg: the deal}. status picks the
//   app's tab: 3 to pay, 10 under way (paid 5 or shipped 10), 15 to rate (received 15, or rated by
//   one side 18), 20 done, 25 cancelled; none sent, every deal. helporshare is not a filter: the
//   buyer is the one who pays on either kind of post.
// - usercomment: the comments user userdbid wrote, newest first, each with its post (msg, with
//   user = the post's owner).
// Lists page with page and rows as MsgApi's do.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class MineApi {
    static void register(Server s) {
        Table users = s.table("user");
        Table msgs = s.table("msg");
        Table deals = s.table("msgorder");
        s.on("/app/user/gethelporsharemsg", r -> {
            String me = r.need("dbid");
            int kind = r.getInt("helporshare", 0);
            int status = r.getInt("msgStatus", 0);
            JSONArray data = new JSONArray();
            for (JSONObject m : MsgApi.page(MsgApi.newestFirst(msgs.where(m -> me.equals(m.getString("userDbid"))
                    && m.getIntValue("helporshare") == kind && OlderMineApi.inStatus(s, m, status))), r)) {
                JSONObject o = MsgApi.copy(m);
                o.put("msgStatus", status);
                long until = m.getLongValue("validTime");
                o.put("validTime", until > 0 ? Math.max(0, (until - m.getLongValue("createDate")) / 1000) : 0);
                JSONObject d = deals.get(m.getString("dealCode"));
                if (d != null) {
                    JSONObject order = MsgApi.copy(d);
                    order.put("user", AccountApi.view(users.need(d.getString("userDbid"), "用户")));
                    o.put("order_msg", order);
                }
                data.add(o);
            }
            return MsgApi.pageReply(data, r);
        });
        s.on("/app/user/cancelhelporsharemsg", r -> {
            JSONObject m = msgs.need(r.need("msgDbid"), "信息");
            if (!r.need("userDbid").equals(m.getString("userDbid"))) {
                throw new Fail("000009", "不能取消别人的信息");
            }
            if (m.getIntValue("msgStatus") != 1) {
                throw new Fail("000010", "该信息已被接单或已结束,不能取消");
            }
            m.put("msgStatus", 25);
            OlderMineApi.cancelled(s, m);
            return Server.ok();
        });
        s.on("/app/msgHandle/userSellOrder", r -> orders(s, r, "sellerDbid"));
        s.on("/app/msgHandle/userBuyOrder", r -> orders(s, r, "buyerDbid"));
        s.on("/app/user/usercomment", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : MsgApi.page(MsgApi.newestFirst(s.table("comment").by("createBy", r.need("userdbid"))), r)) {
                JSONObject o = MsgApi.copy(c);
                o.put("msg", post(s, c.getString("msgDbid")));
                data.add(o);
            }
            return MsgApi.pageReply(data, r);
        });
    }

    private static JSONObject orders(Server s, Req r, String side) {
        String me = r.need("userDbid");
        int tab = r.getInt("status", 0);
        List<Integer> statuses = tab == 10 ? Arrays.asList(5, 10) : tab == 15 ? Arrays.asList(15, 18) : Arrays.asList(tab);
        JSONArray data = new JSONArray();
        for (JSONObject d : MsgApi.page(MsgApi.newestFirst(s.table("msgorder").where(d -> me.equals(d.getString(side))
                && (tab == 0 || statuses.contains(d.getIntValue("status"))))), r)) {
            JSONObject o = new JSONObject();
            o.put("msg", post(s, d.getString("msgDbid")));
            o.put("order_msg", MsgApi.copy(d));
            data.add(o);
        }
        return MsgApi.pageReply(data, r);
    }

    /** A post with its owner as user. */
    private static JSONObject post(Server s, String msgDbid) {
        JSONObject m = MsgApi.copy(s.table("msg").need(msgDbid, "信息"));
        m.put("user", AccountApi.view(s.table("user").need(m.getString("userDbid"), "用户")));
        return m;
    }
}
