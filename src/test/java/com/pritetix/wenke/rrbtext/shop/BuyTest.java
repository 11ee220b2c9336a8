/*
 * Walks a buyer through confirming and paying shop orders, then checks the orders table and the
 * balance. A single product goes from its product page to the first confirm form. Cart rows go
 * straight to the second confirm activity by their dbids. Each confirm form opens the payment
 * screen that payScreen waits for and claims. The last test starts the payment screen alone with
 * several amounts to see which of them the server accepts for one order.
 */
package com.pritetix.wenke.rrbtext.shop;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.DiZhiGuanLiActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.shop_my_dingdan.MyDingDan0Activity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order (one product, or cart rows) with a shipping address and paying it by balance. */
public class BuyTest extends ShopTest {

    private PayActivity payScreen(android.app.Activity from) {
        // The confirm form starts PayActivity only after its own server call, so the wait polls
        // for a started activity before next() claims it.
        waitFor("the payment screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, PayActivity.class);
    }

    @Test
    public void buyNowConfirmsWithTheAddressPaysByBalanceAndShowsThePaidOrder() {
        JSONObject u = payer("13907000301", 100);
        address(u, "王五");
        CommodityActivity page = product(shopTab(), "黄河鲤鱼");
        click(page, R.id.tv_buy);
        QueRenDingDanActivity confirm = next(page, QueRenDingDanActivity.class);
        waitFor("the order form", () -> "王五".equals(text(confirm, R.id.sh_name)));
        // One tap on add raises the quantity to 2, giving the total of 46 and the stored num of 2.
        click(confirm, R.id.tv_add);
        assertEquals("¥46", text(confirm, R.id.zong));
        click(confirm, R.id.fuKuan);
        PayActivity pay = payScreen(confirm);
        assertEquals("订单总额：46元", text(pay, R.id.tv_payMoney));
        payByBalance(pay);
        // The payment result goes back to the confirm form by hand, and the form then opens the
        // order list.
        returnResult(pay, confirm);
        MyDingDan0Activity mine = next(confirm, MyDingDan0Activity.class);
        waitFor("the paid order", () -> rows(mine, R.id.rewardLoadListView) == 1);
        assertEquals("待发货", rowText(mine, R.id.rewardLoadListView, 0, R.id.zhuangtai));

        JSONObject order = orders(u).get(0);
        assertEquals(5, order.getIntValue("ispaySuccess"));
        assertEquals(2, order.getIntValue("num"));
        assertEquals("王五", order.getString("receiveUser"));
        // 100 minus the 46 paid leaves 54.
        assertEquals(54.0, u.getDoubleValue("rmb"), 0.001);
    }

    @Test
    public void cartCheckoutNeedsAnAddressAndOneBillPaysEveryRow() {
        JSONObject u = payer("13907000302", 100);
        JSONObject mutton = cartRow(u, "produce-09", 1);
        JSONObject eggs = cartRow(u, "produce-07", 2);
        QueRenDingDan2Activity confirm = start(QueRenDingDan2Activity.class, new Intent(app, QueRenDingDan2Activity.class)
                .putExtra("userdbid", u.getString("dbid")).putExtra("listProduceDbid", mutton.getString("dbid") + "," + eggs.getString("dbid")));
        waitFor("the rows", () -> rows(confirm, R.id.listViewlistView) == 2);
        // The total of 87 covers one unit of the first row and two of the second.
        assertEquals("¥87", text(confirm, R.id.zong));
        click(confirm, R.id.fuKuan);
        // With no address on file, paying is refused with a toast.
        assertEquals("请填写收货地址", toast());

        address(u, "赵六");
        click(confirm, R.id.writeDiZi);
        DiZhiGuanLiActivity pick = next(confirm, DiZhiGuanLiActivity.class);
        waitFor("the addresses", () -> rows(pick, R.id.lv_address) == 1);
        clickRow(pick, R.id.lv_address, 0);
        // The picked address comes back through the activity result, and its name then shows on
        // the form.
        returnResult(pick, confirm);
        assertEquals("赵六", text(confirm, R.id.sh_name));
        click(confirm, R.id.fuKuan);
        payByBalance(payScreen(confirm));

        List<JSONObject> orders = orders(u);
        assertEquals(2, orders.size());
        // Both orders carry one billDbid, so a single payment covered every row.
        assertEquals(orders.get(0).getString("billDbid"), orders.get(1).getString("billDbid"));
        assertEquals(5, orders.get(0).getIntValue("ispaySuccess"));
        assertEquals(5, orders.get(1).getIntValue("ispaySuccess"));
        // 100 minus 87 leaves 13, and the paid rows are gone from the cart.
        assertEquals(13.0, u.getDoubleValue("rmb"), 0.001);
        assertEquals(0, cart(u).size());
    }

    @Test
    public void onlyTheOrdersOwnTotalPaysItAndOnlyOnce() {
        JSONObject u = payer("13907000303", 100);
        address(u, "钱七");
        JSONObject order = order(u, "produce-12", 1, 1);
        // Each amount is paired with the result code it should get: 40 differs from the order's
        // total of 46 and gets 2, the first 46 gets 1, and a second 46 on the now paid order gets
        // 2 again.
        double[] tries = {40, 46, 46};
        int[] results = {2, 1, 2};
        for (int i = 0; i < tries.length; i++) {
            PayActivity pay = start(PayActivity.class, new Intent(app, PayActivity.class).putExtra("totle", tries[i])
                    .putExtra("dbid", order.getString("dbid")).putExtra("twotype", "0").putExtra("payType", "3"));
            payByBalance(pay);
            assertEquals(results[i], shadowOf(pay).getResultCode());
        }
        assertEquals(5, order.getIntValue("ispaySuccess"));
        // Only one charge was taken: 100 − 46 = 54.
        assertEquals(54.0, u.getDoubleValue("rmb"), 0.001);
    }
}
