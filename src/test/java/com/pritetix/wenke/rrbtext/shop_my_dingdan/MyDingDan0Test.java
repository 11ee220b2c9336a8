/*
 * Covers the buyer's shop order list and the screens it leads to. Orders are written straight to
 * the server through ShopTest.order, with ispaySuccess set to the status under test. myOrders
 * opens the list with a zt extra and waits for a row count. tap presses a button inside a row,
 * then idles so the dialog or request it starts has run. The tests move orders through refund,
 * cancel, payment, receipt, rating and deletion, checking the toasts, the server objects and the
 * rows shown.
 */
package com.pritetix.wenke.rrbtext.shop_my_dingdan;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.PingJiaShopActivity;
import com.pritetix.wenke.rrbtext.shop.DingDanActivity;
import com.pritetix.wenke.rrbtext.shop.ShopTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** My shop orders: by status, and what each status lets the buyer do. */
public class MyDingDan0Test extends ShopTest {

    /** The order list as the mine tab opens it (all orders), or on one status. */
    private MyDingDan0Activity myOrders(String zt, int rows) {
        // An empty zt lists every order, while a status string such as "10" limits the list to
        // that status.
        MyDingDan0Activity mine = start(MyDingDan0Activity.class, new Intent(app, MyDingDan0Activity.class).putExtra("zt", zt));
        waitFor("the orders", () -> rows(mine, R.id.rewardLoadListView) == rows);
        return mine;
    }

    private void tap(MyDingDan0Activity mine, int row, int button) {
        row((ListView) mine.findViewById(R.id.rewardLoadListView), row).findViewById(button).performClick();
        idle();
    }

    @Test
    public void ordersByStatusRefundCancelAndPayFromTheDetail() {
        JSONObject u = payer("13907000501", 100);
        address(u, "孙八");
        JSONObject unpaid = order(u, "produce-06", 1, 1);
        JSONObject toPay = order(u, "produce-06", 2, 1);
        JSONObject paid = order(u, "produce-06", 1, 5);
        // Rows come newest first: the paid order, then the second unpaid one, then the first.
        MyDingDan0Activity mine = myOrders("", 3);
        assertEquals("待发货", rowText(mine, R.id.rewardLoadListView, 0, R.id.zhuangtai));
        assertEquals("待付款", rowText(mine, R.id.rewardLoadListView, 1, R.id.zhuangtai));
        // The second order, with two units, shows a total of 17.0.
        assertEquals("¥17.0", rowText(mine, R.id.rewardLoadListView, 1, R.id.zj));

        tap(mine, 0, R.id.esc);
        clickInDialog(R.id.rl_ok);
        waitFor("the refund", () -> "申请退款成功!".equals(toast()));
        // The refund request moves the paid order from 5 to 22, and the reloaded list shows it as
        // requested.
        assertEquals(22, paid.getIntValue("ispaySuccess"));
        waitFor("the refund asked", () -> rows(mine, R.id.rewardLoadListView) == 3
                && "申请退款中".equals(rowText(mine, R.id.rewardLoadListView, 0, R.id.zhuangtai)));
        tap(mine, 2, R.id.esc);
        clickInDialog(R.id.rl_ok);
        waitFor("the cancel", () -> "取消订单成功!".equals(toast()));
        // Cancelling moves the first unpaid order from 1 to 25; it stays listed, now shown as
        // closed.
        assertEquals(25, unpaid.getIntValue("ispaySuccess"));
        waitFor("the closed order", () -> rows(mine, R.id.rewardLoadListView) == 3
                && "交易关闭".equals(rowText(mine, R.id.rewardLoadListView, 2, R.id.zhuangtai)));

        clickRow(mine, R.id.rewardLoadListView, 1);
        DingDanActivity detail = next(mine, DingDanActivity.class);
        waitFor("the unpaid order", () -> "等待付款".equals(text(detail, R.id.DDZT)));
        assertEquals(toPay.getString("orderCode"), text(detail, R.id.DDH));
        assertEquals("金乡大蒜", text(detail, R.id.shopName));
        click(detail, R.id.fuKuan);
        PayActivity pay = next(detail, PayActivity.class);
        payByBalance(pay);
        // Results are handed back by hand, first to the detail and then to the list.
        returnResult(pay, detail);
        returnResult(detail, mine);
        assertEquals(5, toPay.getIntValue("ispaySuccess"));
        // 100 minus the 17 paid leaves 83.
        assertEquals(83.0, u.getDoubleValue("rmb"), 0.001);
        waitFor("no unpaid orders", () -> rows(mine, R.id.rewardLoadListView) == 0 && mine.findViewById(R.id.ll_kong).isShown());
    }

