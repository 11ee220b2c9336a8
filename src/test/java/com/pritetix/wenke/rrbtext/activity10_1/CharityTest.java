/*
 * Seeds charity projects straight into the server's msg table and checks the older charity list.
 * Only the selected kind is shown, and each row's progress is the share of its run already gone.
 * The pushed project fills the carousel, and a row opens the project page. project sets createDate
 * ran days back and validTime run days after it, so progress follows from those two numbers.
 */
package com.pritetix.wenke.rrbtext.activity10_1;

import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity.XiangMuXiangQingActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older charity list: projects by kind, their progress, the carousel, and a project's page. */
public class CharityTest extends TradeTest {
    /**
     * twotype values the projects are filed under; the first tab lists ZHUXUE and protect_rb_2
     * lists ZHUYI.
     */
    public static final String ZHUXUE = "ead541e9-19bc-4437-b829-f10b206293f3";
    public static final String ZHUYI = "8b337e11-fe03-425a-88d4-c81dee416587";
    public static final String QITA = "275ef1b9-43b4-4b93-89e7-866003a3f03f";
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    /** A charity project that runs run days, ran of them gone. */
    public static JSONObject project(JSONObject owner, String kind, String title, int ran, int run) {
        JSONObject m = new JSONObject();
        m.put("userDbid", owner.getString("dbid"));
        m.put("type", "慈善公益");
        m.put("twotype", kind);
        m.put("helporshare", 1);
        m.put("title", title);
        m.put("detaile", "为山区孩子募集课本");
        m.put("mainImg", "");
        m.put("recipient", "山区小学");
        m.put("executeOrg", "仁人帮公益");
        m.put("rmbMoney", 1000);
        m.put("msgStatus", 1);
        // ran * DAY is a long product; for example, ran 5 and run 10 start five days back and end
        // five days ahead.
        long created = System.currentTimeMillis() - ran * DAY;
        m.put("createDate", created);
        m.put("validTime", created + run * DAY);
        return server.table("msg").add(m);
    }

    private List<String> titles(CharityActivity a) {
        List<String> t = new ArrayList<>();
        // Reads the title of every record row the list holds.
        for (int i = 0; i < rows(a, R.id.rewardLoadListView); i++) {
            t.add(rowText(a, R.id.rewardLoadListView, i, R.id.syb_tv1));
        }
        return t;
    }

    @Test
    public void listsProjectsByKindWithTheirProgressAndOpensTheirPage() {
        JSONObject owner = loggedIn("13913000001");
        project(owner, ZHUXUE, "山区助学一", 5, 10).put("push", 1);
        project(owner, ZHUXUE, "山区助学二", 20, 10);
        project(owner, ZHUYI, "病童助医", 1, 10);
        // A project without validTime, expected at 100%.
        project(owner, ZHUXUE, "长期助学", 1, 10).remove("validTime");
        CharityActivity a = start(CharityActivity.class);
        waitFor("the projects", () -> titles(a).contains("山区助学二"));
        List<String> zhuxue = titles(a);
        // 山区助学一 is both newer and pushed, and it is expected first.
        assertTrue(zhuxue.indexOf("山区助学一") < zhuxue.indexOf("山区助学二"));
        assertFalse(zhuxue.contains("病童助医"));
        // 5 of 10 days gone is 50%; 20 days gone on a 10-day run is held at 100%.
        assertEquals("50%", rowText(a, R.id.rewardLoadListView, zhuxue.indexOf("山区助学一"), R.id.jindu0));
        assertEquals("100%", rowText(a, R.id.rewardLoadListView, zhuxue.indexOf("山区助学二"), R.id.jindu0));
        assertEquals("100%", rowText(a, R.id.rewardLoadListView, zhuxue.indexOf("长期助学"), R.id.jindu0));
        assertEquals("暂无更多", text(a, R.id.tv_more));
        waitFor("the carousel", () -> ((LinearLayout) a.findViewById(R.id.dots_ll)).getChildCount() > 0);
        // One page, since only one project was pushed.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.top_news_viewpager_ll)).getChildCount());

        a.findViewById(R.id.protect_rb_2).performClick();
        waitFor("the other kind", () -> titles(a).contains("病童助医"));
        assertFalse(titles(a).contains("山区助学一"));
        clickRow(a, R.id.rewardLoadListView, titles(a).indexOf("病童助医"));
        XiangMuXiangQingActivity page = next(a, XiangMuXiangQingActivity.class);
        waitFor("the project page", () -> "病童助医".equals(text(page, R.id.tv_xmmc)));
        // 1 of 10 days gone shows as 10%.
        assertEquals("10%", text(page, R.id.tv_progress));
    }
}
