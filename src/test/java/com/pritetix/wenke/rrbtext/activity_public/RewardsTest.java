/*
 * Seeds reward rows with gift(), pays one more reward through PayActivity, and opens
 * LookDaShangActivity or LookJZActivity with the extras a post page sends. Both lists read the
 * post's rewards from the server by msgdbid. The tests check the row count, the summed amount in
 * zq and the count in rs.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Who rewarded a post (count and sum), and the donations to a charity post. */
public class RewardsTest extends TradeTest {

    private JSONObject gift(JSONObject post, JSONObject from, String payType, double amount) {
        JSONObject g = new JSONObject();
        g.put("msgDbid", post.getString("dbid"));
        g.put("userDbid", from.getString("dbid"));
        g.put("payType", payType);
        g.put("tmpTotal", amount);
        g.put("payTime", System.currentTimeMillis());
        // Adds the row to the server's reward table and returns it so the caller can still change
        // it.
        return server.table("reward").add(g);
    }

    /** A list screen as a post page opens it. */
    private <T extends Activity> T open(Class<T> screen, JSONObject post, JSONObject owner) {
        // The screen reads the post's dbid, title, createDate and type and the owner's nickname
        // and picture from these extras.
        return start(screen, new Intent(app, screen).putExtra("msgdbid", post.getString("dbid"))
                .putExtra("username", owner.getString("nickname")).putExtra("urlimg", owner.getString("urlImg"))
                .putExtra("title", post.getString("title")).putExtra("time", post.getLongValue("createDate"))
                .putExtra("className", post.getString("type")));
    }

    @Test
    public void aRewardPaidByBalanceGoesToTheOwnerAndShowsInTheList() {
        JSONObject owner = user("13906000031", "123456");
        JSONObject post = post(owner, 2, 0);
        // The seeded reward of 3 is stored without a payTime.
        gift(post, user("13906000032", "123456"), "5", 3).remove("payTime");
        JSONObject me = payer("13906000033", 20);
        // payType "5" with the post's dbid pays 5.5 to that post.
        PayActivity pay = start(PayActivity.class, new Intent(app, PayActivity.class).putExtra("totle", 5.5)
                .putExtra("rrbMoney", 0).putExtra("rmbMoney", 0).putExtra("dbid", post.getString("dbid"))
                .putExtra("twotype", "t1").putExtra("payType", "5"));
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the reward", pay::isFinishing);
        assertEquals(1, shadowOf(pay).getResultCode());
        // The owner receives the full 5.5, and the payer's 20 drops to 14.5.
        assertEquals(5.5, owner.getDoubleValue("rmb"), 0.001);
        assertEquals(14.5, me.getDoubleValue("rmb"), 0.001);

        LookDaShangActivity look = open(LookDaShangActivity.class, post, owner);
        waitFor("the rewards", () -> rows((ListView) look.findViewById(R.id.LoadListView)) == 2);
        // The seeded 3 plus the 5.5 paid give ¥8.5 from two people.
        waitFor("the sum", () -> "¥8.5".equals(text(look, R.id.zq)));
        waitFor("the count", () -> "2人打赏".equals(text(look, R.id.rs)));
        // The owner's nickname from the extras is shown at the top.
        assertEquals(owner.getString("nickname"), text(look, R.id.home_help_Address));
    }

    @Test
    public void donationsToACharityPostAreListed() {
        JSONObject owner = loggedIn("13906000034");
        JSONObject post = post(owner, 1, 0);
        // Two payType "4" donations of 100 and 50 sum to 150, which the screen shows with one
        // decimal as "¥150.0".
        gift(post, user("13906000035", "123456"), "4", 100);
        gift(post, user("13906000036", "123456"), "4", 50);
        LookJZActivity look = open(LookJZActivity.class, post, owner);
        waitFor("the donations", () -> rows((ListView) look.findViewById(R.id.LoadListView)) == 2);
        waitFor("the sum", () -> "¥150.0".equals(text(look, R.id.zq)));
        waitFor("the count", () -> "2人捐赠".equals(text(look, R.id.rs)));
    }
}
