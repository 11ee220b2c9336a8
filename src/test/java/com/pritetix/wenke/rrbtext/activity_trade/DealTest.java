/*
 * Opens MyTradeSellDetailActivity and MyTradeBuyDetailActivity on a deal from TradeTest's take()
 * and steps it through price change, shipping, refund, receipt and rating. Between steps the test
 * writes status, cancel and other fields straight into the deal row and reopens the screen with
 * open(), which waits for the status text, so each step starts from a known state. After each
 * action the deal row or a user's balance is checked.
 */
package com.pritetix.wenke.rrbtext.activity_trade;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QG_Look_Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A deal as the seller and as the buyer sees it: each step changes the deal on the server. */
public class DealTest extends TradeTest {

    private <T extends Activity> T open(Class<T> screen, JSONObject deal, String status) {
        // Every screen here is opened with index 0 and helpShare 1.
        T d = start(screen, new Intent(app, screen).putExtra("dealCode", deal.getString("dealCode"))
                .putExtra("index", 0).putExtra("helpShare", 1));
        // The status text appears only after the deal loads, so it also signals that the screen is
        // ready.
        waitFor(status, () -> status.equals(text(d, R.id.tv_showstatus)));
        return d;
    }

    /** Rates the deal from a detail screen through CommentOrderActivity. */
    private void rate(Activity detail, String words) {
        press(detail, R.id.btn_comment);
        CommentOrderActivity c = next(detail, CommentOrderActivity.class);
        ((RatingBar) c.findViewById(R.id.rb_normal1)).setRating(5);
        type(c, R.id.et_message, words);
        click(c, R.id.tijiao);
        waitFor("the rating", c::isFinishing);
        // Robolectric does not return CommentOrderActivity's result on its own, so the test hands
        // it to the detail screen as RESULT_OK.
        shadowOf(detail).receiveResult(c.getIntent(), Activity.RESULT_OK, shadowOf(c).getResultIntent());
        waitFor("the rated deal", () -> "已经评价，等待对方评价".equals(text(detail, R.id.tv_showstatus)));
    }

    @Test
    public void sellerChangesPriceRefusesRefundShipsRatesAndSeesRatings() {
        JSONObject buyer = user("13906000011", "123456");
        // The logged-in user takes the buyer's post, and the seller's screen is opened.
        JSONObject deal = take(loggedIn("13906000012"), post(buyer, 1, 30));
        MyTradeSellDetailActivity d = open(MyTradeSellDetailActivity.class, deal, "待修改价格");
        press(d, R.id.btn_change);
        ((EditText) dialog().findViewById(R.id.et_jine)).setText("40");
        clickInDialog(R.id.rl_ok);
        waitFor("the new price", d::isFinishing);
        assertEquals(40.0, deal.getDoubleValue("tmpTotal"), 0.001);

        // Status 5 with cancel 5 reads "对方申请退款" on the seller's screen.
        deal.put("status", 5);
        deal.put("cancel", 5);
        d = open(MyTradeSellDetailActivity.class, deal, "对方申请退款");
        press(d, R.id.btn_rejectcancel);
        // Refusing the refund sets cancel back to 1.
        waitFor("the refusal", () -> deal.getIntValue("cancel") == 1);
        press(d, R.id.btn_release);
        RadioGroup type = dialog().findViewById(R.id.rg_type);
        ((RadioButton) type.getChildAt(1)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.et_company)).setText("顺丰");
        ((EditText) dialog().findViewById(R.id.et_companynumber)).setText("SF1001");
        clickInDialog(R.id.rl_ok);
        // d is reassigned later, so the lambda needs this effectively final copy.
        MyTradeSellDetailActivity shipped = d;
        waitFor("shipping", () -> "等待对方确认".equals(text(shipped, R.id.tv_showstatus)));
        assertEquals("SF1001", deal.getString("trackNumber"));
        assertEquals("顺丰", text(d, R.id.tv_company));

