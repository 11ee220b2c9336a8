/*
 * Runs the older purchases list through a buyer's actions against the test server. The test pays
 * an unpaid deal, reminds the seller, asks for a refund, confirms receipt of a shipped deal, rates
 * it and cancels another deal. After each action it checks the row's status text and the stored
 * deal or balance. Each action goes through press, which taps a button inside a row rather than
 * the row itself.
 */
package com.pritetix.wenke.rrbtext.activity;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QGActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** My purchases, the older list: pay, remind, ask a refund, confirm receipt, rate, cancel. */
public class OlderBuyTest extends TradeTest {

    /**
     * Reads the status text shown in the given row of the list.
     */
    private String status(MyBuyActivity a, int row) {
        return rowText(a, R.id.lv_help, row, R.id.tv_status);
    }

    private void press(MyBuyActivity a, int row, int button) {
        // Clicks the button inside the row's view, then idles before returning so callers can
        // assert right away.
        row(a, R.id.lv_help, row).findViewById(button).performClick();
        idle();
    }

    @Test
    public void myPurchasesArePaidRemindedRefundAskedReceivedAndRated() {
        JSONObject me = payer("13912000301", 100);
        JSONObject seller = user("13912000302", "123456");
        // got has status 10, is paid 20 and has createDate 2; toPay has createDate 1. The asserts
        // expect got in row 0 and toPay in row 1.
        JSONObject got = take(me, post(seller, 2, 20));
        got.put("status", 10);
        got.put("paidRmb", 20.0);
        got.put("createDate", 2L);
        JSONObject toPay = take(me, post(seller, 2, 30));
        toPay.put("createDate", 1L);
        MyBuyActivity a = start(MyBuyActivity.class);
        waitFor("my purchases", () -> rows(a, R.id.lv_help) == 2);
        assertEquals("待收货", status(a, 0));
        assertEquals("待付款", status(a, 1));

        press(a, 1, R.id.btn_gopay);
        PayActivity pay = next(a, PayActivity.class);
        // The pay screen receives the deal's price of 30 as the "totle" extra.
        assertEquals(30.0, pay.getIntent().getDoubleExtra("totle", 0), 0.001);
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the payment", pay::isFinishing);
        // Hands the pay screen's result back to the list, which must then show row 1 as paid, with
        // the deal at status 5.
        returnResult(pay, a);
        assertEquals("等待对方发货", status(a, 1));
        assertEquals(5, toPay.getIntValue("status"));
        press(a, 1, R.id.btn_tixing);
        waitFor("the reminder", () -> toPay.getIntValue("remindNum") == 1);
        press(a, 1, R.id.btn_request);
        waitFor("the refund request", () -> "等待对方确认退款".equals(status(a, 1)));
        // A refund request is stored as cancel 5 on the deal.
        assertEquals(5, toPay.getIntValue("cancel"));

        press(a, 0, R.id.btn_receiver);
        clickInDialog(R.id.rl_ok);
        waitFor("the receipt", () -> "已完成".equals(status(a, 0)));
        // Confirming receipt credits the seller with got's paidRmb of 20.
        assertEquals(20.0, seller.getDoubleValue("rmb"), 0.001);
        press(a, 0, R.id.btn_comment);
        PingJia_QGActivity rate = next(a, PingJia_QGActivity.class);
        type(rate, R.id.et_message, "东西不错");
        click(rate, R.id.tijiao);
        waitFor("the rating", () -> got.getIntValue("isBuyerEvaluate") == 2);

        // A fresh list must read the refund request back from the server, both in row 1 and in
        // that deal's detail.
        MyBuyActivity again = start(MyBuyActivity.class);
        waitFor("my purchases again", () -> rows(again, R.id.lv_help) == 2);
        assertEquals("等待对方确认退款", status(again, 1));
        clickRow(again, R.id.lv_help, 1);
        MyBuyDetailActivity detail = next(again, MyBuyDetailActivity.class);
        waitFor("the deal", () -> "等待对方确认退款".equals(text(detail, R.id.tv_showstatus)));
    }

    @Test
    public void anUnpaidPurchaseIsCancelledAndThePostOpensAgain() {
        // The balance is 0: cancelling a deal that was never paid needs no money.
        JSONObject me = payer("13912000311", 0);
        JSONObject post = post(user("13912000312", "123456"), 2, 30);
        JSONObject deal = take(me, post);
        MyBuyActivity a = start(MyBuyActivity.class);
        waitFor("my purchase", () -> rows(a, R.id.lv_help) == 1);
        press(a, 0, R.id.btn_cancel);
        waitFor("the cancel", () -> "订单已经取消".equals(status(a, 0)));
        // Cancelling sets the deal to status 25 and sets the post back to msgStatus 1.
        assertEquals(25, deal.getIntValue("status"));
        assertEquals(1, post.getIntValue("msgStatus"));
    }
}
