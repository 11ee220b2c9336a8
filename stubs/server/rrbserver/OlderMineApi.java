// Stand-in server for the app's backend (not the real backend): the older mine screens — my help
// and share posts by status with their counts, the participants of my help posts (confirming one),
// my participations and the ratings both sides give after one, service requests on share posts
// (paid, answered by the post's owner, confirmed by the requester), a help post's reward paid
// ahead, and the order page of a post. It reads and writes MsgApi's msg, CategoryApi's part,
// DealApi's evaluate and AddressApi's receiptaddress; it adds one table, serve.
//
// msg (MsgApi's) as these screens see it:
//   msgStatus 8 is not stored: a gethelporsharemsg list of msgStatus 8 holds the open posts (1)
//     someone waits on, a participant (part status 1) on a help post or a paid service request
//     (serve 8) on a share post (MineApi asks inStatus); 20: a help post finished by the participant
//     its owner confirmed (confirmpart). Counts (gethelporsharenum): achieve = done (10 or 20),
//     do = under way (1 or 5).
//   rewardPaid int 1, rewardRmb double, rewardRrb int: the reward (tmpTotal) of a help post its
//     owner paid ahead (payType "1", 悬赏发布支付: rmbMoney and rrbMoney points, or tmpTotal); it goes
//     to the participant the owner confirms, back to the owner when the post is cancelled.
// part (CategoryApi's): status 1 waiting, 5 confirmed (the participation is done), 10 cancelled
//   (the owner confirmed another or cancelled the post); evaluateFlag "1" once the participant
//   has rated the owner. The app reads status as partStatus.
// evaluate (DealApi's) also holds the ratings of a participation or a service: partDbid (the part
//   or serve), msgDbid, userDbid (who rates), toUserDbid, content, conform, attitude, payRate (stars),
//   seekOrHelp, evaluateType String. Each side rates a participation at most twice (首次, 追加).
// serve — one user's service request on another user's share post (nothing in the app makes one;
//   the requester's screens list, pay and confirm it, the owner answers it)
//   dbid String; createDate long; msgDbid String: the share post; userDbid String: the requester
//   serveAsk String: what is asked; tmpTotal double; rrbMoney int; rmbMoney double (as the post's)
//   serveStatus int: 1 to pay (payType "2"), 8 paid, waiting for the owner, 20 done, 25 cancelled
//     with the post (the payment goes back)
//   serveMsgStatus int: 8 not answered, 15 answered; reply String, replyDate long (ms): the answer
//   paidRmb double, paidRrb int: what the requester paid; it goes to the owner on confirmReply.
// Lists page with page and rows as MsgApi's do.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class OlderMineApi {
    static void register(Server s) {
        Table users = s.table("user");
        Table msgs = s.table("msg");
        Table parts = s.table("part");
        Table serves = s.table("serve");
        Table evaluates = s.table("evaluate");
        s.on("/app/user/gethelporsharenum", r -> {
            String me = r.need("dbid");
            int kind = r.getInt("helporshare", 0);
            List<JSONObject> mine = msgs.where(m -> me.equals(m.getString("userDbid")) && m.getIntValue("helporshare") == kind);
            return counts(mine, "msgStatus", new int[]{10, 20}, new int[]{1, 5});
        });
        s.on("/app/user/getpartnum", r -> counts(parts.by("userDbid", r.need("dbid")), "status", new int[]{5}, new int[]{1}));
        s.on("/app/user/getpart", r -> {
            String me = r.need("dbid");
            int kind = r.getInt("helporshare", 0);
            int status = r.getInt("partStatus", 0);
            JSONArray data = new JSONArray();
            for (JSONObject p : MsgApi.page(MsgApi.newestFirst(parts.where(p -> me.equals(p.getString("userDbid"))
                    && (status == 0 || p.getIntValue("status") == status)
                    && (kind == 0 || msgs.need(p.getString("msgDbid"), "信息").getIntValue("helporshare") == kind))), r)) {
                JSONObject o = part(s, p);
                o.put("msg_all", MsgApi.copy(msgs.need(p.getString("msgDbid"), "信息")));
                data.add(o);
            }
            return MsgApi.pageReply(data, r);
        });
        // 发布者看自己求助的参与人 (等待确认的)
        s.on("/app/commonInterface/getpart", r -> {
            JSONObject m = msgs.need(r.need("msgdbid"), "信息");
            JSONArray data = new JSONArray();
            for (JSONObject p : parts.where(p -> m.getString("dbid").equals(p.getString("msgDbid")) && p.getIntValue("status") == 1)) {
                data.add(part(s, p));
            }
            JSONObject o = Server.ok(data);
            o.put("msg", post(s, m));
            return o;
        });
        s.on("/app/commonInterface/confirmpart", r -> {
            JSONObject m = msgs.need(r.need("msgdbid"), "信息");
            JSONObject p = parts.need(r.need("partdbid"), "参与");
            if (!m.getString("dbid").equals(p.getString("msgDbid")) || !r.need("partuser").equals(p.getString("userDbid"))) {
                throw new Fail("000001", "参与不存在");
            }
            if (m.getIntValue("msgStatus") != 1 || p.getIntValue("status") != 1) {
                throw new Fail("000010", "该信息已确认或已结束");
            }
            for (JSONObject other : parts.by("msgDbid", m.getString("dbid"))) {
                if (other.getIntValue("status") == 1) {
                    other.put("status", 10);
                }
            }
            p.put("status", 5);
            m.put("msgStatus", 20);
            JSONObject helper = users.need(p.getString("userDbid"), "用户");
            helper.put("partNum", helper.getIntValue("partNum") + 1);
            giveReward(s, m, helper, "求助赏金");
            return Server.ok();
        });
        // 重新发布一条已取消的信息
        s.on("/app/user/activateCancelMsg", r -> {
            JSONObject m = msgs.need(r.need("msgDbid"), "信息");
            if (!r.need("userDbid").equals(m.getString("userDbid"))) {
                throw new Fail("000009", "不能激活别人的信息");
            }
            if (m.getIntValue("msgStatus") != 25) {
                throw new Fail("000010", "该信息没有取消");
            }
            m.put("msgStatus", 1);
            m.put("dealCode", "");
            m.put("validTime", Math.max(m.getLongValue("validTime"), System.currentTimeMillis() + 30 * PublishApi.DAY));
            return Server.ok();
        });
        // 评价页: 这次参与 (partakeData, user = 参与人), 信息 (msgData, user = 发布者), 评价人以前的评价
        s.on("/app/user/govaluate", r -> {
            JSONObject m = msgs.need(r.need("msgDbid"), "信息");
            String me = r.get("userDbid").isEmpty() ? m.getString("userDbid") : r.get("userDbid");
            JSONObject p = donePart(s, m, me);
            if (p == null) {
                return Server.fail("100000", "暂无参与");
            }
            JSONArray mine = new JSONArray();
            mine.addAll(evaluates.where(e -> p.getString("dbid").equals(e.getString("partDbid")) && me.equals(e.getString("userDbid"))));
            JSONObject o = Server.ok();
            o.put("partakeData", part(s, p));
            o.put("msgData", post(s, m));
            o.put("helpEvaluateData", mine);
            return o;
        });
        s.on("/app/user/helpevaluate", r -> {
            String me = r.need("userDbid");
            JSONObject m = msgs.need(r.need("msgDbid"), "信息");
            JSONObject p = parts.get(r.get("parTakeDbid"));
            p = p != null ? p : serves.get(r.get("parTakeDbid"));
            p = p != null ? p : donePart(s, m, me);
            if (p == null || !m.getString("dbid").equals(p.getString("msgDbid"))) {
                throw new Fail("000001", "参与不存在");
            }
            String partDbid = p.getString("dbid");
            String owner = m.getString("userDbid");
            String taker = p.getString("userDbid");
            if (!me.equals(owner) && !me.equals(taker)) {
                throw new Fail("000009", "不是该信息的参与双方");
            }
            if (!done(p)) {
                throw new Fail("000010", "还没有完成,不能评价");
            }
            if (evaluates.where(e -> partDbid.equals(e.getString("partDbid")) && me.equals(e.getString("userDbid"))).size() >= 2) {
                throw new Fail("000011", "已追加过评价");
            }
            JSONObject e = new JSONObject();
            e.put("partDbid", partDbid);
            e.put("msgDbid", m.getString("dbid"));
            e.put("userDbid", me);
            e.put("toUserDbid", me.equals(owner) ? taker : owner);
            e.put("content", r.need("content"));
            for (String k : new String[]{"conform", "attitude", "payRate"}) {
                e.put(k, (int) Math.round(r.getDouble(k, 0)));
            }
            e.put("seekOrHelp", r.get("seekOrHelp"));
            e.put("evaluateType", r.get("evaluateType"));
            evaluates.add(e);
            if (me.equals(taker)) {
                p.put("evaluateFlag", "1");
            }
            return Server.ok();
        });
        // 参与人看发布者: 信息 (dbid, title, createDate), 自己的留言 words 和 evaluateFlag, user = 发布者
        s.on("/app/user/getfbuser", r -> {
            JSONObject m = msgs.need(r.need("msgDbid"), "信息");
            String me = r.need("userDbid");
            JSONObject p = parts.first(x -> m.getString("dbid").equals(x.getString("msgDbid")) && me.equals(x.getString("userDbid")));
            if (p == null) {
                throw new Fail("000001", "您没有参与该信息");
            }
            JSONObject o = post(s, m);
            o.put("words", p.getString("words"));
            o.put("evaluateFlag", p.getString("evaluateFlag"));
            return Server.ok(o);
        });
        s.on("/app/cysjInterface/cyall", r -> {
            String msg = msgs.need(r.need("msgDbid"), "信息").getString("dbid");
            JSONArray data = new JSONArray();
            for (JSONObject p : MsgApi.page(MsgApi.newestFirst(parts.by("msgDbid", msg)), r)) {
                data.add(part(s, p));
            }
            return MsgApi.pageReply(data, r);
        });
        // 服务请求 (serve, 见上)
        s.on("/app/serveInterface/selectServeNum", r -> {
            JSONObject o = counts(serves.by("userDbid", r.need("userDbid")), "serveStatus", new int[]{20}, new int[]{8});
            o.put("nopay", serves.where(v -> r.get("userDbid").equals(v.getString("userDbid")) && v.getIntValue("serveStatus") == 1).size());
            return o;
        });
        s.on("/app/serveInterface/selectServeByStatus", r -> {
            String me = r.need("userDbid");
            int status = r.getInt("serveStatus", 0);
            JSONArray data = new JSONArray();
            for (JSONObject v : MsgApi.page(MsgApi.newestFirst(serves.where(v -> me.equals(v.getString("userDbid"))
                    && v.getIntValue("serveStatus") == status)), r)) {
                data.add(MsgApi.copy(v));
            }
            return MsgApi.pageReply(data, r);
        });
        s.on("/app/serveInterface/selectServeByMsgDbid", r -> {
            JSONObject m = msgs.need(r.need("msgDbid"), "信息");
            if (!r.get("userDbid").equals(m.getString("userDbid"))) {
                throw new Fail("000009", "只有发布者能查看服务请求");
            }
            JSONArray data = new JSONArray();
            for (JSONObject v : MsgApi.page(MsgApi.newestFirst(serves.where(v -> m.getString("dbid").equals(v.getString("msgDbid"))
                    && (v.getIntValue("serveStatus") == 8 || v.getIntValue("serveStatus") == 20))), r)) {
                JSONObject o = MsgApi.copy(v);
                o.put("user", AccountApi.view(users.need(v.getString("userDbid"), "用户")));
                data.add(o);
            }
            JSONObject o = Server.ok(data);
            o.put("msg", post(s, m));
            return o;
        });
        // 发布者回复 (SerReplayActivity)
        s.on("/app/serveInterface/replyServe", r -> {
            JSONObject v = serves.need(r.need("serveDbid"), "服务");
            if (!r.need("userDbid").equals(msgs.need(v.getString("msgDbid"), "信息").getString("userDbid"))) {
                throw new Fail("000009", "只有发布者能回复");
            }
            if (v.getIntValue("serveStatus") != 8 || v.getIntValue("serveMsgStatus") != 8) {
                throw new Fail("000010", "该服务不能回复");
            }
            v.put("reply", r.need("words"));
            v.put("replyDate", System.currentTimeMillis());
            v.put("serveMsgStatus", 15);
            return Server.ok();
        });
        s.on("/app/serveInterface/goingServeInfo", r -> {
            JSONObject v = ownServe(s, r);
            if (v.getIntValue("serveMsgStatus") != 15) {
                throw new Fail("000010", "对方尚未回复");
            }
            JSONObject o = new JSONObject();
            o.put("dbid", v.getString("dbid"));
            o.put("words", v.getString("reply"));
            o.put("createDate", v.getLongValue("replyDate"));
            o.put("tmpTotal", v.getDoubleValue("tmpTotal"));
            o.put("msgDbid", v.getString("msgDbid"));
            o.put("user", AccountApi.view(users.need(msgs.need(v.getString("msgDbid"), "信息").getString("userDbid"), "用户")));
            return Server.ok(o);
        });
        // 请求人确认回复: 服务完成, 付的钱给发布者
        s.on("/app/serveInterface/confirmReply", r -> {
            JSONObject v = ownServe(s, r);
            if (v.getIntValue("serveStatus") != 8 || v.getIntValue("serveMsgStatus") != 15) {
                throw new Fail("000010", "对方尚未回复");
            }
            JSONObject owner = users.need(msgs.need(v.getString("msgDbid"), "信息").getString("userDbid"), "用户");
            BankApi.cash(s, owner, v.getDoubleValue("paidRmb"), msgs.need(v.getString("msgDbid"), "信息"), "服务收入");
            if (v.getIntValue("paidRrb") > 0) {
                AccountApi.addRrb(s, owner, v.getIntValue("paidRrb"), "服务收入");
            }
            v.put("serveStatus", 20);
            return Server.ok();
        });
        // 确认订单页: 信息和用户的默认收货地址
        s.on("/app/msgHandle/confirmMsgOrders", r -> {
            JSONObject m = msgs.need(r.need("msgDbid"), "信息");
            JSONObject data = new JSONObject();
            for (String k : new String[]{"mainImg", "title", "threeType"}) {
                data.put(k, m.get(k) == null ? "" : m.get(k));
            }
            data.put("tmpTotal", m.getDoubleValue("tmpTotal"));
            data.put("freight", m.getDoubleValue("freight"));
            JSONObject address = AddressApi.defaultAddress(s, users.need(r.need("userDbid"), "用户").getString("dbid"));
            JSONObject o = Server.ok(data);
            o.put("flag", address == null ? 0 : 1);
            o.put("receiptaddress", address);
            return o;
        });
        PayApi.onPaid("1", OlderMineApi::rewardPaid);
        PayApi.onPaid("2", OlderMineApi::servePaid);
    }

    /** A gethelporsharemsg list of msgStatus status holds m (8: see the top). */
    static boolean inStatus(Server s, JSONObject m, int status) {
        if (status != 8) {
            return m.getIntValue("msgStatus") == status;
        }
        String dbid = m.getString("dbid");
        return m.getIntValue("msgStatus") == 1
                && (s.table("part").first(p -> dbid.equals(p.getString("msgDbid")) && p.getIntValue("status") == 1) != null
                || s.table("serve").first(v -> dbid.equals(v.getString("msgDbid")) && v.getIntValue("serveStatus") == 8) != null);
    }

    /** Its owner cancelled m: waiting participants are let go, what was paid ahead goes back. */
    static void cancelled(Server s, JSONObject m) {
        for (JSONObject p : s.table("part").by("msgDbid", m.getString("dbid"))) {
            if (p.getIntValue("status") == 1) {
                p.put("status", 10);
            }
        }
        giveReward(s, m, s.table("user").need(m.getString("userDbid"), "用户"), "求助取消退款");
        for (JSONObject v : s.table("serve").by("msgDbid", m.getString("dbid"))) {
            if (v.getIntValue("serveStatus") == 8) {
                JSONObject requester = s.table("user").need(v.getString("userDbid"), "用户");
                AccountApi.addRmb(requester, v.getDoubleValue("paidRmb"));
                if (v.getIntValue("paidRrb") > 0) {
                    AccountApi.addRrb(s, requester, v.getIntValue("paidRrb"), "服务退款");
                }
                v.put("serveStatus", 25);
            }
        }
    }

    /** The reward m's owner paid ahead, to u. */
    private static void giveReward(Server s, JSONObject m, JSONObject u, String words) {
        if (m.getIntValue("rewardPaid") == 1) {
            if (u.getString("dbid").equals(m.getString("userDbid"))) { // 退回发布者的不是收益
                AccountApi.addRmb(u, m.getDoubleValue("rewardRmb"));
            } else {
                BankApi.cash(s, u, m.getDoubleValue("rewardRmb"), m, words);
            }
            if (m.getIntValue("rewardRrb") > 0) {
                AccountApi.addRrb(s, u, m.getIntValue("rewardRrb"), words);
            }
            m.put("rewardPaid", 0);
        }
    }

    /** payType "1": the owner pays the reward of an open help post ahead. */
    static void rewardPaid(Server s, JSONObject pay) {
        JSONObject m = s.table("msg").need(pay.getString("msgDbid"), "信息");
        if (!m.getString("userDbid").equals(pay.getString("userDbid")) || m.getIntValue("helporshare") != 1
                || m.getIntValue("msgStatus") != 1 || m.getDoubleValue("tmpTotal") <= 0 || m.getIntValue("rewardPaid") == 1) {
            throw new Fail("该信息不能支付");
        }
        int rrb = owed(s, m, pay);
        m.put("rewardPaid", 1);
        m.put("rewardRmb", pay.getDoubleValue("price"));
        m.put("rewardRrb", rrb);
    }

    /** payType "2": the requester pays a service request; it waits for the owner's answer. */
    static void servePaid(Server s, JSONObject pay) {
        JSONObject v = s.table("serve").need(pay.getString("msgDbid"), "服务");
        if (!v.getString("userDbid").equals(pay.getString("userDbid")) || v.getIntValue("serveStatus") != 1) {
            throw new Fail("该服务不能支付");
        }
        int rrb = owed(s, v, pay);
        v.put("paidRmb", pay.getDoubleValue("price"));
        v.put("paidRrb", rrb);
        v.put("serveStatus", 8);
        v.put("serveMsgStatus", 8);
    }

    /** The payment must be row's price (rmbMoney and its points, or tmpTotal); the points it uses are taken. */
    private static int owed(Server s, JSONObject row, JSONObject pay) {
        boolean points = pay.getIntValue("useRrb") == 1;
        if (Math.abs((points ? row.getDoubleValue("rmbMoney") : row.getDoubleValue("tmpTotal")) - pay.getDoubleValue("price")) > 0.005) {
            throw new Fail("支付金额与订单不符");
        }
        int rrb = points ? row.getIntValue("rrbMoney") : 0;
        if (rrb > 0) {
            AccountApi.addRrb(s, s.table("user").need(pay.getString("userDbid"), "用户"), -rrb, "支付抵扣");
        }
        return rrb;
    }

    /** {achieve: rows whose field is one of done, do: one of going}, at the top of the reply */
    private static JSONObject counts(List<JSONObject> rows, String field, int[] done, int[] going) {
        int achieve = 0, doing = 0;
        for (JSONObject row : rows) {
            for (int st : done) {
                achieve += row.getIntValue(field) == st ? 1 : 0;
            }
            for (int st : going) {
                doing += row.getIntValue(field) == st ? 1 : 0;
            }
        }
        JSONObject o = Server.ok();
        o.put("achieve", achieve);
        o.put("do", doing);
        return o;
    }

    /** The finished participation in m that user me rates: me's own, or (me the owner) the confirmed one or newest done service. */
    private static JSONObject donePart(Server s, JSONObject m, String me) {
        String dbid = m.getString("dbid");
        boolean owner = me.equals(m.getString("userDbid"));
        JSONObject p = s.table("part").first(x -> dbid.equals(x.getString("msgDbid")) && x.getIntValue("status") == 5
                && (owner || me.equals(x.getString("userDbid"))));
        if (p != null) {
            return p;
        }
        List<JSONObject> done = MsgApi.newestFirst(s.table("serve").where(v -> dbid.equals(v.getString("msgDbid"))
                && v.getIntValue("serveStatus") == 20 && (owner || me.equals(v.getString("userDbid")))));
        return done.isEmpty() ? null : done.get(0);
    }

    private static boolean done(JSONObject p) {
        return p.containsKey("serveStatus") ? p.getIntValue("serveStatus") == 20 : p.getIntValue("status") == 5;
    }

    /** A part (or serve) as the app reads it: partStatus, partUser, file, isHide, words, user = the participant. */
    private static JSONObject part(Server s, JSONObject p) {
        JSONObject o = MsgApi.copy(p);
        o.put("partStatus", p.getIntValue("status"));
        o.put("partUser", p.getString("userDbid"));
        o.put("file", "");
        o.put("isHide", 0);
        o.putIfAbsent("words", "");
        o.putIfAbsent("evaluateFlag", "0");
        o.put("user", AccountApi.view(s.table("user").need(p.getString("userDbid"), "用户")));
        return o;
    }

    /** A post with user = its owner. */
    private static JSONObject post(Server s, JSONObject m) {
        JSONObject o = MsgApi.copy(m);
        o.put("user", AccountApi.view(s.table("user").need(m.getString("userDbid"), "用户")));
        return o;
    }

    /** The serve of r.serveDbid, when r.userDbid asked for it. */
    private static JSONObject ownServe(Server s, Req r) {
        JSONObject v = s.table("serve").need(r.need("serveDbid"), "服务");
        if (!r.need("userDbid").equals(v.getString("userDbid"))) {
            throw new Fail("000009", "不是你的服务请求");
        }
        return v;
    }
}
