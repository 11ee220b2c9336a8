/*
 * Seeds two urgent posts in one city, one open for ten minutes and one already expired. A second
 * user goes from the same-city urgent list to the open post and takes it. The test checks the
 * order the server records and that the list is empty afterwards.
 */
package com.pritetix.wenke.rrbtext.activity00_sos;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The urgent list and an urgent post: shown with its countdown, and taken. */
public class SOSTest extends CategoryTest {

    @Test
    public void anUrgentPostIsListedShownAndTakenAndLeavesTheList() {
        JSONObject owner = user("13908000031", "123456");
        JSONObject sos = post(owner, "紧急发布", 1, "青岛市", "k1");
        // Ten minutes after creation; with a little time passed, the countdown reads 9 or 10
        // minutes, hence the pattern below.
        sos.put("validTime", sos.getLongValue("createDate") + 10 * 60000L);
        sos.put("tmpTotal", 8);
        // Expired a second ago, so only the first post may be listed.
        post(owner, "紧急发布", 1, "青岛市", "k1").put("validTime", System.currentTimeMillis() - 1000);
        JSONObject me = loggedIn("13908000032");
        app.cityDbid = "city-04";
        SOSActivity list = start(SOSActivity.class, new android.content.Intent(app, SOSActivity.class).putExtra("qgtc", "同城"));
        ListView lv = list.findViewById(R.id.lv_sos);
        waitFor("the open urgent posts", () -> rows(lv) == 1 && shows(row(lv, 0), sos.getString("detaile")));
        clickRow(lv, 0);
        SOS2Activity p = next(list, SOS2Activity.class);
        waitFor("the post", () -> sos.getString("detaile").equals(text(p, R.id.info_tv_content)));
        assertEquals("8元", text(p, R.id.xsje));
        assertTrue(text(p, R.id.djsTime), text(p, R.id.djsTime).matches("距离需求截止时间还有：(9|10)分钟"));

        click(p, R.id.btn_canyu);
        waitFor("the deal", p::isFinishing);
        assertEquals(me.getString("dbid"), server.table("msgorder").by("msgDbid", sos.getString("dbid")).get(0).getString("sellerDbid"));
        returnResult(p, list);
        // Once taken, the post is gone from the list on return.
        assertEquals(0, rows(lv));
    }
}
