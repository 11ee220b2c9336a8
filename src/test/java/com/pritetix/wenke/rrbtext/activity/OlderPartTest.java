/*
 * Drives the help-post screens where the logged-in user took part in other users' posts. Each test
 * seeds users, posts and participations on the stub server, opens the screens under Robolectric
 * and waits for their asynchronous loads. It then checks the rendered views and the rows the
 * screens wrote back. The objects the helpers return are the server's own rows, so a `put` on one
 * changes what the screens load, and later assertions read the screens' writes straight off them.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.OlderMineTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.EvaluateActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My participations in other users' help posts: by status, and rating the publisher. */
public class OlderPartTest extends OlderMineTest {

    @Test
    public void myParticipationsByStatusAndTheReviewOfThePublisher() {
        // One participation is on a post forced to msgStatus 20. The other two are on posts left
        // at their default status, with part arguments 1 and 10. The hub must count one finished
        // and one in progress, and the waiting and cancelled lists must each hold one row.
        JSONObject me = loggedIn("13912000201");
        JSONObject owner = user("13912000202", "123456");
        JSONObject done = post(owner, 1, 10);
        done.put("msgStatus", 20);
        JSONObject p = part(done, me, 5);
        part(post(owner, 1, 0), me, 1);
        part(post(owner, 1, 0), me, 10);
        MyPart1Activity hub = start(MyPart1Activity.class);
        // Once the async load has filled one counter, the other is asserted directly.
        waitFor("the counts", () -> "已完成1条".equals(text(hub, R.id.tv_donenum)));
        assertEquals("进行中1条", text(hub, R.id.tv_undonenum));
        MyPartActivity older = start(MyPartActivity.class);
        // The older hub is a separate screen with its own total, which counts two of the three
        // participations.
        waitFor("the older counts", () -> "2".equals(text(older, R.id.tv_allnum)));
        // Each hub tile starts its own list screen; `next` takes the activity the hub started, so
        // the hub can be clicked again for the next tile.
        click(hub, R.id.ll_partundone);
        WWC_CanYuActivity waiting = next(hub, WWC_CanYuActivity.class);
        waitFor("the waiting one", () -> rows(waiting, R.id.lv_help) == 1);
        click(hub, R.id.ll_partout);
        PartCancelActivity out = next(hub, PartCancelActivity.class);
        waitFor("the cancelled one", () -> rows(out, R.id.lv_help) == 1);

        click(hub, R.id.ll_partdone);
        YWC_CanYuActivity finished = next(hub, YWC_CanYuActivity.class);
        waitFor("the finished one", () -> rows(finished, R.id.lv_help) == 1);
        assertEquals("我来帮忙", rowText(finished, R.id.lv_help, 0, R.id.tv_helpcontent));
        clickRow(finished, R.id.lv_help, 0);
        MyCanYv_PJActivity review = next(finished, MyCanYv_PJActivity.class);
        // The review screen is ready when it shows the publisher's nickname in home_help_Address.
        waitFor("the publisher", () -> nick(owner).equals(text(review, R.id.home_help_Address)));
        type(review, R.id.et_message, "说明清楚");
        click(review, R.id.pingjia);
        waitFor("the review", review::isFinishing);
        // Submitting finishes the screen with result code 11. It stores one evaluate row keyed by
        // the participation's dbid and addressed to the owner, and it sets the participation's
        // evaluateFlag to "1".
        assertEquals(11, shadowOf(review).getResultCode());
        JSONObject e = server.table("evaluate").by("partDbid", p.getString("dbid")).get(0);
        assertEquals(owner.getString("dbid"), e.getString("toUserDbid"));
        assertEquals("1", p.getString("evaluateFlag"));
    }

    @Test
    public void thePublishersPageOffersARatingUntilOneIsGivenAndAnEmptyOneIsNotSent() {
        JSONObject me = loggedIn("13912000211");
        JSONObject owner = user("13912000212", "123456");
        JSONObject post = post(owner, 1, 0);
        post.put("msgStatus", 20);
        JSONObject p = part(post, me, 5);
        // Opens the detail screen directly with the extras it reads; the same intent is reused
        // below to reopen it after rating.
        Intent open = new Intent(app, YWCBF_XQActivity.class).putExtra("msgdbid", post.getString("dbid"))
                .putExtra("msgTitle", "帮忙清理河道").putExtra("twodbid", "t1").putExtra("msgStatus", "2");
        YWCBF_XQActivity page = start(YWCBF_XQActivity.class, open);
        waitFor("the publisher", () -> rows(page, R.id.lv_partake) == 1);
        assertEquals(nick(owner), rowText(page, R.id.lv_partake, 0, R.id.tv_title));
        row(page, R.id.lv_partake, 0).findViewById(R.id.tv_ok_pinlun).performClick();
        EvaluateActivity rate = next(page, EvaluateActivity.class);
        // An empty rating is refused on the spot with 评价不能为空！ ("rating must not be empty").
        click(rate, R.id.ll_submit);
        assertEquals("评价不能为空！", toast());
        ((EditText) rate.findViewById(R.id.et_message)).setText("人很好");
        click(rate, R.id.ll_submit);
        waitFor("the rating", rate::isFinishing);
        // Delivering the rating screen's result makes the detail page finish itself.
        returnResult(rate, page);
        assertEquals(true, page.isFinishing());
        JSONObject rating = server.table("evaluate").by("partDbid", p.getString("dbid")).get(0);
        assertEquals("人很好", rating.getString("content"));
        assertEquals("1", rating.getString("evaluateType"));

        // After a rating exists, the publisher's row shows the view action tv_ok_look in place of
        // the rate action.
        YWCBF_XQActivity again = start(YWCBF_XQActivity.class, open);
        waitFor("the publisher", () -> rows(again, R.id.lv_partake) == 1);
        assertEquals(true, row(again, R.id.lv_partake, 0).findViewById(R.id.tv_ok_look).getVisibility() == android.view.View.VISIBLE);
    }
}
