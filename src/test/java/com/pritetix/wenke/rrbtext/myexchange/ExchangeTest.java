/*
 * Exercises exchanging goods for points on the goods list, detail, quantity sheet, order and
 * payment screens and in the exchange records. Helpers give a user points, an optional pay
 * password and addresses, open the order screen as the detail screen does, and pay by tapping
 * digits on the dialog keyboard. Assertions then read the server's order, user, goods and
 * points-detail rows directly. The cases cover a paid exchange, a pending one paid later, a wrong
 * password, too few points or too little stock, the daily limit, and a pay password set in the
 * middle of an order.
 */
package com.pritetix.wenke.rrbtext.myexchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.DiZhiGuanLiActivity;
import com.pritetix.wenke.rrbtext.activity.SettingPayPwdActivity;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Exchanging goods for points, exchange records, and the rules the exchange rests on. */
public class ExchangeTest extends AppTest {

    /** A logged-in user with points, pay password 123456 (unless none) and a default address. */
    private JSONObject payer(String phone, int rrb, boolean payPassword) {
        JSONObject u = loggedIn(phone);
        // The user row on the server is changed here and the app is told to reload. The wait holds
        // until the app's copy shows the new points, so later screens do not read the old balance.
        u.put("rrb", rrb);
        if (payPassword) {
            // The row keeps MD5Util's digest of 123456, while the tests type the plain digits on
            // the keyboard.
            u.put("paypassword", MD5Util.md5("123456"));
            u.put("isPaypassword", 1);
        }
        address(u, "张三", 1);
        app.loadUser();
        waitFor("the user to reload", () -> app.getUser_2().getRrb() == rrb);
        return u;
    }

    private JSONObject address(JSONObject u, String man, int isDefault) {
        // Every address shares the same place and phone; only the receiver's name, the detail line
        // built from it and the default flag differ.
        JSONObject a = JSONObject.parseObject("{province:'山东省',city:'济南市',county:'历下区',phone:'13904009999'}");
        a.put("userDbid", u.getString("dbid"));
        a.put("receiptMan", man);
        a.put("detailedAddress", man + "家");
        a.put("isDefault", isDefault);
        return server.table("receiptaddress").add(a);
    }

    private List<JSONObject> orders(JSONObject u) {
        return server.table("exOrders").by("userDbid", u.getString("dbid"));
    }

    /** The order screen as the detail screen starts it. */
    private ExchangeGoods_DDActivity order(String goods, int count) {
        Intent i = new Intent(app, ExchangeGoods_DDActivity.class);
        i.putExtra("exGoodsDbid", goods);
        // The count and the price travel as strings, and the price is copied from the goods row,
        // like the extras the detail screen passes.
        i.putExtra("countNum", count + "");
        i.putExtra("price", server.table("exGoods").get(goods).getString("price"));
        ExchangeGoods_DDActivity dd = start(ExchangeGoods_DDActivity.class, i);
        // The total is filled once the order has loaded, so a non-empty total means the screen is
        // ready.
        waitFor("the order", () -> !text(dd, R.id.zong).isEmpty());
        return dd;
    }

