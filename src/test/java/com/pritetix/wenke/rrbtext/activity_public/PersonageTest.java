/*
 * Opens Personage with a dbid in the intent and checks that the page fills from the server's user
 * record, and that an unknown dbid closes the page with a toast.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's page, opened from a post with the user's dbid. */
public class PersonageTest extends AppTest {

    @Test
    public void showsTheUserFromTheServer() {
        loggedIn("13906000041");
        JSONObject u = user("13906000042", "123456");
        u.put("nickname", "热心的小王");
        u.put("credit", 95);
        u.put("partNum", 12);
        u.put("sign", "乐于助人");
        Personage p = start(Personage.class, new Intent(app, Personage.class).putExtra("dbid", u.getString("dbid")));
        // The nickname lands in home_help_Address, and the wait covers the asynchronous load.
        waitFor("the user", () -> "热心的小王".equals(text(p, R.id.home_help_Address)));
        // credit and partNum are shown with the prefix "信用" and the suffix "单".
        assertEquals("信用95", text(p, R.id.credit));
        assertEquals("12单", text(p, R.id.credit2));
        assertEquals("乐于助人", text(p, R.id.qianming));
    }

    @Test
    public void anUnknownUserClosesThePage() {
        // This test does not log in, and the dbid matches no user row.
        Personage p = start(Personage.class, new Intent(app, Personage.class).putExtra("dbid", "no-such-user"));
        waitFor("the answer", p::isFinishing);
        assertTrue(toast().contains("不存在"));
    }
}
