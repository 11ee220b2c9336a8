// Stand-in server for the app's backend (not the real backend): payments. Balance payments
// (平台支付) move money at once after the app has checked the pay password; Alipay and WeChat
// payments are only recorded: no payment service confirms them here, so they stay unpaid.
//
// pay — one payment
//   dbid String; createDate long; userDbid String: the payer
//   payType String: what is paid for: "1" a help post's reward paid ahead (the app sends no payType
//     for it), "2" a service request (OlderMineApi), "3" a shop order, "4" a donation,
//     "5" a reward, "6" a deal (msgDbid holds the dealCode)
//   msgDbid String: what is paid (a post, an order, a deal); twotype String; useRrb int: 1 pays
//     partly with points, 2 not; price double; subject String
//   channel String: "rmb" balance, "alipay", "wx"; status String: "WAIT_BUYER_PAY", "TRADE_SUCCESS"
// The app sends the first five as body/attach "payType,userDbid,msgDbid,useRrb,twotype".
// Who owns a payType's rows registers what a payment does with onPaid(payType, effect); a balance
// payment of a payType nobody registered is refused.
package rrbserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayApi {
    /** What a payment of one payType does; it checks first and throws before changing anything. */
    public interface Paid {
        void paid(Server s, JSONObject pay);
    }

    private static final Map<String, Paid> EFFECTS = new ConcurrentHashMap<>();

    public static void onPaid(String payType, Paid effect) {
        EFFECTS.put(payType, effect);
    }

    static void register(Server s) {
        Table pays = s.table("pay");
        // 平台余额支付 (Server checks this path's own signature: md5 of all values in name order)
        s.on("/app/rrbPayInterface/pay", r -> {
            JSONObject pay = newPay(r.need("body"), r.getDouble("price", -1), r.get("subject"), "rmb");
            if (!pay.getString("userDbid").equals(r.get("userDbid"))) {
                throw new Fail("付款人不符");
            }
            JSONObject u = s.table("user").need(r.get("userDbid"), "用户");
            if (u.getDoubleValue("rmb") + 0.0001 < pay.getDoubleValue("price")) {
                throw new Fail("000006", "余额不足");
            }
            Paid effect = EFFECTS.get(pay.getString("payType"));
            if (effect == null) {
                throw new Fail("暂不支持该支付");
            }
            effect.paid(s, pay);
            AccountApi.addRmb(u, -pay.getDoubleValue("price"));
            pay.put("status", "TRADE_SUCCESS");
            pays.add(pay);
            return Server.ok();
        });
        s.on("/app/payInterface/pay", r -> {
            JSONObject pay = pays.add(newPay(r.need("body"), r.getDouble("price", -1), r.get("subject"), "alipay"));
            JSONObject o = Server.ok();
            o.put("dbid", pay.getString("dbid"));
            o.put("payInfo", "out_trade_no=" + pay.getString("dbid") + "&total_amount=" + pay.getString("price")
                    + "&subject=" + pay.getString("subject"));
            return o;
        });
        s.on("/app/payInterface/returnStatus", r -> {
            JSONObject o = Server.ok();
            o.put("trade_status", pays.need(r.need("dbid"), "支付").getString("status"));
            return o;
        });
        s.on("/app/weiXinPayInterface/pay", r -> {
            JSONObject pay = pays.add(newPay(r.need("attach"), r.getDouble("cashnum", -1), r.get("body"), "wx"));
            JSONObject m = new JSONObject();
            m.put("appid", "YOUR_WECHAT_APP_ID");
            m.put("partnerid", "YOUR_MCH_ID");
            m.put("prepayid", pay.getString("dbid"));
            m.put("package", "Sign=WXPay");
            m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("sign", Server.md5(m.getString("prepayid") + m.getString("noncestr") + m.getString("timestamp")));
            JSONObject o = Server.ok();
            o.put("dbid", pay.getString("dbid"));
            o.put("payMap", m);
            return o;
        });
        s.on("/app/weiXinPayInterface/wxReturnStatus", r -> {
            JSONObject o = Server.ok();
            boolean paid = "TRADE_SUCCESS".equals(pays.need(r.need("dbid"), "支付").getString("status"));
            o.put("result_code", paid ? "SUCCESS" : "NOTPAY");
            return o;
        });
    }

    private static JSONObject newPay(String body, double price, String subject, String channel) {
        String[] f = (body + ",,,,").split(",", -1);
        if (price <= 0) {
            throw new Fail("支付金额不正确");
        }
        JSONObject pay = new JSONObject();
        pay.put("payType", f[0]);
        pay.put("userDbid", f[1]);
        pay.put("msgDbid", f[2]);
        pay.put("useRrb", "1".equals(f[3]) ? 1 : 2);
        pay.put("twotype", f[4]);
        pay.put("price", price);
        pay.put("subject", subject);
        pay.put("channel", channel);
        pay.put("status", "WAIT_BUYER_PAY");
        return pay;
    }
}