    /** Confirms the order sheet and types the pay password on the keyboard that comes up. */
    private void confirmAndPay(Activity screen, String password) {
        click(screen, R.id.fuKuan);
        // The confirm button on the latest dialog opens a second dialog holding the number
        // keyboard, which appears later, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.qrfk).performClick();
        waitFor("the pay keyboard", () -> ShadowDialog.getLatestDialog().findViewById(R.id.custom_key_board) != null);
        View keyboard = ShadowDialog.getLatestDialog().findViewById(R.id.custom_key_board);
        for (char c : password.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // Each digit is found on the keyboard by its text and tapped once. An empty password
            // taps nothing, so no payment is sent.
            keyboard.findViewsWithText(keys, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
        // Lets the work queued by the last digit run before the caller checks the outcome.
        idle();
    }

    @Test
    public void exchangeGoodsForPoints() {
        JSONObject u = payer("13904000001", 1000, true);
        // A second, non-default address gives the address picker two rows to choose from.
        address(u, "李四", 0);
        JSONObject cup = server.table("exGoods").get("exgoods-1");
        int stock = cup.getIntValue("stock");

        ExchangeGoodsActivity list = start(ExchangeGoodsActivity.class);
        waitFor("the goods", () -> rows(list, R.id.content_view) > 0);
        assertEquals("1000", text(list, R.id.textView9));
        assertEquals("仁人帮保温杯", rowText(list, R.id.content_view, 0, R.id.tv_name));
        clickRow(list, R.id.content_view, 0);
        ExchangeGoods_XQActivity xq = next(list, ExchangeGoods_XQActivity.class);
        waitFor("the detail", () -> "200".equals(text(xq, R.id.price)));
        click(xq, R.id.go);
        waitFor("the quantity sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.jia) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One tap on the plus button raises the quantity to 2, so at 200 points each the total
        // reads 400.
        sheet.findViewById(R.id.jia).performClick();
        sheet.findViewById(R.id.go).performClick();
        ExchangeGoods_DDActivity dd = next(xq, ExchangeGoods_DDActivity.class);
        waitFor("the order", () -> "400".equals(text(dd, R.id.zong)));
        assertEquals("姓名：张三", text(dd, R.id.username));

        click(dd, R.id.address);
        DiZhiGuanLiActivity pick = next(dd, DiZhiGuanLiActivity.class);
        waitFor("the addresses", () -> rows(pick, R.id.lv_address) == 2);
        clickRow(pick, R.id.lv_address, 1);
        // The chosen address reaches the order screen only after the result is handed back,
        // changing the receiver from the default 张三 to 李四.
        returnResult(pick, dd);
        assertEquals("姓名：李四", text(dd, R.id.username));
        confirmAndPay(dd, "123456");
        waitFor("the payment", () -> "交易成功".equals(toast()));
        next(dd, Exchange_JLActivity.class);

        JSONObject order = orders(u).get(0);
        assertEquals(5, order.getIntValue("status"));
        assertEquals("李四", order.getString("receiveUser"));
        // 1000 - 2 × 200 = 600 points are left, the stock drops by the 2 units, and a
        // points-detail row records -400.
        assertEquals(600, u.getIntValue("rrb"));
        assertEquals(stock - 2, cup.getIntValue("stock"));
        JSONObject record = server.table("rrbdetail").by("userDbid", u.getString("dbid")).get(0);
        assertEquals("-400", record.getString("rrbMoney"));
        assertEquals("兑换仁人帮保温杯", record.getString("words"));
    }

    @Test
    public void recordsShowStatusAndPendingOneIsPaidLater() {
        JSONObject u = payer("13904000002", 500, true);
        // exgoods-2 costs 120: the first paid order leaves 500 - 120 = 380, and paying the pending
        // one later leaves 380 - 120 = 260.
        ExchangeGoods_DDActivity paid = order("exgoods-2", 1);
        confirmAndPay(paid, "123456");
        waitFor("the payment", paid::isFinishing);
        ExchangeGoods_DDActivity dd = order("exgoods-2", 1);
        confirmAndPay(dd, "");
        // With no digits typed, the dialog's close control cancels the payment; the order stays
        // unpaid and the records screen opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog).performClick();
        Exchange_JLActivity records = next(dd, Exchange_JLActivity.class);
        waitFor("the records", () -> rows(records, R.id.content_view) == 2);
        // Records are listed newest first, so the unpaid order is row 0.
        assertEquals("未支付", rowText(records, R.id.content_view, 0, R.id.zt));
        assertEquals("已支付", rowText(records, R.id.content_view, 1, R.id.zt));
        assertEquals(380, u.getIntValue("rrb"));

        clickRow(records, R.id.content_view, 0);
        // Tapping an unpaid record first runs the limit check and finishes the records screen,
        // then opens the second order screen for that order.
        waitFor("the limit check", records::isFinishing);
        ExchangeGoods_DDActivity02 dd2 = next(records, ExchangeGoods_DDActivity02.class);
        waitFor("the pending order", () -> "120".equals(text(dd2, R.id.zong)));
        assertEquals("姓名：张三", text(dd2, R.id.username));
        // Because the payer has a default address, the section that shows an address is visible
        // and the section for no address is hidden.
        assertEquals(View.VISIBLE, dd2.findViewById(R.id.you).getVisibility());
        assertEquals(View.GONE, dd2.findViewById(R.id.wu).getVisibility());
        confirmAndPay(dd2, "123456");
        waitFor("the payment", () -> "交易成功".equals(toast()));
        Exchange_JLActivity again = next(dd2, Exchange_JLActivity.class);
        waitFor("the records", () -> rows(again, R.id.content_view) == 2);
        assertEquals("已支付", rowText(again, R.id.content_view, 0, R.id.zt));
        assertEquals(260, u.getIntValue("rrb"));
        // Paying the pending order updates it instead of adding a third order.
        assertEquals(2, orders(u).size());
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        JSONObject u = payer("13904000003", 500, true);
        ExchangeGoods_DDActivity dd = order("exgoods-2", 1);
        confirmAndPay(dd, "654321");
        waitFor("the refusal", () -> "密码错误".equals(toast()));
        // The refusal clears the password field, leaves the order at status 1 as unpaid orders
        // are, and takes no points.
        assertEquals("", dd.mPasswordEditText.getText().toString());
        assertEquals(1, orders(u).get(0).getIntValue("status"));
        assertEquals(500, u.getIntValue("rrb"));
    }

    @Test
    public void tooFewPointsOrTooLittleStockAreRefused() {
        JSONObject u = payer("13904000004", 150, true);
        Intent i = new Intent(app, ExchangeGoods_XQActivity.class).putExtra("dbid", "exgoods-1");
        ExchangeGoods_XQActivity xq = start(ExchangeGoods_XQActivity.class, i);
        waitFor("the detail", () -> "200".equals(text(xq, R.id.price)));
        click(xq, R.id.go);
        waitFor("the quantity sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.jia) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        // 150 points are less than the 200 one unit costs, so the sheet refuses and no order
        // screen starts.
        assertEquals("仁民币余额不足", toast());
        assertNull(shadowOf(xq).getNextStartedActivity());

        // 设备上记着的仁民币够, 服务器上的不够
        app.getUser_2().setRrb(1000);
        // Only the app's copy is raised to 1000; the server's 150 still decides, so the payment is
        // refused and the points stay 150.
        ExchangeGoods_DDActivity dd = order("exgoods-1", 1);
        confirmAndPay(dd, "123456");
        waitFor("the refusal", () -> "仁民币不足".equals(toast()));
        assertEquals(150, u.getIntValue("rrb"));

        // A goods row with stock 1, ordered twice, fails at the server's stock check.
        JSONObject rare = JSONObject.parseObject("{exGoodsName:'限量徽章',price:10,marketPrice:5,stock:1}");
        server.table("exGoods").add(rare);
        // The table's add gives the new row a dbid, and the order screen is opened with it.
        ExchangeGoods_DDActivity dd2 = order(rare.getString("dbid"), 2);
        confirmAndPay(dd2, "123456");
        waitFor("the refusal", () -> "库存不足".equals(toast()));
        assertEquals(1, rare.getIntValue("stock"));
        // Every order left behind by these refusals is still at status 1, unpaid.
        for (JSONObject o : orders(u)) {
            assertEquals(1, o.getIntValue("status"));
        }
    }

    @Test
    public void dailyLimitStopsFurtherExchanges() {
        JSONObject u = payer("13904000005", 1000, true);
        // Three paid exchanges at 120 points each take 1000 down to 640; the fourth try is stopped
        // at the detail screen's button.
        for (int n = 0; n < 3; n++) {
            ExchangeGoods_DDActivity dd = order("exgoods-2", 1);
            confirmAndPay(dd, "123456");
            waitFor("the payment", dd::isFinishing);
        }
        Intent i = new Intent(app, ExchangeGoods_XQActivity.class).putExtra("dbid", "exgoods-2");
        ExchangeGoods_XQActivity xq = start(ExchangeGoods_XQActivity.class, i);
        click(xq, R.id.go);
        waitFor("the refusal", () -> "每人每天最多兑换3次".equals(toast()));
        assertEquals(640, u.getIntValue("rrb"));
    }

    @Test
    public void withoutPayPasswordOneIsSetFirstAndOrderNotDuplicated() {
        JSONObject u = payer("13904000006", 500, false);
        ExchangeGoods_DDActivity dd = order("exgoods-2", 1);
        click(dd, R.id.fuKuan);
        ShadowDialog.getLatestDialog().findViewById(R.id.qrfk).performClick();
        // Confirming without a pay password still saves the order, then the app shows this toast
        // and sends the user to set a password.
        waitFor("the order to be saved", () -> "您还没有设在支付密码，请在个人中心设置".equals(toast()));
        SettingPayPwdActivity set = next(dd, SettingPayPwdActivity.class);
        type(set, R.id.pet_newpwd, "246810");
        type(set, R.id.pet_reppwd, "246810");
        click(set, R.id.btn_save);
        waitFor("the pay password", set::isFinishing);

        // Paying on the same order screen after the password is set pays the saved order: one
        // order at status 5, and 500 - 120 = 380 points left.
        confirmAndPay(dd, "246810");
        waitFor("the payment", () -> "交易成功".equals(toast()));
        assertEquals(1, orders(u).size());
        assertEquals(5, orders(u).get(0).getIntValue("status"));
        assertEquals(380, u.getIntValue("rrb"));
    }
}
