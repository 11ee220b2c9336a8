/*
 * Checks the older news list and its category tabs, the pay password check in the pay settings,
 * and the static pages. The tab test makes the news service refuse requests by setting the
 * rrb.newsKey system property to a different key. Each such change is wrapped in try/finally so
 * the property never outlives its step. It then checks that a refused page is requested again, and
 * that pulls with no page loaded, or after the tab is removed, do not fail. host puts a tab in a
 * bare activity, and pullMore imitates scrolling to the end. shows searches a window's views for a
 * displayed text.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.fragment.Culture1Fragment;
import com.pritetix.wenke.rrbtext.fragment.StarStar1Fragment;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.xin.ProjectTouZi1Fragment;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list, the older pay settings and the static pages. */
public class OlderPagesTest extends TradeTest {

    @Test
    public void theNewsListShowsTheNewsServicesArticles() {
        loggedIn("13913000010");
        Reward_Activity news = start(Reward_Activity.class);
        // The news service serves three articles, and row 0 shows the first article's title and
        // source.
        waitFor("the news", () -> rows(news, R.id.rewardLoadListView) == 3);
        assertEquals("社区志愿者帮助独居老人过冬", rowText(news, R.id.rewardLoadListView, 0, R.id.tv2));
        assertEquals("仁人帮资讯", rowText(news, R.id.rewardLoadListView, 0, R.id.tv1));
    }

