/*
 * Drives the mine tab's two order screens under Robolectric and checks what they list, what rows
 * open and what they change. Each test seeds users, posts and deals as JSON rows, opens a screen
 * through fromMine, and waits for its lists to load. It then checks row text, the extras of the
 * next started activity and the seeded rows the app changed. The assertions read the same
 * JSONObjects after the app acts, so they rely on those objects being the rows the app's requests
 * update. The first two tests cover the user's own posts in MyHelpShareActivity, the last two the
 * deals taken in OtherHelpShareActivity.
 */
package com.pritetix.wenke.rrbtext.activity_trade;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity_trade.fragment.Frag1;
import com.pritetix.wenke.rrbtext.activity_trade.fragment.Frag2;
import com.pritetix.wenke.rrbtext.activity_trade.fragment.OtherFrag1;
import com.pritetix.wenke.rrbtext.activity_trade.fragment.OtherFrag2;
import com.pritetix.wenke.rrbtext.utils.SysUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My posts and my orders, as the mine tab opens them: lists by status, cancel, the deal or post each row opens. */
public class MineTradeTest extends TradeTest {

    /**
     * Starts MainActivity, taps the mine tab and then the given entry, and returns the activity
     * that tap started, typed as screen.
     */
    private <T extends Activity> T fromMine(int entry, Class<T> screen) {
        MainActivity m = start(MainActivity.class);
        click(m, R.id.tab_mine);
        click(m, entry);
        return next(m, screen);
    }

    /**
     * Returns the root view of the first fragment in the support FragmentManager that is an
     * instance of type. If no such fragment is attached, it fails with an AssertionError naming
     * the type, so the test does not go on with a null view.
     */
    private View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Every page of both trade screens uses the same list id, so the page view passed in decides
     * which list is found.
     */
    private ListView list(View page) {
        return page.findViewById(R.id.rewardLoadListView);
    }

