/*
 * Drives the check-in screen against the test server's user record. signer seeds the user's last
 * check-in date and streak. checkIn reads the streak label, presses the button, waits for the
 * answer and reads the label again. One test checks that the streak grows after yesterday's
 * check-in and restarts after a gap. The other changes the server record after the screen has
 * loaded, as another device would, and checks that the click earns nothing.
 */
package com.pritetix.wenke.rrbtext.activity;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.entity.User;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** The daily check-in's streak, and a check-in the server already has for the day. */
public class SignTest extends AppTest {

    /** A logged-in user whose last check-in was daysAgo days ago, with that streak. */
    private JSONObject signer(String phone, int daysAgo, String streak) {
        JSONObject u = user(phone, "123456");
        // LocalDate.toString gives the ISO form, so daysAgo 1 stores yesterday's yyyy-MM-dd date.
        u.put("signDate", LocalDate.now().minusDays(daysAgo).toString());
        u.put("continueTime", streak);
        return logIn(u);
    }

    private Sign_Activity checkIn(String before, String after) {
        Sign_Activity s = start(Sign_Activity.class);
        // Read before the click, so this is the streak the screen loaded rather than the result of
        // checking in.
        assertEquals(before, text(s, R.id.qdts));
        click(s, R.id.sign);
        waitFor("the check-in", () -> "已签到".equals(text(s, R.id.sign)));
        assertEquals(after, text(s, R.id.qdts));
        return s;
    }

    @Test
    public void theStreakGrowsDayAfterDayAndStartsAgainAfterAMissedDay() {
        JSONObject daily = signer("13911000011", 1, "3");
        checkIn("已连续签到3天", "已连续签到4天");
        assertEquals("4", daily.getString("continueTime"));
        JSONObject missed = signer("13911000012", 2, "5");
        // With the last check-in two days ago and a streak of 5, the screen shows 0 and the click
        // restarts the streak at 1, earning 5 rrb.
        checkIn("已连续签到0天", "已连续签到1天");
        assertEquals(5, missed.getIntValue("rrb"));
    }

    @Test
    public void aSecondCheckInTheSameDayFromAnotherDeviceEarnsNothing() {
        JSONObject me = signer("13911000013", 3, "0");
        User cached = app.getUser_2();
        Sign_Activity s = start(Sign_Activity.class);
        // The edits below must land after this reload, so the screen still holds the
        // three-days-ago record when the button is pressed.
        waitFor("the screen's reload of the user", () -> app.getUser_2() != cached);
        me.put("signDate", LocalDate.now().toString());
        me.put("continueTime", "1");
        click(s, R.id.sign);
        waitFor("the answer", () -> "已签到".equals(text(s, R.id.sign)));
        assertEquals("已连续签到1天", text(s, R.id.qdts));
        assertEquals(0, me.getIntValue("rrb"));
        assertEquals(0, server.table("rrbdetail").by("userDbid", me.getString("dbid")).size());
    }
}
