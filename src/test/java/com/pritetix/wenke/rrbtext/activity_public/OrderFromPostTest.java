/*
 * Runs two screens against the test server. QuanBu_cyxq_Activity lists a post's parts by its
 * msgDbid. M2DingDanActivity orders an offer, fills in the default receipt address and then hands
 * over to PayActivity. After the pay password is entered on the keyboard, the test checks the deal
 * row in msgorder and the payer's balance.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.OlderMineTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.newrrb.M2DingDanActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** All participants of a post, and ordering an offer with the default address, then paying. */
public class OrderFromPostTest extends OlderMineTest {

    @Test
    public void theParticipantsOfAPostAndAnOrderWithTheDefaultAddressTakenAndPaid() {
        JSONObject me = payer("13912000511", 100);
        JSONObject post = post(user("13912000502", "123456"), 1, 0);
        JSONObject a = user("13912000503", "123456");
        // a's part gets createDate 1, the oldest, and is expected in row 1, after the other part.
        part(post, a, 1).put("createDate", 1L);
        part(post, user("13912000504", "123456"), 10);
        QuanBu_cyxq_Activity all = start(QuanBu_cyxq_Activity.class,
                new Intent(app, QuanBu_cyxq_Activity.class).putExtra("msgDbid", post.getString("dbid")));
        waitFor("the participants", () -> rows(all, R.id.rewardLoadListView) == 2);
        assertEquals(nick(a), rowText(all, R.id.rewardLoadListView, 1, R.id.tv_title));
        assertEquals("我来帮忙", rowText(all, R.id.rewardLoadListView, 1, R.id.tv_comment));

        JSONObject address = new JSONObject();
        address.put("userDbid", me.getString("dbid"));
        address.put("receiptMan", "张三");
        address.put("phone", "13912000511");
        address.put("province", "山东省");
        address.put("city", "济宁市");
        address.put("county", "任城区");
        address.put("detailedAddress", "建设路1号");
        address.put("isDefault", 1);
        // isDefault 1 makes this the row the order screen is expected to show, joined as province,
        // city, county and detailed address.
        server.table("receiptaddress").add(address);
        JSONObject offer = post(user("13912000512", "123456"), 2, 35);
        M2DingDanActivity order = start(M2DingDanActivity.class, new Intent(app, M2DingDanActivity.class)
                .putExtra("xiaoxiDbid", offer.getString("dbid")).putExtra("twoType", "t1"));
        waitFor("the order", () -> "帮忙清理河道".equals(text(order, R.id.shop_name)));
        assertEquals("山东省济宁市任城区建设路1号", text(order, R.id.sh_dizi));
        // The offer was posted with 35, which the order screen shows as "¥35".
        assertEquals("¥35", text(order, R.id.zong));
        click(order, R.id.fuKuan);
        // PayActivity starts only after the server answers the order, so the test waits for the
        // start before taking it.
        waitFor("the deal", () -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = next(order, PayActivity.class);
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the payment", pay::isFinishing);
        JSONObject deal = server.table("msgorder").by("msgDbid", offer.getString("dbid")).get(0);
        assertEquals(5, deal.getIntValue("status"));
        assertEquals("张三", deal.getString("buyerName"));
        // The payer started with 100, and paying the 35 offer leaves 65.
        assertEquals(65.0, me.getDoubleValue("rmb"), 0.001);
    }
}
