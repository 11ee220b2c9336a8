/*
 * Drives each category list screen under Robolectric against the test server's tables. Posts are
 * added through the CategoryTest helpers, the screen is started with the qgtc extra, and each wait
 * checks the rows the list shows. Next to the posts that should show, the tests add posts that
 * must stay hidden, so a row count of one shows that a filter worked. The first test walks every
 * FAMILIES entry through the city, the detail page, the help and share tabs and the category
 * popup, then uses the 寻人找物 list for paging, sort and area picking. The other tests cover praise
 * limits, search mode and a refused page request.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.activity_classes.Class16Activity;
import com.pritetix.wenke.rrbtext.activity00_sos.SOSActivity;
import com.pritetix.wenke.rrbtext.activity10_10.OriginalityActivity;
import com.pritetix.wenke.rrbtext.activity10_1new.CiShanGongYiActivity;
import com.pritetix.wenke.rrbtext.activity10_2.Environment_Activity;
import com.pritetix.wenke.rrbtext.activity10_3.MedicalActivity;
import com.pritetix.wenke.rrbtext.activity10_4.SYB_Activity;
import com.pritetix.wenke.rrbtext.activity10_5.EducationActivity;
import com.pritetix.wenke.rrbtext.activity10_6.CultureActivity;
import com.pritetix.wenke.rrbtext.activity10_7.StarStarActivity;
import com.pritetix.wenke.rrbtext.activity10_8.PetActivity;
import com.pritetix.wenke.rrbtext.activity10_9.TravelActivity;
import com.pritetix.wenke.rrbtext.activity9_1.FindingActivity;
import com.pritetix.wenke.rrbtext.activity9_2.CarActivity;
import com.pritetix.wenke.rrbtext.activity9_3.MarryActivity;
import com.pritetix.wenke.rrbtext.activity9_4.GrogshopActivity;
import com.pritetix.wenke.rrbtext.activity9_5.JobActivity;
import com.pritetix.wenke.rrbtext.activity9_6.ExpressActivity;
import com.pritetix.wenke.rrbtext.activity9_7.ProductActivity;
import com.pritetix.wenke.rrbtext.activity9_8.RecreationActivity;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing a category: each of the 19 lists, opened as the all-categories page opens it (同城). */
public class CategoryListTest extends CategoryTest {

    /**
     * Each entry pairs the category name passed to post() and SysUtils.getClass() with its list
     * screen; the loop casts f[0] and f[1] back to String and Activity class.
     */
    static final Object[][] FAMILIES = {
            {"寻人找物", FindingActivity.class}, {"房屋出租", CarActivity.class}, {"顺风拼车", MarryActivity.class},
            {"产品出租", GrogshopActivity.class}, {"钟点兼职", JobActivity.class}, {"同城快递", ExpressActivity.class},
            {"产品买卖", ProductActivity.class}, {"休闲娱乐", RecreationActivity.class}, {"慈善公益", CiShanGongYiActivity.class},
            {"环境保护", Environment_Activity.class}, {"医疗健康", MedicalActivity.class}, {"创业帮扶", SYB_Activity.class},
            {"教育培训", EducationActivity.class}, {"文化礼仪", CultureActivity.class}, {"星相命理", StarStarActivity.class},
            {"宠物植物", PetActivity.class}, {"交友旅行", TravelActivity.class}, {"创意设计", OriginalityActivity.class},
            {"紧急发布", SOSActivity.class},
    };

