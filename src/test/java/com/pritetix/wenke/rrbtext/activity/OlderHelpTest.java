package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.OlderMineTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_help.CancleHelpActivity1;
import com.pritetix.wenke.rrbtext.activity_help.DoneHelpActivity;
import com.pritetix.wenke.rrbtext.activity_help.TimeoutHelpActivity;
import com.pritetix.wenke.rrbtext.activity_help.UnPayHelpActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My help posts, the older screens: counts, participants and confirming one, the review, the status lists. */
public class OlderHelpTest extends OlderMineTest {

    @Test
    public void confirmingAParticipantFinishesThePostAndTheOwnerReviewsTheHelper() {
        JSONObject me = loggedIn("13912000001");
        JSONObject a = user("13912000002", "123456");
        JSONObject b = user("13912000003", "123456");
        JSONObject post = post(me, 1, 20);
        // validTime is 7,230,000 ms after creation, which is 2 h 0 min 30 s, so the time shown for
        // the post starts with 2时0分; startsWith leaves the seconds free.
        post.put("validTime", post.getLongValue("createDate") + 7230000);
        part(post, a, 1);
        JSONObject chosen = part(post, b, 1);
        // This second post at msgStatus 10 gives the done count of one; the first post, with its
        // participants, gives the in-progress count of one.
        post(me, 1, 0).put("msgStatus", 10);
        MyHelpActivity hub = start(MyHelpActivity.class);
        waitFor("the counts", () -> "进行中1条".equals(text(hub, R.id.tv_undonenum)));
        assertEquals("已完成1条", text(hub, R.id.tv_donenum));

        MyService1Activity service = start(MyService1Activity.class);
        click(service, R.id.rl_line2);
        CompletedHelpActivity waiting = next(service, CompletedHelpActivity.class);
        waitFor("the post with participants", () -> rows(waiting, R.id.lv_help) == 1);
        assertTrue(rowText(waiting, R.id.lv_help, 0, R.id.tv_helptime).startsWith("2时0分"));
        clickRow(waiting, R.id.lv_help, 0);
        JXZQZActivity jx = next(waiting, JXZQZActivity.class);
        waitFor("the participants", () -> rows(jx, R.id.lv_partake) == 2);
        assertEquals(nick(a), rowText(jx, R.id.lv_partake, 0, R.id.tv_title));
        assertEquals(nick(b), rowText(jx, R.id.lv_partake, 1, R.id.tv_title));
        assertEquals(nick(me), text(jx, R.id.home_help_Address));
        // Confirms b, the participant in row 1.
        row(jx, R.id.lv_partake, 1).findViewById(R.id.tv_ok).performClick();
        waitFor("the confirmation", jx::isFinishing);
        assertEquals(1, shadowOf(jx).getResultCode());
        assertEquals(5, chosen.getIntValue("status"));
        // The participant who was not chosen, a, ends at status 10. The chosen part goes to 5, the
        // post to 20 and b's partNum to 1.
        assertEquals(10, server.table("part").by("userDbid", a.getString("dbid")).get(0).getIntValue("status"));
        assertEquals(20, post.getIntValue("msgStatus"));
        assertEquals(1, b.getIntValue("partNum"));

        click(hub, R.id.rl_line1);
        MyHelpWanChengActivity done = next(hub, MyHelpWanChengActivity.class);
        waitFor("the finished post", () -> rows(done, R.id.lv_help) == 1);
        assertEquals("20.0元", rowText(done, R.id.lv_help, 0, R.id.tv_money));
        clickRow(done, R.id.lv_help, 0);
        MyQiuZu_PJActivity review = next(done, MyQiuZu_PJActivity.class);
        waitFor("the helper", () -> nick(b).equals(text(review, R.id.home_help_Address)));
        // The review must be stored against the chosen participation, from the owner to the
        // helper, with the four stars as conform.
        type(review, R.id.et_message, "来得很及时");
        ((RatingBar) review.findViewById(R.id.rb_normal1)).setRating(4);
        click(review, R.id.pingjia);
        waitFor("the review", review::isFinishing);
        JSONObject e = server.table("evaluate").by("partDbid", chosen.getString("dbid")).get(0);
        assertEquals(me.getString("dbid"), e.getString("userDbid"));
        assertEquals(b.getString("dbid"), e.getString("toUserDbid"));
        assertEquals(4, e.getIntValue("conform"));
    }

