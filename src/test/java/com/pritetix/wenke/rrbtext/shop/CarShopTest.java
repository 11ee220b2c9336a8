/*
 * Checks the cart screen that opens from a product page. Quantity buttons change the server's cart
 * rows, and the row checkboxes drive the total and the selected-count labels. The bottom bar's
 * checkbox selects every row. The bottom button checks out, or deletes once the subtitle has been
 * tapped. Rows for a product taken off sale stay listed but can't be selected, and the clear
 * button removes them. cartOf opens the cart from a product page and waits for a given number of
 * rows.
 */
package com.pritetix.wenke.rrbtext.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: quantities, a running total of the selected rows, deleting, checking out; invalid rows. */
public class CarShopTest extends ShopTest {

    private CarShopActivity cartOf(CommodityActivity page, int rows) {
        click(page, R.id.ll_car);
        CarShopActivity cart = next(page, CarShopActivity.class);
        waitFor("the cart", () -> rows((ListView) cart.findViewById(R.id.rewardLoadListView)) == rows);
        return cart;
    }

    @Test
    public void cartChangesQuantitySelectsWithTotalDeletesAndChecksOut() {
        JSONObject u = loggedIn("13907000201");
        JSONObject daCong = cartRow(u, "produce-10", 1);
        JSONObject xiaoMi = cartRow(u, "produce-11", 1);
        CommodityActivity page = product(shopTab(), "章丘大葱");
        // The badge counts the two rows seeded above.
        assertEquals("2", text(page, R.id.tv_carNum));
        CarShopActivity cart = cartOf(page, 2);
        ListView list = cart.findViewById(R.id.rewardLoadListView);
        // The row added later comes first, so the second seeded row is at 0 and the first is at 1.
        assertEquals("泗水小米", rowText(list, 0, R.id.tv_intro));
        row(list, 1).findViewById(R.id.tv_add).performClick();
        waitFor("the new quantity", () -> daCong.getIntValue("num") == 2);
        assertEquals("2", rowText(list, 1, R.id.tv_num));
        row(list, 1).findViewById(R.id.check_box).performClick();
        // The one ticked row now holds 2 units at 3 each, so the total is 6.
        assertEquals("¥6", text(cart, R.id.tv_cart_total));
        assertEquals("已选1件商品", text(cart, R.id.tv_cart_select_num));
        View all = cart.findViewById(R.id.bottom_bar).findViewById(R.id.check_box);
        all.performClick();
        // Selecting all adds the other row, for a total of 15.9.
        assertEquals("¥15.9", text(cart, R.id.tv_cart_total));
        click(cart, R.id.tv_cart_buy_or_del);
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(QueRenDingDan2Activity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent joins the selected dbids with commas in list order.
        assertEquals(xiaoMi.getString("dbid") + "," + daCong.getString("dbid"), checkout.getStringExtra("listProduceDbid"));

        // Unticks all, then the subtitle switches the bottom button to deleting the one row ticked
        // next.
        all.performClick();
        click(cart, R.id.subtitle);
        row(list, 0).findViewById(R.id.check_box).performClick();
        click(cart, R.id.tv_cart_buy_or_del);
        // Deleting sets result code 1 on the cart and reloads the list to one row.
        waitFor("the delete", () -> shadowOf(cart).getResultCode() == 1 && rows(list) == 1);
        assertEquals("章丘大葱", rowText(list, 0, R.id.tv_intro));
        assertEquals(1, cart(u).size());
    }

    @Test
    public void guestsLogInFirstAndOffShelfProductsAreRefusedAndClearedFromTheCart() {
        CommodityActivity guest = product(shopTab(), "泗水小米");
        click(guest, R.id.tv_addCar);
        next(guest, LoginActivity.class);

        JSONObject u = loggedIn("13907000202");
        cartRow(u, "produce-11", 1);
        cartRow(u, "produce-10", 3);
        JSONObject xiaoMi = server.table("produce").get("produce-11");
        // This changes the shared product row in place; the finally block sets 10 back so other
        // tests see the product on sale.
        xiaoMi.put("status", 5);
        try {
            // The guest page was opened before the login, so this tap now runs as the user and is
            // refused.
            click(guest, R.id.tv_addCar);
            waitFor("the refusal", () -> "商品已下架".equals(toast()));
            CarShopActivity cart = cartOf(guest, 2);
            ListView list = cart.findViewById(R.id.rewardLoadListView);
            assertTrue(cart.findViewById(R.id.qingkong).isShown());
            row(list, 1).findViewById(R.id.check_box).performClick();
            // Ticking the invalid row is refused with a toast and adds nothing to the total.
            assertEquals("已失效", toast());
            assertEquals("¥0.0", text(cart, R.id.tv_cart_total));
            row(list, 0).findViewById(R.id.tv_reduce).performClick();
            // Reduce takes the valid row from 3 to 2.
            assertEquals("2", rowText(list, 0, R.id.tv_num));
            cart.findViewById(R.id.bottom_bar).findViewById(R.id.check_box).performClick();
            // Select all picks only the valid row: 2 units at 3 each make 6.
            assertEquals("¥6", text(cart, R.id.tv_cart_total));
            click(cart, R.id.qingkong);
            waitFor("the invalid row to go", () -> shadowOf(cart).getResultCode() == 1 && rows(list) == 1);
            assertEquals("produce-10", cart(u).get(0).getString("produceDbid"));
            assertFalse(cart.findViewById(R.id.qingkong).isShown());
        } finally {
            xiaoMi.put("status", 10);
        }
    }
}
