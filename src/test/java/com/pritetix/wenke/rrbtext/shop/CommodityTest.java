/*
 * Opens a product from the shop tab as a logged-in user and checks its price, freight and empty
 * cart badge. Adding it twice should leave one cart row whose quantity rises to 2 rather than a
 * second row. The cart button then opens the cart screen.
 */
package com.pritetix.wenke.rrbtext.shop;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The product page: the product from the server, added to the cart. */
public class CommodityTest extends ShopTest {

    @Test
    public void productPageShowsTheProductAndAddsItToTheCart() {
        JSONObject u = loggedIn("13907000101");
        CommodityActivity page = product(shopTab(), "章丘大葱");
        assertEquals("¥3.0/斤", text(page, R.id.tv_price));
        assertEquals("运费：¥5", text(page, R.id.tv_freight));
        assertEquals("0", text(page, R.id.tv_carNum));
        click(page, R.id.tv_addCar);
        waitFor("the cart badge", () -> "1".equals(text(page, R.id.tv_carNum)));
        assertEquals("已加入购物车", toast());
        click(page, R.id.tv_addCar);
        // The second add raises num on the existing row, which the next assertion confirms by
        // counting a single row.
        waitFor("the second one", () -> cart(u).get(0).getIntValue("num") == 2);
        assertEquals(1, cart(u).size());
        assertEquals("produce-10", cart(u).get(0).getString("produceDbid"));
        click(page, R.id.ll_car);
        next(page, CarShopActivity.class);
    }
}
