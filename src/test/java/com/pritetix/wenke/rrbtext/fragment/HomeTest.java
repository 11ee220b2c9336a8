/*
 * Exercises the home tab of MainActivity and the screens its controls open. Each test seeds posts
 * with post(owner, category, n, city, k1) and sets fields on the returned rows. Those fields are
 * createDate, msgStatus, focus, urgency, isReward, isAgency, title, detaile and tmpTotal. The test
 * then starts a screen, waits for its list and follows each tap to the started activity with next.
 * The private helpers tap grid tiles, compare a feed's rows with the expected titles, and wait for
 * a post page's Content to match the post's detaile.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.activity.Sign_Activity;
import com.pritetix.wenke.rrbtext.activity.Sign_GZActivity;
import com.pritetix.wenke.rrbtext.activity00_sos.SOSActivity;
import com.pritetix.wenke.rrbtext.activity01_xs.XuanShangActivity;
import com.pritetix.wenke.rrbtext.activity02_jd.JiaoDianActivity;
import com.pritetix.wenke.rrbtext.activity9_1.FindingActivity;
import com.pritetix.wenke.rrbtext.activity9_1.FindingActivity2;
import com.pritetix.wenke.rrbtext.activity9_5.JobActivity;
import com.pritetix.wenke.rrbtext.activity9_5.JobActivity2;
import com.pritetix.wenke.rrbtext.activity9_9.DaiBanActivity;
import com.pritetix.wenke.rrbtext.newrrb.AllClassActivity;
import com.pritetix.wenke.rrbtext.sousuo.SouSuoActivity;
import com.pritetix.wenke.rrbtext.sousuo.SouSuoActivity2;
import com.pritetix.wenke.rrbtext.sousuo.SouSuoActivity3;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (the tab MainActivity shows first) and the screens it opens. */
public class HomeTest extends CategoryTest {

    /** The feeds list every category: each test starts with no posts. */
    @Override
    protected void beforeAppStart() {
        // The exact row counts asserted below, such as 10, 13 and 2, depend on the msg table
        // starting empty.
        server.table("msg").clear();
    }

