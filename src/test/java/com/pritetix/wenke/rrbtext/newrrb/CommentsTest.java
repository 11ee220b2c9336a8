/*
 * Stores a post with a chosen number of comments straight into the server's comment table, then
 * opens QBPLActivity on that post and checks paging, the newest-first order and replies. The
 * comments helper waits for the first page, which holds at most ten rows, before a test goes on.
 * The reply helper taps the reply button inside a row, idles so the popup it opens has been shown,
 * then types into the popup's edit field and presses its send button.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** All comments of a post, page by page, and a reply to one. */
public class CommentsTest extends TradeTest {

    /** QBPLActivity on a post with `count` comments, the newest first; waits for the first page. */
    private QBPLActivity comments(String phone, int count) {
        JSONObject owner = user(phone, "123456");
        JSONObject post = post(owner, 2, 0);
        for (int i = 1; i <= count; i++) {
            JSONObject c = new JSONObject();
            c.put("msgDbid", post.getString("dbid"));
            c.put("createBy", owner.getString("dbid"));
            c.put("detaile", "评论" + i);
            // createDate grows with i, so the last comment added is the newest; with 12 comments,
            // row 0 should read 评论12.
            c.put("createDate", 1000L * i);
            server.table("comment").add(c);
        }
        QBPLActivity q = start(QBPLActivity.class, new Intent(app, QBPLActivity.class).putExtra("msgDbid", post.getString("dbid")));
        // The first page is capped at ten rows: 12 comments give 10 rows here, and one comment
        // gives 1.
        waitFor("the first page", () -> rows(list(q)) == Math.min(count, 10));
        return q;
    }

    private ListView list(QBPLActivity q) {
        return q.findViewById(R.id.commentList);
    }

    /** Taps 回复 under a comment and sends the words from the popup. */
    private void reply(QBPLActivity q, int pos, String words) {
        row(list(q), pos).findViewById(R.id.comment_reply).performClick();
        idle();
        // The edit field is reached through a static field of the popup class, after idle() has
        // let the tap's work run.
        FinishProjectPopupWindows.commentEdit.setText(words);
        FinishProjectPopupWindows.commentEdit.getRootView().findViewById(R.id.commentButton).performClick();
        idle();
    }

    @Test
    public void allCommentsPageByPageAndAReplyIsSaved() {
        JSONObject me = loggedIn("13906000021");
        QBPLActivity q = comments("13906000022", 12);
        assertEquals("评论12", ((TextView) row(list(q), 0).findViewById(R.id.comment_content)).getText().toString());
        // The next load appends the remaining 2 of the 12 comments.
        q.onLoad();
        waitFor("the second page", () -> rows(list(q)) == 12);

        reply(q, 0, "说得好");
        // The reply is looked up by the logged-in user's dbid, not the post owner's, because the
        // reply is sent as the logged-in user.
        waitFor("the reply", () -> server.table("reply").by("userDbid", me.getString("dbid")).size() == 1);
        JSONObject saved = server.table("reply").by("userDbid", me.getString("dbid")).get(0);
        assertEquals("说得好", saved.getString("detaile"));
        waitFor("the reply on screen", () -> row(list(q), 0).<LinearLayout>findViewById(R.id.reply_list).getChildCount() == 1);
        assertTrue(((TextView) row(list(q), 0).<LinearLayout>findViewById(R.id.reply_list).getChildAt(0)).getText().toString().endsWith("说得好"));
    }

    @Test
    public void emptyReplyIsRefused() {
        JSONObject me = loggedIn("13906000023");
        QBPLActivity q = comments("13906000024", 1);
        // Spaces alone count as no content: the test expects the error toast and no stored reply.
        reply(q, 0, "   ");
        assertEquals("输入内容有误", toast());
        assertTrue(server.table("reply").by("userDbid", me.getString("dbid")).isEmpty());
    }
}