    @Test
    public void theCategoryNewsTabsAskAgainForAPageTheServiceRefusedAndAPullBeforeAnyPageOrAfterTheTabIsGoneDoesNoHarm() {
        // Each tab here is created while the key is wrong, so no page arrives. The finally clears
        // the key even if creating the tab fails.
        for (Fragment f : new Fragment[]{new StarStar1Fragment(), new ProjectTouZi1Fragment()}) {
            System.setProperty("rrb.newsKey", "another key"); // the service's key, not the app's
            FragmentActivity empty;
            try {
                empty = host(f);
                settle();
            } finally {
                System.clearProperty("rrb.newsKey");
            }
            // Resetting ShadowToast makes toast() report only the toast raised by this pull.
            ShadowToast.reset();
            // A pull with nothing loaded must still show the 2页 toast rather than fail.
            pullMore(empty);
            waitFor("the pull", () -> "2页".equals(toast()));
        }

        // Eight items added to the three from the first test make eleven: a full first page of 10
        // and a second page of 1.
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            added.add(server.table("news").add(new JSONObject().fluentPut("title", "资讯" + i)
                    .fluentPut("source", "仁人帮资讯").fluentPut("firstImg", "/static/images/banner1.png")));
        }
        // The finally removes the added items by dbid, so other tests see three again.
        try {
            for (Fragment f : new Fragment[]{new Culture1Fragment(), new ProjectTouZi1Fragment()}) {
                FragmentActivity tab = host(f);
                waitFor("the first page", () -> rows(tab, R.id.rewardLoadListView) == 10);
                // The second page is requested with the wrong key and refused. Once the key is
                // cleared, the next pull must request that page again, bringing the list to 11
                // rows.
                System.setProperty("rrb.newsKey", "another key");
                try {
                    ShadowToast.reset();
                    pullMore(tab);
                    waitFor("the pull", () -> "2页".equals(toast()));
                    settle();
                } finally {
                    System.clearProperty("rrb.newsKey");
                }
                pullMore(tab);
                waitFor("the second page", () -> rows(tab, R.id.rewardLoadListView) == 11);
                // A third pull with nothing left. Then the tab is removed and two seconds of
                // main-looper time pass, so any late reply arrives after the fragment is gone; the
                // test only needs nothing to throw.
                pullMore(tab);
                tab.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                settle();
            }
        } finally {
            for (JSONObject n : added) {
                server.table("news").remove(n.getString("dbid"));
            }
        }
    }

    /** A tab of the older category screens (their hosts are not built), in an activity of its own. */
    private FragmentActivity host(Fragment tab) {
        // setup takes the activity through create, start and resume, and commitNow adds the tab at
        // once, so its views can be found as soon as host returns.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return a;
    }

    /** The list scrolled to its end and let go, as its scroll listener sees it. */
    private void pullMore(FragmentActivity a) {
        LoadListView lv = a.findViewById(R.id.rewardLoadListView);
        // A first visible row of 0, with the visible count and the total both equal to the item
        // count, puts the last row on screen; the idle state then follows, as when a user lets go.
        lv.onScroll(lv, 0, lv.getCount(), lv.getCount());
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void thePaySettingsCheckThePayPasswordWithTheServer() {
        payer("13913000011", 0);
        ZhiFuSheZhiActivity a = start(ZhiFuSheZhiActivity.class);
        // A wrong pay password, 654321, must bring up a dialog whose title and detail both report
        // the error from the server.
        click(a, R.id.rl_line2);
        ((TextView) dialog().findViewById(R.id.pet_newpwd)).setText("654321");
        waitFor("the check", () -> dialog().findViewById(R.id.tv_title) != null
                && "支付密码错误".contentEquals(((TextView) dialog().findViewById(R.id.tv_title)).getText()));
        assertEquals("支付密码错误", ((TextView) dialog().findViewById(R.id.tv_detail)).getText().toString());

        // The correct password, 123456, must end with the success toast; rl_line1 then opens the
        // screen for setting the pay password.
        click(a, R.id.rl_line2);
        ((TextView) dialog().findViewById(R.id.pet_newpwd)).setText("123456");
        waitFor("the check", () -> "设置成功".equals(toast()));
        click(a, R.id.rl_line1);
        next(a, SettingPayPwdActivity.class);
    }

    @Test
    public void theStaticPagesOpenWithTheirText() {
        loggedIn("13913000012");
        CategoryActivity category = start(CategoryActivity.class);
        GridView grid = category.findViewById(R.id.category_GridView);
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("终极悬赏", ((TextView) grid.getAdapter().getView(13, null, grid)
                .findViewById(R.id.home_GridView_imgName)).getText().toString());

        // The video's URL is built from Constants.URL. On the first visit, reading its metadata
        // throws, and the list must still show three rows. The second visit sees a duration of
        // 61000, which must appear as is.
        DataSource video = DataSource.toDataSource(Constants.URL + "/test/test.mp4", new HashMap<String, String>());
        ShadowMediaMetadataRetriever.addException(video, new IllegalArgumentException("unreachable"));
        assertEquals(3, rows(start(YiDianJiJinHuiActivity.class), R.id.listView));
        // reset drops the exception registered above before the duration is added.
        ShadowMediaMetadataRetriever.reset();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        YiDianJiJinHuiActivity videos = start(YiDianJiJinHuiActivity.class);
        waitFor("the video's length", () -> "61000".equals(text(videos, R.id.tv_video_len)));
        assertEquals(3, rows(videos, R.id.listView));
        assertEquals("2016爱心改变命运", rowText(videos, R.id.listView, 1, R.id.tv_video_title));
        assertEquals("300万", rowText(videos, R.id.listView, 1, R.id.tv_show_num));

        // Each static page must show its text: the issue rules by their opening words, the other
        // two as a shown TextView somewhere in the window.
        assertTrue(text(start(IssueRuleActivity.class), R.id.issueRule).startsWith("1.产品描述中反复出现某个词"));
        assertTrue(shows(start(RegPagerActivity.class).getWindow().getDecorView(), "仁人帮协议"));
        assertTrue(shows(start(com.pritetix.wenke.rrbtext.newall_fabu.GongLueActivity.class).getWindow().getDecorView(), "发布攻略"));
    }

    /**
     * A depth-first search for a TextView whose text equals text; a match counts only if the view
     * is shown, and a hidden match does not stop the search of its siblings.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.isShown();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