    @Test
    public void aRewardPaidAheadComesBackOnCancelAndTheCancelledPostIsPublishedAgain() {
        // A balance of 50 minus the reward of 30 leaves the 20 checked after paying.
        JSONObject me = payer("13912000011", 50);
        JSONObject post = post(me, 1, 30);
        JSONObject p = part(post, user("13912000012", "123456"), 1);
        UnPayHelpActivity unpaid = start(UnPayHelpActivity.class);
        waitFor("the unpaid post", () -> rows(unpaid, R.id.lv_help) == 1);
        row(unpaid, R.id.lv_help, 0).findViewById(R.id.tv_gotopay).performClick();
        PayActivity pay = next(unpaid, PayActivity.class);
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the payment", pay::isFinishing);
        assertEquals(20.0, me.getDoubleValue("rmb"), 0.001);
        assertEquals(1, post.getIntValue("rewardPaid"));

        CompletedHelpActivity1 going = start(CompletedHelpActivity1.class);
        waitFor("the open post", () -> rows(going, R.id.lv_help) == 1);
        // Cancelling a post whose reward is paid must refund all 30, restoring 50. It sets the
        // post to 25 and the participant to 10.
        row(going, R.id.lv_help, 0).findViewById(R.id.img_help_escYss).performClick();
        waitFor("the cancel", () -> post.getIntValue("msgStatus") == 25);
        assertEquals(50.0, me.getDoubleValue("rmb"), 0.001);
        assertEquals(10, p.getIntValue("status"));

        CancleHelpActivity1 cancelled = start(CancleHelpActivity1.class);
        waitFor("the cancelled post", () -> rows(cancelled, R.id.lv_help) == 1);
        // The cancelled row offers republishing. After it the post is back at msgStatus 1 and
        // drops out of the cancelled list.
        TextView again = row(cancelled, R.id.lv_help, 0).findViewById(R.id.jihuo);
        assertEquals("重新发布", again.getText().toString());
        again.performClick();
        waitFor("the post open again", () -> post.getIntValue("msgStatus") == 1);
        waitFor("the list to empty", () -> rows(cancelled, R.id.lv_help) == 0);
    }

    @Test
    public void doneAndTimedOutListsAndADoneDealOpensTheSale() {
        JSONObject me = loggedIn("13912000021");
        JSONObject dealt = post(me, 1, 15);
        // The deal taken by another user, with the post at msgStatus 10, fills the done list; the
        // post at 30 fills the timed-out list.
        JSONObject deal = take(user("13912000022", "123456"), dealt);
        dealt.put("msgStatus", 10);
        post(me, 1, 0).put("msgStatus", 30);
        TimeoutHelpActivity timedOut = start(TimeoutHelpActivity.class);
        waitFor("the expired post", () -> rows(timedOut, R.id.lv_help) == 1);
        DoneHelpActivity done = start(DoneHelpActivity.class);
        waitFor("the done post", () -> rows(done, R.id.lv_help) == 1);
        clickRow(done, R.id.lv_help, 0);
        // Only the intent is checked: it must target MySellDetailActivity and carry the deal's
        // dealCode.
        Intent sale = shadowOf(done).getNextStartedActivity();
        assertEquals(MySellDetailActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(deal.getString("dealCode"), sale.getStringExtra("dealCode"));
    }

    @Test
    public void aParticipantConfirmedMeanwhileLeavesNoOtherToConfirmAndTheOwnerRatesTwiceAtMost() {
        JSONObject me = loggedIn("13912000031");
        JSONObject post = post(me, 1, 0);
        JSONObject helper = user("13912000032", "123456");
        JSONObject first = part(post, helper, 1);
        JSONObject second = part(post, user("13912000033", "123456"), 1);
        Intent open = new Intent(app, JXZQZActivity.class).putExtra("msgdbid", post.getString("dbid"))
                .putExtra("msgTitle", "帮忙清理河道").putExtra("twodbid", "t1").putExtra("msgStatus", "8");
        // Two copies of the participant screen open from the same intent and both load the two
        // participants. As a result, stale still lists the second participant after jx confirms
        // the first.
        JXZQZActivity stale = start(JXZQZActivity.class, open);
        JXZQZActivity jx = start(JXZQZActivity.class, open);
        waitFor("the participants", () -> rows(stale, R.id.lv_partake) == 2 && rows(jx, R.id.lv_partake) == 2);
        row(jx, R.id.lv_partake, 0).findViewById(R.id.tv_ok).performClick();
        waitFor("the confirmation", jx::isFinishing);
        // Confirming from the stale screen must be refused: the dialog closes, the screen stays
        // open, and the statuses remain 5 and 10.
        row(stale, R.id.lv_partake, 1).findViewById(R.id.tv_ok).performClick();
        waitFor("the refusal", () -> !dialog().isShowing());
        assertEquals(false, stale.isFinishing());
        assertEquals(5, first.getIntValue("status"));
        assertEquals(10, second.getIntValue("status"));

        // Three visits to the review screen. The first shows 首次评价 and the later ones 追加评价. The
        // button is enabled only on the first two, so exactly two of my evaluations are stored.
        for (int i = 0; i < 3; i++) {
            MyQiuZu_PJActivity review = start(MyQiuZu_PJActivity.class, new Intent(app, MyQiuZu_PJActivity.class)
                    .putExtra("msgDbid", post.getString("dbid")).putExtra("msgTitle", "帮忙清理河道").putExtra("seekOrHelp", "1"));
            waitFor("the participant", () -> nick(helper).equals(text(review, R.id.home_help_Address)));
            assertEquals(i == 0 ? "首次评价" : "追加评价", text(review, R.id.pingjia));
            assertEquals(i < 2, review.findViewById(R.id.pingjia).isEnabled());
            if (i < 2) {
                type(review, R.id.et_message, "评价" + i);
                click(review, R.id.pingjia);
                waitFor("the review", review::isFinishing);
            }
        }
        assertEquals(2, server.table("evaluate").by("userDbid", me.getString("dbid")).size());
    }
}
