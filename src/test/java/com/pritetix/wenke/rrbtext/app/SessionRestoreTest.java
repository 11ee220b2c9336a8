/*
 * Checks that a user dbid stored under userDbid in the renrenbang preferences makes a fresh app
 * start fetch that user. It then compares the loaded user's dbid and phone with the seeded row.
 */
package com.pritetix.wenke.rrbtext.app;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A saved user dbid makes a new app start load that user from the server. */
public class SessionRestoreTest extends AppTest {
    private JSONObject saved;

    @Override
    protected void beforeAppStart() {
        saved = user("13800000010", "pass123");
        // Written with commit, which writes synchronously, so the value is stored before this hook
        // returns.
        app.getSharedPreferences("renrenbang", Context.MODE_PRIVATE).edit()
                .putString("userDbid", saved.getString("dbid")).commit();
    }

    @Test
    public void savedDbidLoadsUserOnStart() {
        // The load is asynchronous, so the test polls until getUser_2 is non-null.
        waitFor("the user to load", () -> app.getUser_2() != null);
        assertEquals(saved.getString("dbid"), app.getUser_2().getDbid());
        assertEquals("13800000010", app.getUser_2().getPhone());
    }
}