        deal.put("status", 15);
        // Status 15 reads "待评价", and the seller's rating sets isSellerEvaluate to 2.
        rate(open(MyTradeSellDetailActivity.class, deal, "待评价"), "买家爽快");
        assertEquals(2, deal.getIntValue("isSellerEvaluate"));
        JSONObject byBuyer = new JSONObject();
        byBuyer.put("dealCode", deal.getString("dealCode"));
        byBuyer.put("userDbid", buyer.getString("dbid"));
        byBuyer.put("content", "帮了大忙");
        byBuyer.put("conform", 4);
        // The buyer's rating is added straight to the evaluate table, and status 20 then reads
        // "已完成".
        server.table("evaluate").add(byBuyer);
        deal.put("status", 20);
        d = open(MyTradeSellDetailActivity.class, deal, "已完成");
        press(d, R.id.btn_look);
        PingJia_QG_Look_Activity look = next(d, PingJia_QG_Look_Activity.class);
        waitFor("the ratings", () -> "帮了大忙".equals(text(look, R.id.pjnr2)));
        // The seller's own rating shows in pjnr, and the buyer's in pjnr2.
        assertEquals("买家爽快", text(look, R.id.pjnr));
    }

    @Test
    public void buyerRemindsAsksRefundConfirmsReceiptAndRates() {
        JSONObject buyer = payer("13906000013", 0);
        JSONObject seller = user("13906000014", "123456");
        JSONObject deal = take(seller, post(buyer, 1, 30));
        // Status 5 with paidRmb 30 reads "等待对方发货" on the buyer's screen.
        deal.put("status", 5);
        deal.put("paidRmb", 30.0);
        MyTradeBuyDetailActivity d = open(MyTradeBuyDetailActivity.class, deal, "等待对方发货");
        press(d, R.id.btn_tixing);
        waitFor("the reminder", () -> "已提醒对方发货".equals(toast()));
        // One reminder raises remindNum to 1.
        assertEquals(1, deal.getIntValue("remindNum"));
        press(d, R.id.btn_request);
        waitFor("the refund request", () -> "等待对方确认退款".equals(text(d, R.id.tv_showstatus)));
        // The refund request sets cancel to 5, the value the seller tests use for a pending
        // refund.
        assertEquals(5, deal.getIntValue("cancel"));

        deal.put("cancel", 1);
        deal.put("status", 10);
        // cancel 1 clears the request, and status 10 with sendType 2 reads "待收货" with the type
        // "面对面交易".
        deal.put("sendType", 2);
        MyTradeBuyDetailActivity got = open(MyTradeBuyDetailActivity.class, deal, "待收货");
        assertEquals("面对面交易", text(got, R.id.tv_type));
        press(got, R.id.btn_receiver);
        clickInDialog(R.id.rl_ok);
        waitFor("the receipt", () -> "待评价".equals(text(got, R.id.tv_showstatus)));
        // Confirming receipt moves the 30 paid into the seller's balance.
        assertEquals(30.0, seller.getDoubleValue("rmb"), 0.001);
        rate(got, "很及时");
        // After the buyer rates, the status is 18.
        assertEquals(18, deal.getIntValue("status"));
    }

    @Test
    public void acceptedRefundGivesTheMoneyBackAndCourierNeedsANumber() {
        JSONObject buyer = user("13906000015", "123456");
        JSONObject deal = take(loggedIn("13906000016"), post(buyer, 1, 30));
        deal.put("status", 5);
        deal.put("paidRmb", 30.0);
        // On the seller's screen, the same status 5 reads "待确认完成".
        MyTradeSellDetailActivity d = open(MyTradeSellDetailActivity.class, deal, "待确认完成");
        press(d, R.id.btn_release);
        ((RadioButton) ((RadioGroup) dialog().findViewById(R.id.rg_type)).getChildAt(1)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.et_company)).setText("顺丰");
        clickInDialog(R.id.rl_ok);
        // A company without a tracking number is refused, and the status stays at 5.
        assertEquals("请输入快递单号", toast());
        assertEquals(5, deal.getIntValue("status"));

        deal.put("cancel", 5);
        d = open(MyTradeSellDetailActivity.class, deal, "对方申请退款");
        press(d, R.id.btn_acceptcancel);
        MyTradeSellDetailActivity refunded = d;
        waitFor("the refund", () -> "订单已经取消".equals(text(refunded, R.id.tv_showstatus)));
        assertEquals(30.0, buyer.getDoubleValue("rmb"), 0.001);
        // Accepting the refund returns the 30 paid to the buyer and sets the status to 25.
        assertEquals(25, deal.getIntValue("status"));
    }

    @Test
    public void backBeforeTheOrderHasLoadedLeavesWithoutAResult() {
        JSONObject deal = take(loggedIn("13906000017"), post(user("13906000018", "123456"), 1, 30));
        MyTradeSellDetailActivity d;
        synchronized (server) { // the server answers only after Back
            d = start(MyTradeSellDetailActivity.class, new Intent(app, MyTradeSellDetailActivity.class)
                    .putExtra("dealCode", deal.getString("dealCode")).putExtra("index", 0).putExtra("helpShare", 1));
            // The key goes straight to onKeyDown while the server's answer is still held back.
            d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(d.isFinishing());
        // No result was set before Back, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }
}