    /**
     * Reads the text of view id inside the row at pos; the cast expects that view to be a
     * TextView.
     */
    private String rowText(ListView list, int pos, int id) {
        return ((android.widget.TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /**
     * Pops the next activity start recorded by Robolectric's shadow, asserts its target class and
     * returns the intent for its extras. Each call consumes one start, so calls must follow the
     * clicks in the same order.
     */
    private Intent started(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void myPostsByStatusCancelAndOpenTheDealOrThePost() {
        // Three posts by the same user: one stays open, one is taken by a second user, and one is
        // made with 2 as its second argument. The take returns the deal row carrying dealCode, and
        // the post made with 2 is the one expected on the Frag2 list.
        JSONObject me = loggedIn("13910000011");
        JSONObject open = post(me, 1, 10);
        JSONObject deal = take(user("13910000012", "123456"), post(me, 1, 20));
        JSONObject share = post(me, 2, 5);
        MyHelpShareActivity a = fromMine(R.id.rl_line1, MyHelpShareActivity.class);
        View help = page(a, Frag1.class);
        ListView helps = list(help), shares = list(page(a, Frag2.class));
        // At first only the open post is on Frag1's list; the taken post shows up only after rb_2
        // is clicked.
        waitFor("my open posts", () -> rows(helps) == 1 && rows(shares) == 1);
        row(helps, 0).findViewById(R.id.btn_cancel).performClick();
        waitFor("the cancel", () -> rows(helps) == 0);
        // The cancel is checked on the seeded row itself: its msgStatus must now be 25.
        assertEquals(25, open.getIntValue("msgStatus"));

        // rb_2 switches Frag1 to the tab holding the taken post, whose status text must be 待付款.
        help.findViewById(R.id.rb_2).performClick();
        waitFor("my taken post", () -> rows(helps) == 1);
        assertEquals("待付款", rowText(helps, 0, R.id.tv_status));
        clickRow(helps, 0);
        // A taken post's row opens the buyer deal detail keyed by dealCode. A Frag2 row opens the
        // class SysUtils.getClass maps 环境保护 to, keyed by the post's dbid.
        assertEquals(deal.getString("dealCode"), started(a, MyTradeBuyDetailActivity.class).getStringExtra("dealCode"));
        clickRow(shares, 0);
        assertEquals(share.getString("dbid"), started(a, SysUtils.getClass("环境保护")).getStringExtra("dbid"));
    }

    @Test
    public void aPostTakenMeanwhileIsNotCancelled() {
        JSONObject me = loggedIn("13910000013");
        // The list loads while the post is open, and it is taken only afterwards, so the row still
        // offers a cancel button for a post that is no longer open.
        JSONObject open = post(me, 1, 10);
        MyHelpShareActivity a = fromMine(R.id.rl_line1, MyHelpShareActivity.class);
        ListView helps = list(page(a, Frag1.class));
        waitFor("my open post", () -> rows(helps) == 1);
        take(user("13910000014", "123456"), open);
        row(helps, 0).findViewById(R.id.btn_cancel).performClick();
        // The wait ends once dialog() is no longer showing. The row must remain, and msgStatus
        // must stay at 5 after the take.
        waitFor("the refusal", () -> !dialog().isShowing());
        assertEquals(1, rows(helps));
        assertEquals(5, open.getIntValue("msgStatus"));
    }

    @Test
    public void mySalesAndPurchasesOpenTheirDealsAndAChangeShowsOnReturn() {
        JSONObject me = loggedIn("13910000021");
        JSONObject other = user("13910000022", "123456");
        // The user takes two posts from another user: the one made with 1 is expected on
        // OtherFrag1 and the one made with 2 on OtherFrag2.
        JSONObject sale = take(me, post(other, 1, 30));
        JSONObject purchase = take(me, post(other, 2, 8));
        OtherHelpShareActivity a = fromMine(R.id.rl_line2, OtherHelpShareActivity.class);
        ListView sales = list(page(a, OtherFrag1.class)), buys = list(page(a, OtherFrag2.class));
        waitFor("my deals to pay", () -> rows(sales) == 1 && rows(buys) == 1);
        // The expected nickname is 仁人帮 plus the last four digits of the other user's phone,
        // 13910000022.
        assertEquals("仁人帮0022", rowText(sales, 0, R.id.tv_nickname));
        clickRow(buys, 0);
        assertEquals(purchase.getString("dealCode"), started(a, MyTradeBuyDetailActivity.class).getStringExtra("dealCode"));

        // Here the next started activity is taken with next, not started, because the test goes on
        // to use the detail screen.
        clickRow(sales, 0);
        MyTradeSellDetailActivity d = next(a, MyTradeSellDetailActivity.class);
        // The price can be changed only once the detail shows the status 待修改价格; entering 40 in
        // et_jine and confirming finishes the screen.
        waitFor("the deal", () -> "待修改价格".equals(text(d, R.id.tv_showstatus)));
        press(d, R.id.btn_change);
        ((EditText) dialog().findViewById(R.id.et_jine)).setText("40");
        clickInDialog(R.id.rl_ok);
        waitFor("the new price", d::isFinishing);
        // Only after returnResult hands the detail's result back does the sales row show ¥40; the
        // seeded row's tmpTotal must also be 40.
        returnResult(d, a);
        assertEquals("¥40", rowText(sales, 0, R.id.tv_price));
        assertEquals(40.0, sale.getDoubleValue("tmpTotal"), 0.001);
    }

    @Test
    public void orderTabsGroupTheDealStatuses() {
        JSONObject me = loggedIn("13910000023");
        JSONObject other = user("13910000024", "123456");
        // Two deals: one set to status 5, the other to status 18 with isBuyerEvaluate 2. Neither
        // belongs on the first tab, so the wait is for ll_wangluo to become visible.
        take(me, post(other, 1, 30)).put("status", 5);
        JSONObject rated = take(me, post(other, 1, 30));
        rated.put("status", 18);
        rated.put("isBuyerEvaluate", 2);
        OtherHelpShareActivity a = fromMine(R.id.rl_line2, OtherHelpShareActivity.class);
        View sales = page(a, OtherFrag1.class);
        ListView list = list(sales);
        waitFor("no deal to pay", () -> sales.findViewById(R.id.ll_wangluo).getVisibility() == View.VISIBLE);
        // Each status lands on one tab. rb_2 lists the status-5 deal as 待确认完成, rb_3 lists the
        // status-18 deal as 待评价, and rb_5 is empty again.
        sales.findViewById(R.id.rb_2).performClick();
        waitFor("the paid deal under way", () -> rows(list) == 1);
        assertEquals("待确认完成", rowText(list, 0, R.id.tv_status));
        sales.findViewById(R.id.rb_3).performClick();
        waitFor("the deal to rate", () -> rows(list) == 1 && "待评价".equals(rowText(list, 0, R.id.tv_status)));
        sales.findViewById(R.id.rb_5).performClick();
        waitFor("no deal done", () -> sales.findViewById(R.id.ll_wangluo).getVisibility() == View.VISIBLE);
    }
}