    @Test
    public void theFeedPagesTheNewestOpenPostsOfAllCategoriesAndARowOpensItsPost() {
        // Twelve posts cycle through four categories with createDate 1000 to 1011. One more post
        // has msgStatus 10 and must not be listed. The last post gets no createDate here and is
        // expected in the first row.
        JSONObject owner = user("13911000001", "123456");
        String[] types = {"环境保护", "产品买卖", "紧急发布", "慈善公益"};
        for (int i = 0; i < 12; i++) {
            post(owner, types[i % 4], 1 + i % 2, "泰安市", "k1").put("createDate", 1000L + i);
        }
        post(owner, "寻人找物", 1, "泰安市", "k1").put("msgStatus", 10);
        JSONObject newest = post(owner, "寻人找物", 2, "泰安市", "k1");
        MainActivity main = start(MainActivity.class);
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        // The first page holds 10 rows.
        waitFor("the first page", () -> rows(main, R.id.lv_home) == 10);
        assertEquals(newest.getString("title"), rowText(main, R.id.lv_home, 0, R.id.info_tv_content));
        LoadListView lv = main.findViewById(R.id.lv_home);
        // The scroll calls report the list scrolled to its end and then idle, which the test
        // expects to load the next page. The total of 13 is the 12 posts plus newest, without the
        // msgStatus-10 post.
        lv.onScroll(lv, 0, 11, 11);
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> rows(main, R.id.lv_home) == 13);
        clickRow(main, R.id.lv_home, 0);
        open(next(main, FindingActivity2.class), newest);
    }

    @Test
    public void theCityPickedOnHomeLimitsTheSameCityGridAndTheUrgentTileOpensTheUrgentList() {
        JSONObject owner = user("13911000002", "123456");
        // Two posts of the same category in different cities; once 泰安市 is picked on home, the
        // same-city list must hold only the first.
        JSONObject here = post(owner, "寻人找物", 1, "泰安市", "k1");
        post(owner, "寻人找物", 1, "广州市", "k1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_city);
        // The city picker is never really shown. Its result is fed back with receiveResult, result
        // code 1 and the extras address and dbid, and idle lets MainActivity handle it.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowCityActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(main).receiveResult(pick, 1, new Intent().putExtra("address", "泰安市").putExtra("dbid", "city-06"));
        idle();
        assertEquals("泰安市", text(main, R.id.tv_city));

        click(main, R.id.tv_tongcheng);
        AllClassActivity grid = next(main, AllClassActivity.class);
        assertEquals("同城服务", text(grid, R.id.qbfl));
        // Tile 0 opens FindingActivity with only this city's post; tile 9 opens SOSActivity.
        tile(grid, R.id.GridView2, 0);
        FindingActivity list = next(grid, FindingActivity.class);
        waitFor("the city's posts", () -> rows(list, R.id.rewardLoadListView) == 1
                && shows(row(list, R.id.rewardLoadListView, 0), here.getString("title")));
        tile(grid, R.id.GridView2, 9);
        next(grid, SOSActivity.class);

        // tv_quanguo opens the same grid, titled 全国服务, and its tile 0 must list both cities'
        // posts.
        click(main, R.id.tv_quanguo);
        AllClassActivity all = next(main, AllClassActivity.class);
        assertEquals("全国服务", text(all, R.id.qbfl));
        tile(all, R.id.GridView2, 0);
        FindingActivity every = next(all, FindingActivity.class);
        waitFor("every city's posts", () -> rows(every, R.id.rewardLoadListView) == 2);
    }

    @Test
    public void theFourFeedsListWhatTheServerMarksAndARowOpensItsPost() {
        JSONObject owner = user("13911000003", "123456");
        // Each marker field goes on a different post, and head carries both urgency and focus. The
        // post with urgency and isAgency and the unmarked post are expected in none of the four
        // feeds.
        JSONObject reward = post(owner, "寻人找物", 1, "泰安市", "k1").fluentPut("isReward", 1);
        JSONObject focus = post(owner, "产品买卖", 1, "泰安市", "k1").fluentPut("focus", 1);
        JSONObject urgent = post(owner, "环境保护", 1, "泰安市", "k1").fluentPut("urgency", 1);
        JSONObject head = post(owner, "休闲娱乐", 1, "泰安市", "k1").fluentPut("urgency", 1).fluentPut("focus", 1);
        post(owner, "寻人找物", 1, "泰安市", "k1").fluentPut("urgency", 1).fluentPut("isAgency", 1);
        post(owner, "寻人找物", 1, "泰安市", "k1");
        MainActivity main = start(MainActivity.class);
        // Each feed row holds the entry id, the expected title, and then exactly the posts that
        // feed must list. For example, 焦点 must show two rows: head and focus.
        Object[][] feeds = {{R.id.tv_xuanshang, "悬赏", reward}, {R.id.tv_jiaodian, "焦点", head, focus},
                {R.id.tv_jishi, "急事", head, urgent}, {R.id.tv_toutiao, "头条", head}};
        XuanShangActivity f = null;
        for (Object[] feed : feeds) {
            click(main, (Integer) feed[0]);
            XuanShangActivity a = next(main, XuanShangActivity.class);
            assertEquals(feed[1], text(a, R.id.nameClass));
            waitFor(feed[1] + " posts", () -> listed(a, feed));
            // f keeps the first feed opened, 悬赏; its only row is the reward post, which the test
            // opens at the end.
            f = f == null ? a : f;
        }
        clickRow(f, R.id.rewardLoadListView, 0);
        open(next(f, FindingActivity2.class), reward);
    }

    @Test
    public void aKeywordCountsOpenPostsPerCategoryWhoseListShowsAndOpensThem() {
        JSONObject owner = user("13911000004", "123456");
        // The keyword 传单 appears in the detaile or title of two open 钟点兼职 posts and one open 产品买卖
        // post. A fourth match has msgStatus 10 and is left out, so the counts are 2 and then 1.
        JSONObject job = post(owner, "钟点兼职", 1, "泰安市", "k1").fluentPut("detaile", "周末发传单").fluentPut("createDate", 2000L);
        post(owner, "钟点兼职", 1, "泰安市", "k1").fluentPut("title", "招传单员").fluentPut("createDate", 1000L);
        post(owner, "产品买卖", 1, "泰安市", "k1").fluentPut("detaile", "旧传单");
        post(owner, "产品买卖", 1, "泰安市", "k1").fluentPut("detaile", "传单").fluentPut("msgStatus", 10);
        post(owner, "寻人找物", 1, "泰安市", "k1");
        MainActivity main = start(MainActivity.class);
        // The keyword is padded with spaces, and the counts below still expect it to match 传单.
        type(main, R.id.et_sousuo, " 传单 ");
        click(main, R.id.tv_sousuo);
        SouSuoActivity counts = next(main, SouSuoActivity.class);
        waitFor("the counts", () -> rows(counts, R.id.mListView) == 2);
        assertEquals("钟点兼职", rowText(counts, R.id.mListView, 0, R.id.liebiao));
        assertEquals("2条信息", rowText(counts, R.id.mListView, 0, R.id.number));
        assertEquals("1条信息", rowText(counts, R.id.mListView, 1, R.id.number));
        // Tapping the 钟点兼职 count opens JobActivity with both posts. Its first row is the
        // createDate-2000 post, so the newer post comes first.
        clickRow(counts, R.id.mListView, 0);
        JobActivity list = next(counts, JobActivity.class);
        waitFor("the matching posts", () -> rows(list, R.id.rewardLoadListView) == 2);
        clickRow(list, R.id.rewardLoadListView, 0);
        open(next(list, JobActivity2.class), job);
    }

    @Test
    public void aSearchedPostOfTheCharityOrUrgentFamilyOpensItsPage() {
        JSONObject me = loggedIn("13911000010");
        // SouSuoActivity3 is started directly with the dbid and higherType extras, once for each
        // category, and must show that post's detaile.
        for (String family : new String[]{"慈善公益", "紧急发布"}) {
            JSONObject found = post(me, family, 1, "泰安市", "k1");
            SouSuoActivity3 page = start(SouSuoActivity3.class, new Intent(app, SouSuoActivity3.class)
                    .putExtra("dbid", found.getString("dbid")).putExtra("higherType", family));
            waitFor(family + " post", () -> found.getString("detaile").equals(text(page, R.id.Content)));
        }
    }

    @Test
    public void theSearchListShowsEachPostsReward() {
        JSONObject owner = user("13911000007", "123456");
        post(owner, "产品买卖", 1, "泰安市", "k1").fluentPut("detaile", "旧书").fluentPut("tmpTotal", 50);
        SouSuoActivity2 list = start(SouSuoActivity2.class, new Intent(app, SouSuoActivity2.class)
                .putExtra("higherType", "产品买卖").putExtra("content", "旧书"));
        waitFor("the post", () -> rows(list, R.id.rewardLoadListView) == 1);
        // The label shows the post's tmpTotal, 50, after the prefix 悬赏金额：.
        assertEquals("悬赏金额：50", rowText(list, R.id.rewardLoadListView, 0, R.id.xsje));
    }

    @Test
    public void errandsListTheCitysErrandsOrAllOfThemAndARowOpensItsPost() {
        JSONObject owner = user("13911000005", "123456");
        // Only the isAgency posts count as errands. The 广州市 one lies outside the city set on
        // app.city and app.cityDbid before start, so the same-city list has 1 row and the
        // nationwide list 2.
        JSONObject errand = post(owner, "寻人找物", 1, "泰安市", "k1").fluentPut("isAgency", 1);
        post(owner, "产品买卖", 1, "广州市", "k1").fluentPut("isAgency", 1);
        post(owner, "寻人找物", 1, "泰安市", "k1");
        app.city = "泰安市";
        app.cityDbid = "city-06";
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tongcheng);
        AllClassActivity grid = next(main, AllClassActivity.class);
        // Tile 4 of either grid opens DaiBanActivity.
        tile(grid, R.id.GridView2, 4);
        DaiBanActivity list = next(grid, DaiBanActivity.class);
        waitFor("the city's errands", () -> rows(list, R.id.rewardLoadListView) == 1
                && shows(row(list, R.id.rewardLoadListView, 0), errand.getString("title")));
        clickRow(list, R.id.rewardLoadListView, 0);
        open(next(list, FindingActivity2.class), errand);

        click(main, R.id.tv_quanguo);
        AllClassActivity all = next(main, AllClassActivity.class);
        tile(all, R.id.GridView2, 4);
        DaiBanActivity every = next(all, DaiBanActivity.class);
        waitFor("every city's errands", () -> rows(every, R.id.rewardLoadListView) == 2);
    }

    @Test
    public void theFocusFeedAsksAgainForAPageTheServerRefused() {
        JSONObject owner = user("13911000009", "123456");
        // Eleven focus posts give a full first page of 10 and leave one for a second page.
        for (int i = 0; i < 11; i++) {
            post(owner, "寻人找物", 1, "泰安市", "k1").put("focus", 1);
        }
        JiaoDianActivity a = start(JiaoDianActivity.class);
        waitFor("the first page", () -> rows(a, R.id.rewardLoadListView) == 10);
        // refusedPull comes before the swipe, and the test then expects the swipe to bring in the
        // 11th row.
        refusedPull(a);
        swipe(a, 300, 100);
        waitFor("the second page", () -> rows(a, R.id.rewardLoadListView) == 11);
    }

    @Test
    public void checkInOnceADayAddsPointsAndTheStreakAndShowsItsRules() {
        // A first check-in gives a 1-day streak, 5 rrb on the user's row and a rrbdetail row with
        // the words 签到奖励.
        JSONObject me = loggedIn("13911000006");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_qiandao);
        Sign_Activity s = next(main, Sign_Activity.class);
        assertEquals("您今天还没有签到哦!", text(s, R.id.isqian));
        click(s, R.id.sign);
        waitFor("the check-in", () -> "已签到".equals(text(s, R.id.sign)));
        assertEquals("已连续签到1天", text(s, R.id.qdts));
        assertEquals("仁民币 5", text(s, R.id.tv_rrb));
        assertEquals(5, me.getIntValue("rrb"));
        assertEquals("签到奖励", server.table("rrbdetail").by("userDbid", me.getString("dbid")).get(0).getString("words"));

        // A second tap the same day only shows the toast 今天已签过！; after idle, rrb is still 5.
        click(s, R.id.sign);
        assertEquals("今天已签过！", toast());
        idle();
        assertEquals(5, me.getIntValue("rrb"));
        click(s, R.id.tv_emergency);
        next(s, Sign_GZActivity.class);
    }

    /** Entries that need more: an empty keyword searches nothing; check-in needs a login. */
    @Test
    public void anEmptyKeywordIsRefusedAndCheckInAsksToLogIn() {
        // A blank keyword is rejected before any screen starts, so no activity start is recorded;
        // check-in while logged out starts LoginActivity.
        MainActivity main = start(MainActivity.class);
        type(main, R.id.et_sousuo, "  ");
        click(main, R.id.tv_sousuo);
        assertEquals("请输入搜索内容", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.tv_qiandao);
        next(main, LoginActivity.class);
    }

    /** Taps a tile of a grid. */
    private void tile(Activity a, int gridId, int pos) {
        // The tile's view is built from the adapter instead of taken from the grid's children, so
        // the tap does not depend on layout. pos serves as both position and id, and idle then
        // runs the click's work.
        GridView g = a.findViewById(gridId);
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        idle();
    }

    /** Whether a feed lists exactly the posts feed[2..]. */
    private boolean listed(Activity a, Object[] feed) {
        // The number of rows must equal the number of expected posts, and each expected title must
        // appear in some row. Row order is not checked. For example, 焦点 passes only with exactly
        // two rows, showing head's and focus's titles.
        if (rows(a, R.id.rewardLoadListView) != feed.length - 2) {
            return false;
        }
        for (int i = 2; i < feed.length; i++) {
            boolean found = false;
            for (int r = 0; r < feed.length - 2; r++) {
                found |= shows(row(a, R.id.rewardLoadListView, r), ((JSONObject) feed[i]).getString("title"));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Waits for a post page to show the post. */
    private void open(Activity page, JSONObject post) {
        waitFor("the post", () -> post.getString("detaile").equals(text(page, R.id.Content)));
    }
}
