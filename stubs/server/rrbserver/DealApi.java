// Stand-in server for the app's backend (not the real backend): deals. A user takes (接单) another
// user's post (the taker's partNum, 接单次数, counts it); the deal runs between the payer (buyer)
// and the one who serves (seller): on a 求助 post the owner pays the taker, on a 分享 post the
// taker pays the owner. The buyer's money is held from payment until the buyer confirms receipt,
// then it goes to the seller; a refund the seller accepts gives it back. My orders and my sales
// (MineApi: userSellOrder, userBuyOrder) list these rows.
//
// msgorder — one deal
//   dbid String = dealCode String: the deal's number
//   msgDbid String: the post (msg.dbid); twoType String; helporshare int (copied from the post)
//   userDbid String: the taker; buyerDbid, sellerDbid String
//   buyerName, buyerPhone, buyerDetailedAddress String: where the goods go; sellerPhone String
//   price double; freight double; tmpTotal double = price + freight
//   rrbMoney int: points the buyer may pay with; rmbMoney double: tmpTotal less those points
//   status int: 3 to pay (the seller may change the price), 5 paid (to ship), 10 shipped,
//     15 received (to rate), 18 rated by one side, 20 done, 25 cancelled or refunded
//   cancel int: 1 none, 5 the buyer asks for a refund
//   sendType int: 0 not shipped, 1 courier (expressCompany, trackNumber String), 2 face to face
//   isBuyerEvaluate, isSellerEvaluate int: 1 not rated yet, 2 rated
//   createDate, createDateEnd (pay by), payDate, payDateEnd (ship by), sendDoodsDate,
//     sendDoodsDateEnd (receive by), receiptDate long (ms); remindNum int: reminders to ship
//   paidRmb double, paidRrb int: what the buyer paid and the deal holds
// evaluate — one side's rating of a deal: dbid, createDate, dealCode, userDbid (who rates),
//   toUserDbid, content String, conform, attitude, payRate int (stars)
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DealApi {
    static final long HOUR = 3600_000L;
    private static long lastCode;

    static void register(Server s) {
        Table users = s.table("user");
        Table msgs = s.table("msg");
        Table deals = s.table("msgorder");
        Table evaluates = s.table("evaluate");
        s.on("/app/msgHandle/handleOrder", r -> {
            JSONObject d = take(s, r.need("userDbid"), r.need("msgDbid"), r.get("twoType"),
                    r.get("buyerName"), r.get("buyerPhone"), r.get("buyerDetailedAddress"));
            JSONObject msg = msgs.need(d.getString("msgDbid"), "信息");
            JSONObject owner = users.need(msg.getString("userDbid"), "用户");
            JSONObject o = Server.ok();
            o.put("dbid", d.getString("dealCode"));
            for (String k : new String[]{"tmpTotal", "rmbMoney", "rrbMoney"}) {
                o.put(k, d.get(k));
            }
            o.put("threeType", msg.getString("twotype"));
            JSONObject data = new JSONObject();
            data.put("user", AccountApi.view(owner));
            o.put("data", data);
            return o;
        });
        s.on("/app/msgHandle/getOrderMsgXq", r -> {
            JSONObject d = deals.need(r.need("dealCode"), "订单");
            JSONObject msg = MsgApi.copy(msgs.need(d.getString("msgDbid"), "信息"));
            msg.put("user", AccountApi.view(users.need(msg.getString("userDbid"), "用户")));
            JSONObject order = MsgApi.copy(d);
            order.put("user", AccountApi.view(users.need(d.getString("userDbid"), "用户")));
            JSONObject data = new JSONObject();
            data.put("msg", msg);
            data.put("order_msg", order);
            return Server.ok(data);
        });
        // 卖家: 改价、发货、同意或拒绝退款
        s.on("/app/msgHandle/changeOrderMsgMoney", r -> {
            JSONObject d = deal(s, r, "sellerDbid", 3);
            setPrice(d, r.getDouble("price", -1), r.getDouble("freight", 0));
            return Server.ok();
        });
        s.on("/app/msgHandle/sendGoods", r -> {
            JSONObject d = deal(s, r, "sellerDbid", 5);
            int type = r.getInt("sendType", 0);
            if (type == 1) {
                d.put("expressCompany", r.need("expressCompany"));
                d.put("trackNumber", r.need("trackNumber"));
            } else if (type != 2) {
                throw new Fail("发货方式不正确");
            }
            d.put("sendType", type);
            d.put("cancel", 1);
            d.put("status", 10);
            d.put("sendDoodsDate", System.currentTimeMillis());
            d.put("sendDoodsDateEnd", System.currentTimeMillis() + 7 * 24 * HOUR);
            return Server.ok();
        });
        s.on("/app/msgHandle/agreeApply", r -> {
            JSONObject d = refundAsked(deal(s, r, "sellerDbid", 5));
            JSONObject buyer = users.need(d.getString("buyerDbid"), "用户");
            AccountApi.addRmb(buyer, d.getDoubleValue("paidRmb"));
            if (d.getIntValue("paidRrb") > 0) {
                AccountApi.addRrb(s, buyer, d.getIntValue("paidRrb"), "交易退款");
            }
            d.put("status", 25);
            return Server.ok();
        });
        s.on("/app/msgHandle/noAgreeApply", r -> {
            refundAsked(deal(s, r, "sellerDbid", 5)).put("cancel", 1);
            return Server.ok();
        });
        // 买家: 申请退款、提醒发货、确认收货
        s.on("/app/msgHandle/applyCloseDeal", r -> {
            deal(s, r, "buyerDbid", 5).put("cancel", 5);
            return Server.ok();
        });
        s.on("/app/msgHandle/remandSendDoods", r -> {
            JSONObject d = deal(s, r, "buyerDbid", 5);
            d.put("remindNum", d.getIntValue("remindNum") + 1);
            return Server.ok();
        });
        s.on("/app/msgHandle/confirm", r -> {
            JSONObject d = deal(s, r, "buyerDbid", 10);
            JSONObject seller = users.need(d.getString("sellerDbid"), "用户");
            BankApi.cash(s, seller, d.getDoubleValue("paidRmb"), msgs.need(d.getString("msgDbid"), "信息"), "交易收入");
            if (d.getIntValue("paidRrb") > 0) {
                AccountApi.addRrb(s, seller, d.getIntValue("paidRrb"), "交易收入");
            }
            d.put("status", 15);
            d.put("receiptDate", System.currentTimeMillis());
            return Server.ok();
        });
        // 任一方: 取消未付款的订单, 信息重新开放
        s.on("/app/msgHandle/cancelMsgOrders", r -> {
            JSONObject d = deals.need(r.need("dealCode"), "订单");
            if (!party(d, r.get("userDbid")) || d.getIntValue("status") != 3) {
                throw new Fail("该订单不能取消");
            }
            d.put("status", 25);
            JSONObject msg = msgs.need(d.getString("msgDbid"), "信息");
            msg.put("msgStatus", 1);
            msg.put("dealCode", "");
            return Server.ok();
        });
        s.on("/app/msgHandle/helpevaluate", r -> {
            JSONObject d = deals.need(r.need("dealCode"), "订单");
            String me = r.get("userDbid");
            String flag = me.equals(d.getString("buyerDbid")) ? "isBuyerEvaluate"
                    : me.equals(d.getString("sellerDbid")) ? "isSellerEvaluate" : null;
            int status = d.getIntValue("status");
            if (flag == null || (status != 15 && status != 18) || d.getIntValue(flag) != 1) {
                throw new Fail("该订单不能评价");
            }
            JSONObject e = new JSONObject();
            e.put("dealCode", d.getString("dealCode"));
            e.put("userDbid", me);
            e.put("toUserDbid", other(d, me));
            e.put("content", r.get("content"));
            for (String k : new String[]{"conform", "attitude", "payRate"}) {
                e.put(k, (int) Math.round(r.getDouble(k, 0)));
            }
            evaluates.add(e);
            d.put(flag, 2);
            d.put("status", status == 15 ? 18 : 20);
            if (status == 18) {
                msgs.need(d.getString("msgDbid"), "信息").put("msgStatus", 10);
            }
            return Server.ok();
        });
        s.on("/app/msgHandle/queryHelpEvaluate", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject e : evaluates.by("dealCode", r.need("dealCode"))) {
                JSONObject o = MsgApi.copy(e);
                o.put("user", AccountApi.view(users.need(e.getString("userDbid"), "用户")));
                data.add(o);
            }
            return Server.ok(data);
        });
        s.on("/app/msgHandle/queryUserInfo", r -> {
            JSONObject d = deals.need(r.need("dealCode"), "订单");
            if (!party(d, r.get("userDbid"))) {
                throw new Fail("不是该订单的买家或卖家");
            }
            return Server.ok(AccountApi.view(users.need(other(d, r.get("userDbid")), "用户")));
        });
        PayApi.onPaid("6", DealApi::paid);
    }

    /** takerDbid takes the open post msgDbid: a new deal (see msgorder above), and the post is taken. */
    public static JSONObject take(Server s, String takerDbid, String msgDbid, String twoType,
                                  String buyerName, String buyerPhone, String address) {
        Table users = s.table("user");
        Table msgs = s.table("msg");
        JSONObject taker = users.need(takerDbid, "用户");
        JSONObject msg = msgs.need(msgDbid, "信息");
        if (msg.getIntValue("msgStatus") != 1) {
            throw new Fail("000007", "来晚一步,该单已被接走!");
        }
        if (taker.getString("dbid").equals(msg.getString("userDbid"))) {
            throw new Fail("000008", "不能接自己的单");
        }
        JSONObject owner = users.need(msg.getString("userDbid"), "用户");
        boolean help = msg.getIntValue("helporshare") == 1;
        JSONObject buyer = help ? owner : taker;
        JSONObject d = new JSONObject();
        d.put("dbid", nextCode());
        d.put("dealCode", d.getString("dbid"));
        d.put("msgDbid", msg.getString("dbid"));
        d.put("twoType", twoType);
        d.put("helporshare", msg.getIntValue("helporshare"));
        d.put("userDbid", taker.getString("dbid"));
        d.put("buyerDbid", buyer.getString("dbid"));
        d.put("sellerDbid", (help ? taker : owner).getString("dbid"));
        d.put("buyerName", buyerName);
        d.put("buyerPhone", buyerPhone.isEmpty() ? buyer.getString("phone") : buyerPhone);
        d.put("buyerDetailedAddress", address);
        d.put("sellerPhone", (help ? taker : owner).getString("phone"));
        d.put("rrbMoney", msg.getIntValue("rrbMoney"));
        setPrice(d, msg.getDoubleValue("tmpTotal"), msg.getDoubleValue("freight"));
        d.put("status", d.getDoubleValue("tmpTotal") > 0 ? 3 : 5);
        d.put("cancel", 1);
        d.put("sendType", 0);
        d.put("expressCompany", "");
        d.put("trackNumber", "");
        d.put("isBuyerEvaluate", 1);
        d.put("isSellerEvaluate", 1);
        d.put("createDateEnd", System.currentTimeMillis() + 24 * HOUR);
        s.table("msgorder").add(d);
        msg.put("msgStatus", 5);
        msg.put("dealCode", d.getString("dealCode"));
        taker.put("partNum", taker.getIntValue("partNum") + 1);
        return d;
    }

    /** A paid deal: the points it uses are taken, and it waits to be shipped. */
    static void paid(Server s, JSONObject pay) {
        JSONObject d = s.table("msgorder").need(pay.getString("msgDbid"), "订单");
        if (d.getIntValue("status") != 3 || !d.getString("buyerDbid").equals(pay.getString("userDbid"))) {
            throw new Fail("该订单不能支付");
        }
        boolean points = pay.getIntValue("useRrb") == 1;
        double owed = points ? d.getDoubleValue("rmbMoney") : d.getDoubleValue("tmpTotal");
        if (Math.abs(owed - pay.getDoubleValue("price")) > 0.005) {
            throw new Fail("支付金额与订单不符");
        }
        int rrb = points ? d.getIntValue("rrbMoney") : 0;
        if (rrb > 0) {
            AccountApi.addRrb(s, s.table("user").need(pay.getString("userDbid"), "用户"), -rrb, "交易抵扣");
        }
        d.put("paidRmb", owed);
        d.put("paidRrb", rrb);
        d.put("status", 5);
        d.put("payDate", System.currentTimeMillis());
        d.put("payDateEnd", System.currentTimeMillis() + 72 * HOUR);
    }

    /** The deal of r.dealCode, when r.userDbid is its side `who` and it is in `status`. */
    private static JSONObject deal(Server s, Req r, String who, int status) {
        JSONObject d = s.table("msgorder").need(r.need("dealCode"), "订单");
        if (!r.get("userDbid").equals(d.getString(who))) {
            throw new Fail("000009", "没有权限操作该订单");
        }
        if (d.getIntValue("status") != status) {
            throw new Fail("000010", "订单状态已改变");
        }
        return d;
    }

    private static JSONObject refundAsked(JSONObject d) {
        if (d.getIntValue("cancel") != 5) {
            throw new Fail("对方没有申请退款");
        }
        return d;
    }

    private static void setPrice(JSONObject d, double price, double freight) {
        if (price < 0 || freight < 0) {
            throw new Fail("价格不正确");
        }
        double total = Math.round((price + freight) * 100) / 100.0;
        d.put("price", price);
        d.put("freight", freight);
        d.put("tmpTotal", total);
        d.put("rmbMoney", Math.max(0, Math.round((total - d.getIntValue("rrbMoney") / 100.0) * 100) / 100.0));
    }

    private static boolean party(JSONObject d, String user) {
        return user.equals(d.getString("buyerDbid")) || user.equals(d.getString("sellerDbid"));
    }

    private static String other(JSONObject d, String user) {
        return user.equals(d.getString("buyerDbid")) ? d.getString("sellerDbid") : d.getString("buyerDbid");
    }

    private static synchronized String nextCode() {
        lastCode = Math.max(lastCode + 1, System.currentTimeMillis());
        return String.valueOf(lastCode);
    }
}
