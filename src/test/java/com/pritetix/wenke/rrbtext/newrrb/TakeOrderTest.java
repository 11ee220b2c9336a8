/*
 * Checks taking an order in two ways, looking at both the screen and the server afterwards. For a
 * help post, jieDan calls JieDan's goJieKou from a bare BaseActivity, passing it as both of
 * JieDan's page arguments. Success finishes that page and opens the deal detail, while a post
 * someone already took leaves the page open. For an offer, the address picker leads to the payment
 * screen. After paying by balance, the payment's result is passed back to the picker by hand with
 * receiveResult.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_trade.MyTradeSellDetailActivity;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking an order (接单): directly on a help post, or with a shipping address on an offer. */
public class TakeOrderTest extends TradeTest {

    /** JieDan as a post page runs it, on the page. */
    private BaseActivity jieDan(JSONObject post) {
        BaseActivity page = start(BaseActivity.class);
        // The taker's id comes from app.getUser_2(), so each test logs in its taker before calling
        // this helper.
        new JieDan(1, app.getUser_2().getDbid(), post.getString("dbid"), "t1", "", "", "", page, page).goJieKou();
        return page;
    }

    @Test
    public void takingAHelpPostMakesADealAndOpensItForTheHelper() {
        JSONObject owner = user("13906000061", "123456");
        JSONObject post = post(owner, 1, 30);
        JSONObject me = loggedIn("13906000062");
        BaseActivity page = jieDan(post);
        // Success finishes the calling page, and the deal page it started is then claimed with
        // next().
        waitFor("the deal", page::isFinishing);
        assertEquals("接单成功", toast());
        MyTradeSellDetailActivity deal = next(page, MyTradeSellDetailActivity.class);
        waitFor("the deal page", () -> "待修改价格".equals(text(deal, R.id.tv_showstatus)));
        assertEquals(owner.getString("nickname"), text(deal, R.id.tv_nick));

        JSONObject d = server.table("msgorder").get(deal.getIntent().getStringExtra("dealCode"));
        assertEquals(owner.getString("dbid"), d.getString("buyerDbid"));
        assertEquals(me.getString("dbid"), d.getString("sellerDbid"));
        // Read from the same object the helper stored, so the server must have changed it in
        // place.
        assertEquals(5, post.getIntValue("msgStatus"));
    }

    @Test
    public void aTakenPostCannotBeTakenAgain() {
        JSONObject post = post(user("13906000063", "123456"), 1, 30);
        // A different user takes the post first, so the later attempt must be refused.
        take(user("13906000064", "123456"), post);
        loggedIn("13906000065");
        BaseActivity page = jieDan(post);
        waitFor("the answer", () -> "来晚一步,该单已被接走!".equals(toast()));
        assertFalse(page.isFinishing());
        // Only one deal exists for the post: the refused attempt added none.
        assertEquals(1, server.table("msgorder").by("msgDbid", post.getString("dbid")).size());
    }

    @Test
    public void anOfferIsTakenWithAnAddressAndPaid() throws IOException {
        JSONObject owner = user("13906000066", "123456");
        JSONObject post = post(owner, 2, 20);
        // A balance of 50 paying the offer's 20 leaves 30, which the last assertion checks.
        JSONObject me = payer("13906000067", 50);
        JSONObject a = new JSONObject();
        a.put("userDbid", me.getString("dbid"));
        a.put("receiptMan", "李四");
        a.put("phone", "13906000067");
        a.put("province", "浙江省");
        a.put("city", "杭州市");
        a.put("county", "西湖区");
        a.put("detailedAddress", "文三路1号");
        // The picker should list this single address as one row.
        a.put("isDefault", 1);
        server.table("receiptaddress").add(a);
        AaddressGXJDActivity pick = start(AaddressGXJDActivity.class, new Intent(app, AaddressGXJDActivity.class)
                .putExtra("xiaoxiDbid", post.getString("dbid")).putExtra("twoType", "t1"));
        ListView list = pick.findViewById(R.id.lv_address);
        waitFor("the addresses", () -> rows(list) == 1);
        clickRow(list, 0);
        waitFor("the pay page", () -> shadowOf(pick).peekNextStartedActivity() != null);
        PayActivity pay = next(pick, PayActivity.class);
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the payment", pay::isFinishing);
        // Handing the payment's code and intent back to the picker is what brings the success
        // toast and finishes the picker.
        shadowOf(pick).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        assertEquals("交易成功", toast());
        assertTrue(pick.isFinishing());
        JSONObject d = server.table("msgorder").by("msgDbid", post.getString("dbid")).get(0);
        // After payment the deal is at status 5, and its buyer name is taken from the chosen
        // address.
        assertEquals(5, d.getIntValue("status"));
        assertEquals("李四", d.getString("buyerName"));
        assertEquals(30.0, me.getDoubleValue("rmb"), 0.001);
    }
}
