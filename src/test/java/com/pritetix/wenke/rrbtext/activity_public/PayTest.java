/*
 * Covers PayActivity's ways of paying: balance plus points after the pay password on the on-screen
 * keyboard, Alipay, and WeChat. Deals come from TradeTest's post and take helpers. After each
 * attempt the test checks the deal's status, the buyer's rmb and rrb, and the result code
 * PayActivity returns. In these tests an unpaid deal keeps status 3 and a paid one reaches 5.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity.SettingPayPwdActivity;
import com.pritetix.wenke.rrbtext.activity_trade.MyTradeBuyDetailActivity;
import com.pritetix.wenke.rrbtext.wxapi.WXPayEntryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Paying: by balance after the pay password, by Alipay or WeChat (the stand-ins never pay). */
public class PayTest extends TradeTest {

    /** PayActivity as a deal's buyer opens it. */
    private Intent payFor(JSONObject deal) {
        // Passes the deal's tmpTotal as the total, no points, its rmbMoney, its dealCode under
        // "dbid" and payType "6".
        return new Intent(app, PayActivity.class).putExtra("totle", deal.getDoubleValue("tmpTotal"))
                .putExtra("rrbMoney", 0).putExtra("rmbMoney", deal.getDoubleValue("rmbMoney"))
                .putExtra("dbid", deal.getString("dealCode")).putExtra("twotype", "").putExtra("payType", "6");
    }

    @Test
    public void balanceAndPointsPayTheDealAfterThePayPassword() {
        JSONObject buyer = payer("13906000001", 50);
        // The buyer holds 600 points, and the post allows 500 of them to be used.
        buyer.put("rrb", 600);
        JSONObject post = post(buyer, 1, 30);
        post.put("rrbMoney", 500);
        JSONObject deal = take(user("13906000002", "123456"), post);
        MyTradeBuyDetailActivity detail = start(MyTradeBuyDetailActivity.class, new Intent(app, MyTradeBuyDetailActivity.class)
                .putExtra("dealCode", deal.getString("dealCode")).putExtra("index", 0).putExtra("helpShare", 1));
        waitFor("the deal", () -> "待付款".equals(text(detail, R.id.tv_showstatus)));
        press(detail, R.id.btn_gopay);
        PayActivity pay = next(detail, PayActivity.class);
        ((CheckBox) pay.findViewById(R.id.cb_rmb)).setChecked(true);
        // With cb_rmb ticked, the screen asks for 25 of the post's 30.
        assertEquals("需支付：25元", text(pay, R.id.tv_realPay));
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the payment", pay::isFinishing);

        assertEquals(1, shadowOf(pay).getResultCode());
        // A balance of 50 less the 25 paid leaves 25, and 600 points less the post's 500 leave
        // 100.
        assertEquals(25.0, buyer.getDoubleValue("rmb"), 0.001);
        assertEquals(100, buyer.getIntValue("rrb"));
        assertEquals(5, deal.getIntValue("status"));
        // Hands PayActivity's result to the detail screen by hand so it reloads and shows the paid
        // status.
        shadowOf(detail).receiveResult(pay.getIntent(), 1, shadowOf(pay).getResultIntent());
        waitFor("the paid deal", () -> "等待对方发货".equals(text(detail, R.id.tv_showstatus)));
    }

    @Test
    public void wrongPayPasswordMovesNothingAndNoPayPasswordSendsToSetOne() {
        JSONObject buyer = payer("13906000003", 50);
        JSONObject deal = take(user("13906000004", "123456"), post(buyer, 1, 30));
        PayActivity pay = start(PayActivity.class, payFor(deal));
        click(pay, R.id.btn_pay);
        // Any password other than the user's "123456" counts as wrong.
        keyboard("654321");
        waitFor("the check", () -> "密码错误".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(50.0, buyer.getDoubleValue("rmb"), 0.001);
        // A refused password leaves both the balance and the deal's status unchanged.
        assertEquals(3, deal.getIntValue("status"));

        // Clears the pay-password flag on the cached user only, and the next tap reads it and
        // sends the user to SettingPayPwdActivity.
        app.getUser_2().setIsPay(0);
        click(pay, R.id.btn_pay);
        assertEquals("您还没有设在支付密码，请在个人中心设置", toast());
        next(pay, SettingPayPwdActivity.class);
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        JSONObject buyer = payer("13906000005", 10);
        JSONObject deal = take(user("13906000006", "123456"), post(buyer, 1, 30));
        PayActivity ali = start(PayActivity.class, payFor(deal));
        // With 10 in the balance against a 30 deal, choosing row 0 shows the low-balance toast.
        clickRow((ListView) ali.findViewById(R.id.listView), 0);
        assertEquals("您的余额不足，请选择其他支付方式", toast());
        click(ali, R.id.btn_pay);
        // Alipay answers unpaid, so PayActivity shows "取消支付" and finishes with result code 2.
        waitFor("Alipay's answer", ali::isFinishing);
        assertEquals("取消支付", toast());
        assertEquals(2, shadowOf(ali).getResultCode());

        PayActivity wx = start(PayActivity.class, payFor(deal));
        clickRow((ListView) wx.findViewById(R.id.listView), 2);
        click(wx, R.id.btn_pay);
        // WXPayEntryActivity is started asynchronously, so the test waits for it before taking it
        // with next().
        waitFor("WeChat", () -> shadowOf(wx).peekNextStartedActivity() != null);
        next(wx, WXPayEntryActivity.class);
        waitFor("WeChat's answer", wx::isFinishing);
        assertEquals("取消支付", toast());
        assertEquals(2, shadowOf(wx).getResultCode());

        assertEquals(3, deal.getIntValue("status"));
        // Each of the two attempts leaves one pay row in WAIT_BUYER_PAY, with the dealCode stored
        // in msgDbid.
        assertEquals(2, server.table("pay").where(p -> "WAIT_BUYER_PAY".equals(p.getString("status"))
                && deal.getString("dealCode").equals(p.getString("msgDbid"))).size());
    }

    @Test
    public void alipaySuccessCountsOnlyWhenTheServerConfirmsIt() {
        JSONObject buyer = payer("13906000007", 0);
        JSONObject deal = take(user("13906000008", "123456"), post(buyer, 1, 30));
        // PayTask.paid is static, so the finally block resets it; otherwise every later test in
        // the same JVM would get a paid Alipay answer.
        PayTask.paid = true;
        try {
            PayActivity pay = start(PayActivity.class, payFor(deal));
            click(pay, R.id.btn_pay);
            // dialog() is looked up again on each poll because the dialog appears only after the
            // server answers.
            waitFor("the server's answer", () -> dialog().findViewById(R.id.tv_message) != null
                    && "网络异常".contentEquals(((TextView) dialog().findViewById(R.id.tv_message)).getText()));
            clickInDialog(R.id.rl_cancle);
            // Cancelling the "网络异常" dialog returns code 2, and the deal stays at status 3 although
            // Alipay answered paid.
            assertEquals(2, shadowOf(pay).getResultCode());
            assertEquals(3, deal.getIntValue("status"));
        } finally {
            PayTask.paid = false;
        }
    }
}