    @SuppressWarnings("unchecked")
    @Test
    public void eachFamilyListsItsPostsByTabCityCategorySortAndPage() {
        // Supplies the weather for 宁波市 as a system property; only its first two fields are checked
        // later, shown on the environment list as 晴  26°.
        System.setProperty("amap.weather.宁波市", "晴,26,45,东南,3,2024-05-01 10:00");
        // Both the city name and its dbid are set, because the lists below expect only the 宁波市
        // posts.
        app.city = "宁波市";
        app.cityDbid = "city-12";
        JSONObject owner = user("13908000001", "123456");
        for (Object[] f : FAMILIES) {
            String type = (String) f[0];
            Class<? extends Activity> screen = (Class<? extends Activity>) f[1];
            // One banner per category, so the picture pager checked further down has something to
            // show.
            server.table("banner").add(new JSONObject()).fluentPut("category", type).fluentPut("title", type)
                    .fluentPut("picUrl", "/static/images/banner1.png").fluentPut("webUrl", "");
            // A help post (1) and a share post (2) in the city, plus a help post in 深圳市 that must
            // stay out, so the first wait expects exactly one row.
            JSONObject help = post(owner, type, 1, "宁波市", "k1");
            JSONObject share = post(owner, type, 2, "宁波市", "k1");
            post(owner, type, 1, "深圳市", "k1");
            Activity a = start(screen, new Intent(app, screen).putExtra("qgtc", "同城"));
            // The emergency screen uses its own list id; every other screen shares
            // rewardLoadListView.
            ListView lv = a.findViewById(screen == SOSActivity.class ? R.id.lv_sos : R.id.rewardLoadListView);
            waitFor(type + " help posts of the city", () -> rows(lv) == 1 && shows(row(lv, 0), help.getString("title")));
            clickRow(lv, 0);
            // Clicking the row must open the detail screen that SysUtils.getClass() picks for this
            // category, showing the post's detaile text.
            Activity page = next(a, SysUtils.getClass(type));
            waitFor(type + " post", () -> help.getString("detaile").equals(text(page, R.id.Content)));
            // The emergency list is checked only as far as its detail page; the tabs, pager and
            // popup steps below are skipped for it.
            if (screen == SOSActivity.class) {
                continue;
            }
            // The environment list is checked for the weather line; every other list must show one
            // of its two pagers.
            if (screen == Environment_Activity.class) {
                waitFor("the weather", () -> "晴  26°".equals(text(a, R.id.tv_temp)));
            } else {
                assertTrue(type, a.findViewById(R.id.viewpagerImg).getVisibility() == View.VISIBLE
                        || a.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
            }
            // Switches to the share tab, where only the post made with 2 should be listed.
            a.findViewById(R.id.btn_fenxiang).performClick();
            waitFor(type + " share posts", () -> rows(lv) == 1 && shows(row(lv, 0), share.getString("title")));

            // the category popup: its first category (or the first below it); a post of it is added
            click(a, R.id.ll_2);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            ListView left = popup.getContentView().findViewById(R.id.pop_listview_left);
            // The first top-level category; when it has subcategories, the right-hand list must
            // also be clicked before the list reloads.
            FirstClassItem first = (FirstClassItem) left.getAdapter().getItem(0);
            boolean deeper = !first.getSecondList().isEmpty();
            // Posted with 2 because the share tab is still selected; the other posts carry k1, so
            // a single row shows that the category filter applied first's dbid.
            JSONObject kind = post(owner, type, 2, "宁波市", first.getDbid());
            // threeType is filled only when there are subcategories, matching the extra right-hand
            // click below.
            kind.put("threeType", deeper ? first.getSecondList().get(0).getDbid() : "");
            clickRow(left, 0);
            if (deeper) {
                clickRow(popup.getContentView().findViewById(R.id.pop_listview_right), 0);
            }
            waitFor(type + " posts of a category", () -> rows(lv) == 1 && shows(row(lv, 0), kind.getString("title")));
        }

        // paging, refresh and sort, the same in every list
        FindingActivity a = start(FindingActivity.class, new Intent(app, FindingActivity.class).putExtra("qgtc", "同城"));
        // From the loop, 寻人找物 already holds one help post in 宁波市, so the list starts with one row.
        ListView lv = a.findViewById(R.id.rewardLoadListView);
        waitFor("the list", () -> rows(lv) == 1);
        // Eleven more help posts make 12 in all: a refresh shows the first page of 10, and loading
        // more brings all 12.
        JSONObject liked = post(owner, "寻人找物", 1, "宁波市", "k1");
        for (int i = 0; i < 10; i++) {
            post(owner, "寻人找物", 1, "宁波市", "k1");
        }
        // A downward swipe refreshes the list; the list reads new posts only after this.
        swipe(a, 100, 300);
        waitFor("the refreshed first page", () -> rows(lv) == 10);
        ((ScrollView) a.findViewById(R.id.sv_mysv)).scrollTo(0, 100000);
        // The outer ScrollView is scrolled to its end first, so the upward swipe asks for the next
        // page.
        swipe(a, 300, 100);
        waitFor("the second page", () -> rows(lv) == 12);
        // Gives liked one praise, so sorting by praise puts it first.
        server.table("praise").add(new JSONObject()).fluentPut("msgDbid", liked.getString("dbid"));
        click(a, R.id.ll_3);
        PopupWindow sort = shadowOf(app).getLatestPopupWindow();
        // The second entry on each side of the sort popup sets a descending sort, shown as 降序, and
        // reloads the first page of 10.
        clickRow(sort.getContentView().findViewById(R.id.pop_listview_left), 1);
        clickRow(sort.getContentView().findViewById(R.id.pop_listview_right), 1);
        assertEquals("降序", text(a, R.id.textView6));
        waitFor("the most praised first", () -> rows(lv) == 10 && shows(row(lv, 0), liked.getString("title")));

        // an area picked in ShowCityActivity (request 1) replaces the user's city
        click(a, R.id.ll_1);
        // The area button opens ShowCityActivity; the result is handed back with request code 1,
        // as the screen expects.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowCityActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("address", "深圳市").putExtra("dbid", "city-10"));
        // Only the 深圳市 help post made in the loop matches the picked area.
        waitFor("the posts of the picked city", () -> rows(lv) == 1 && shows(row(lv, 0), "深圳市"));
    }

    @Test
    public void praiseFromARowCountsOnceAndEarnsPointsOnOthersPostsUpToTenADay() {
        // Nine praise rewards already recorded for me leave room for one more under the limit of
        // ten a day.
        JSONObject other = user("13908000002", "123456");
        JSONObject me = loggedIn("13908000003");
        for (int i = 0; i < 9; i++) {
            server.table("rrbdetail").add(new JSONObject()).fluentPut("userDbid", me.getString("dbid")).fluentPut("words", "点赞奖励");
        }
        // Of the three rows, my own post earns nothing, one of the others brings the count to ten
        // and earns 1, and the last one earns nothing, so rrb ends at 1.
        JSONObject mine = post(me, "休闲娱乐", 1, "苏州市", "k1");
        post(other, "休闲娱乐", 1, "苏州市", "k1");
        post(other, "休闲娱乐", 1, "苏州市", "k1");
        app.cityDbid = "city-08";
        RecreationActivity a = start(RecreationActivity.class, new Intent(app, RecreationActivity.class).putExtra("qgtc", "同城"));
        ListView lv = a.findViewById(R.id.rewardLoadListView);
        waitFor("the list", () -> rows(lv) == 3);
        for (int i = 0; i < 3; i++) {
            int pos = i;
            row(lv, pos).findViewById(R.id.goDing).performClick();
            waitFor("the praise", () -> "1".equals(rowText(a, R.id.rewardLoadListView, pos, R.id.praise)));
        }
        assertEquals(1, me.getIntValue("rrb"));
        assertEquals(1, server.table("praise").by("msgDbid", mine.getString("dbid")).size());
        // A second praise on a row is refused with a toast and adds no praise row, so the count
        // stays at 3.
        row(lv, 0).findViewById(R.id.goDing).performClick();
        assertEquals("已经点赞！", toast());
        assertEquals(3, server.table("praise").by("userDbid", me.getString("dbid")).size());
    }

    @Test
    public void searchModeListsTheFamilysPostsHoldingTheWords() {
        JSONObject owner = user("13908000004", "123456");
        JSONObject found = post(owner, "钟点兼职", 1, "南京市", "k1");
        // Only found holds 传单 in 钟点兼职; the second post lacks the words and the third has them in
        // another category, so exactly one row must show.
        found.put("detaile", "周末发传单, 日结");
        post(owner, "钟点兼职", 1, "南京市", "k1");
        post(owner, "产品买卖", 1, "南京市", "k1").put("detaile", "周末发传单");
        app.cityDbid = "city-07";
        JobActivity a = start(JobActivity.class, new Intent(app, JobActivity.class).putExtra("qgtc", "同城").putExtra("ss", "ss")
                .putExtra("higherType", "钟点兼职").putExtra("ssDetaile", "传单").putExtra("ssDbid", ""));
        ListView lv = a.findViewById(R.id.rewardLoadListView);
        waitFor("the found post", () -> rows(lv) == 1 && shows(row(lv, 0), found.getString("title")));
    }

    @Test
    public void productsListTheCategoryTheyArePublishedUnderAndAskAgainForAPageTheServerRefused() {
        Class16Activity publish = start(Class16Activity.class);
        click(publish, R.id.class4); // 工艺文玩
        // The dbid that the publish screen passes on for the crafts category, so the post's
        // category matches the popup's.
        String crafts = shadowOf(publish).getNextStartedActivity().getStringExtra("dbid");
        JSONObject owner = user("13908000005", "123456");
        // One crafts post and ten k1 posts make 11: the first page shows 10, and the 11th arrives
        // only after a page request.
        JSONObject craft = post(owner, "产品买卖", 1, "杭州市", crafts);
        for (int i = 0; i < 10; i++) {
            post(owner, "产品买卖", 1, "杭州市", "k1");
        }
        app.cityDbid = "city-11";
        ProductActivity a = start(ProductActivity.class, new Intent(app, ProductActivity.class).putExtra("qgtc", "同城"));
        ListView lv = a.findViewById(R.id.rewardLoadListView);
        waitFor("the first page", () -> rows(lv) == 10);
        // The next page request is refused first; the swipe after it must still bring row 11.
        refusedPull(a);
        swipe(a, 300, 100);
        waitFor("the second page", () -> rows(lv) == 11);

        click(a, R.id.ll_2);
        // The fourth top-level category in the popup is the crafts one, so only the craft post
        // remains.
        clickRow(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview_left), 3);
        waitFor("the crafts", () -> rows(lv) == 1 && shows(row(lv, 0), craft.getString("title")));
    }
}
