/*
 * Sends parts through CanYuXiangQingActivity and checks the server's refusals. A second part from
 * the same user is refused with a toast and the screen stays open, and a post someone has already
 * taken accepts no part. The part table must end with only the first part.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Taking part in a help post: once per user, and only while it is open. */
public class TakePartTest extends CategoryTest {

    /** CanYuXiangQingActivity with the Bundle the environment post fills; sends a part. */
    private CanYuXiangQingActivity takePart(JSONObject post, JSONObject owner) {
        // partuser comes from the cached user, so the caller must log in before calling this.
        CanYuXiangQingActivity c = start(CanYuXiangQingActivity.class, new Intent(app, CanYuXiangQingActivity.class)
                .putExtra("title", post.getString("title")).putExtra("name", owner.getString("nickname"))
                .putExtra("msgdbid", post.getString("dbid")).putExtra("userdbid", owner.getString("dbid"))
                .putExtra("username", owner.getString("username")).putExtra("urlImg", owner.getString("urlImg"))
                .putExtra("grade", 0).putExtra("sign", "").putExtra("createDate", post.getLongValue("createDate"))
                .putExtra("tmpTotal", 0L).putExtra("partuser", app.getUser_2().getDbid()).putExtra("twoType", "k1"));
        // tv_ok sends the part, and callers wait for the outcome.
        click(c, R.id.tv_ok);
        return c;
    }

    @Test
    public void aSecondPartOrAPartInATakenPostIsRefused() {
        JSONObject owner = user("13908000041", "123456");
        JSONObject post = post(owner, "环境保护", 1, "济宁市", "k1");
        JSONObject me = loggedIn("13908000042");
        CanYuXiangQingActivity first = takePart(post, owner);
        waitFor("the part", first::isFinishing);
        CanYuXiangQingActivity again = takePart(post, owner);
        waitFor("the refusal", () -> "您已参与过该信息".equals(toast()));
        // A refused part keeps the screen open.
        assertFalse(again.isFinishing());

        JSONObject taken = post(owner, "环境保护", 1, "济宁市", "k1");
        // take() marks the post as taken before the part is sent.
        take(user("13908000043", "123456"), taken);
        takePart(taken, owner);
        waitFor("the refusal", () -> "该信息不能参与".equals(toast()));
        // Of the three attempts, only the first left a row.
        assertEquals(1, server.table("part").by("userDbid", me.getString("dbid")).size());
    }
}