    @Test
    public void aFurtherPageIsAddedBelowTheFirst() {
        JSONObject u = loggedIn("13907000504");
        address(u, "郑一");
        for (int i = 0; i < 11; i++) {
            // Eleven orders, one more than a page of ten.
            order(u, "produce-06", 1, 1);
        }
        MyDingDan0Activity mine = myOrders("", 10);
        mine.onLoad();
        waitFor("the second page", () -> rows(mine, R.id.rewardLoadListView) == 11);
    }

    @Test
    public void receiptThenRatingThenDeletingTheFinishedOrder() {
        JSONObject u = loggedIn("13907000502");
        address(u, "周九");
        JSONObject shipped = order(u, "produce-06", 1, 10);
        JSONObject received = order(u, "produce-06", 1, 15);
        // Status "10" lists only the shipped order.
        MyDingDan0Activity mine = myOrders("10", 1);
        tap(mine, 0, R.id.go);
        waitFor("the receipt", () -> "确认收货成功".equals(toast()));
        // Confirming receipt moves the order from 10 to 15.
        assertEquals(15, shipped.getIntValue("ispaySuccess"));

        mine.findViewById(R.id.rb_5).performClick();
        // The rating tab now holds both orders at 15.
        waitFor("orders to rate", () -> rows(mine, R.id.rewardLoadListView) == 2);
        tap(mine, 0, R.id.go);
        PingJiaShopActivity rate = next(mine, PingJiaShopActivity.class);
        type(rate, R.id.et_content, "蒜香浓郁");
        rate.findViewById(R.id.rb_middle).performClick();
        click(rate, R.id.tv_submit);
        waitFor("the rating", rate::isFinishing);
        returnResult(rate, mine);
        waitFor("one left to rate", () -> rows(mine, R.id.rewardLoadListView) == 1);
        // Rating row 0, the newer order, moves it to 20 and drops it from the tab.
        assertEquals(20, received.getIntValue("ispaySuccess"));
        JSONObject review = server.table("evaluate").by("orderDbid", received.getString("dbid")).get(0);
        assertEquals("蒜香浓郁", review.getString("content"));
        // The middle button stores evaluateType 2.
        assertEquals(2, review.getIntValue("evaluateType"));

        clickRow(mine, R.id.rewardLoadListView, 0);
        DaiPingJiaActivity04 detail = next(mine, DaiPingJiaActivity04.class);
        waitFor("the order", () -> shipped.getString("orderCode").equals(text(detail, R.id.DDH)));
        click(detail, R.id.btn_esc);
        clickInDialog(R.id.rl_ok);
        waitFor("the delete", () -> "删除成功".equals(toast()));
        // Deleting removes the order from the server altogether; only the rated order remains.
        assertNull(server.table("orders").get(shipped.getString("dbid")));
        assertEquals(1, orders(u).size());
    }

    @Test
    public void ratingNeedsWordsAndComesOncePerReceivedOrderAndAPaidOrderIsNotCancelled() {
        JSONObject u = loggedIn("13907000503");
        address(u, "吴十");
        JSONObject order = order(u, "produce-06", 1, 15);
        Intent intent = new Intent(app, PingJiaShopActivity.class).putExtra("produceDbid", "produce-06")
                .putExtra("orderDbid", order.getString("dbid"));
        PingJiaShopActivity rate = start(PingJiaShopActivity.class, intent);
        click(rate, R.id.tv_submit);
        // Submitting with no text is refused with a toast.
        assertEquals("评价不能为空！", toast());
        type(rate, R.id.et_content, "好");
        click(rate, R.id.tv_submit);
        waitFor("the rating", rate::isFinishing);
        PingJiaShopActivity again = start(PingJiaShopActivity.class, intent);
        type(again, R.id.et_content, "再评一次");
        click(again, R.id.tv_submit);
        // A second rating for the same order is refused, the screen stays open, and only one
        // review is stored.
        waitFor("the refusal", () -> "该订单不能评价".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.table("evaluate").by("orderDbid", order.getString("dbid")).size());

        JSONObject unpaid = order(u, "produce-06", 1, 1);
        DingDanActivity detail = start(DingDanActivity.class, new Intent(app, DingDanActivity.class)
                .putExtra("ordersDbid", unpaid.getString("dbid")).putExtra("ispaySuccess", "1").putExtra("JK", "新"));
        waitFor("the order", () -> "等待付款".equals(text(detail, R.id.DDZT)));
        // The order is marked paid only after the detail has loaded, so the cancel the screen
        // still offers must be refused by the server.
        unpaid.put("ispaySuccess", 5);
        click(detail, R.id.btn_esc);
        waitFor("the refusal", () -> "取消失败".equals(toast()));
        assertEquals(5, unpaid.getIntValue("ispaySuccess"));
    }
}
