/*
 * Covers share posts (type 2) and the service requests other users file on them, from both sides.
 * The owner sees counts and lists by status, reactivates a cancelled post and answers a request.
 * The requester pays, sees the answer, confirms and is rated. Every test seeds rows on the stub
 * server and reads the screens' writes back from the same row objects. The last test checks that a
 * non-owner cannot list requests and that an unanswered request cannot be confirmed.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.OlderMineTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.SerReplayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My share posts and service requests on them: the owner's lists and answer, the requester's pay, confirm and rating. */
public class OlderShareServiceTest extends OlderMineTest {

    @Test
    public void mySharePostsReactivateACancelledOneAndTheOwnerAnswersARequest() {
        // The open post (reward 40.5) carries one request from another user. The other two posts
        // are forced to msgStatus 25 and 10, and the three spread one each over the in-progress
        // count, the done list and the cancelled list.
        JSONObject me = loggedIn("13912000101");
        JSONObject open = post(me, 2, 40.5);
        JSONObject asked = serve(open, user("13912000102", "123456"), 8);
        JSONObject cancelled = post(me, 2, 0);
        cancelled.put("msgStatus", 25);
        post(me, 2, 0).put("msgStatus", 10);
        MyShareActivity hub = start(MyShareActivity.class);
        waitFor("the counts", () -> "进行中1条".equals(text(hub, R.id.tv_undonenum)));
        // The hub's total is the text of the first child of ll_allnum. It reads "2" although three
        // posts exist.
        assertEquals("2", ((TextView) ((LinearLayout) hub.findViewById(R.id.ll_allnum)).getChildAt(0)).getText().toString());
        click(hub, R.id.ll_timeout);
        DoneShareActivity done = next(hub, DoneShareActivity.class);
        waitFor("the done post", () -> rows(done, R.id.lv_help) == 1);
        click(hub, R.id.ll_cancle);
        ShareCancelActivity c = next(hub, ShareCancelActivity.class);
        waitFor("the cancelled post", () -> rows(c, R.id.lv_help) == 1);
        // Tapping jihuo reactivates the cancelled post. By the time the dialog shows, its server
        // row already has msgStatus 1.
        row(c, R.id.lv_help, 0).findViewById(R.id.jihuo).performClick();
        waitFor("the activation", () -> c.myAlertDialog.isShowing());
        assertEquals(1, cancelled.getIntValue("msgStatus"));
        // Opened directly, this screen lists the one post a request is waiting on.
        ServiceCancelActivity waited = start(ServiceCancelActivity.class);
        waitFor("the post a request waits on", () -> rows(waited, R.id.lv_help) == 1);

        // The owner's request list for the open post. Its header formats the reward as 悬赏金额:
        // 40.5元, and the request starts as 未回复 (not answered).
        ShareUudoneDetailActivity requests = start(ShareUudoneDetailActivity.class,
                new Intent(app, ShareUudoneDetailActivity.class).putExtra("shareDbid", open.getString("dbid")));
        waitFor("the request", () -> rows(requests, R.id.lv_service) == 1);
        assertEquals("悬赏金额: 40.5元", text(requests, R.id.tv_qian));
        assertEquals("未回复", rowText(requests, R.id.lv_service, 0, R.id.tv_status));
        row(requests, R.id.lv_service, 0).findViewById(R.id.tv_goreplay).performClick();
        SerReplayActivity reply = next(requests, SerReplayActivity.class);
        // The reply screen titles itself with the request text that serve() seeded.
        assertEquals("服务要求: 周六上门修水管", text(reply, R.id.tv_msgtitle));
        type(reply, R.id.et_words, "周六上午九点到");
        click(reply, R.id.tv_ok);
        waitFor("the answer", reply::isFinishing);
        // Answering finishes with RESULT_OK. Once that result reaches the list, the list reloads,
        // the row reads 已回复, and the reply text is stored on the request row.
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        returnResult(reply, requests);
        waitFor("the answered request", () -> "已回复".equals(rowText(requests, R.id.lv_service, 0, R.id.tv_status)));
        assertEquals("周六上午九点到", asked.getString("reply"));
    }

    @Test
    public void myServiceRequestIsPaidAnsweredConfirmedAndRated() {
        // The requester starts with a balance of 100 and pays for a share priced 30, so 100 − 30
        // leaves 70.
        JSONObject me = payer("13912000111", 100);
        JSONObject owner = user("13912000112", "123456");
        JSONObject share = post(owner, 2, 30);
        JSONObject v = serve(share, me, 1);
        MyService1Activity hub = start(MyService1Activity.class);
        LinearLayout total = hub.findViewById(R.id.ll_allnum);
        // Waits until the hub has inflated exactly one child into ll_allnum and that child's
        // tv_num reads 1.
        waitFor("the counts", () -> total.getChildCount() == 1 && "1".equals(((TextView) total.getChildAt(0).findViewById(R.id.tv_num)).getText().toString()));
        click(hub, R.id.ll_serviceunpay);
        ServiceUnpayActivity unpaid = next(hub, ServiceUnpayActivity.class);
        waitFor("the unpaid request", () -> rows(unpaid, R.id.lv_help) == 1);
        // The price is shown as a double followed by the currency name, so 30 becomes "30.0 仁人币".
        assertEquals("30.0 仁人币", rowText(unpaid, R.id.lv_help, 0, R.id.tv_money));
        row(unpaid, R.id.lv_help, 0).findViewById(R.id.tv_gopay).performClick();
        PayActivity pay = next(unpaid, PayActivity.class);
        // btn_pay opens a pay-password keypad, and `keyboard` enters the digits on it.
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the payment", pay::isFinishing);
        returnResult(pay, unpaid);
        // After the payment result returns, the unpaid list reloads empty and shows its ll_kong
        // empty view. The request's serveStatus becomes 8.
        waitFor("the paid request to leave the list", () -> rows(unpaid, R.id.lv_help) == 0 && unpaid.findViewById(R.id.ll_kong).isShown());
        assertEquals(70.0, me.getDoubleValue("rmb"), 0.001);
        assertEquals(8, v.getIntValue("serveStatus"));

        // The owner's answer is simulated by writing reply and serveMsgStatus 15 straight into the
        // request row, so the in-progress list shows it as 已回复.
        v.put("reply", "周六上午九点到");
        v.put("serveMsgStatus", 15);
        click(hub, R.id.ll_serviceundone);
        ServiceUndoneActivity going = next(hub, ServiceUndoneActivity.class);
        waitFor("the answered request", () -> rows(going, R.id.lv_help) == 1);
        assertEquals("已回复", rowText(going, R.id.lv_help, 0, R.id.tv_status));
        clickRow(going, R.id.lv_help, 0);
        ServiceUndoneDetailActivity answer = next(going, ServiceUndoneDetailActivity.class);
        waitFor("the answer", () -> "周六上午九点到".equals(text(answer, R.id.tv_title)));
        assertEquals(nick(owner), text(answer, R.id.tv_msg_nickname));
        // Confirming finishes the screen, sets serveStatus to 20, and leaves the owner's rmb at
        // 30.0.
        click(answer, R.id.btn_ok);
        waitFor("the confirmation", answer::isFinishing);
        assertEquals(20, v.getIntValue("serveStatus"));
        assertEquals(30.0, owner.getDoubleValue("rmb"), 0.001);
        click(hub, R.id.ll_servicedone);
        ServiceDoneActivity done = next(hub, ServiceDoneActivity.class);
        waitFor("the done request", () -> rows(done, R.id.lv_help) == 1);

        // Rating the requester is done as the owner. `logIn` switches the session before the
        // rating screen opens with msgDbid and seekOrHelp "2".
        logIn(owner);
        Intent rate = new Intent(app, ServiceCommitActivity.class).putExtra("msgDbid", share.getString("dbid"))
                .putExtra("msgTitle", "帮忙清理河道").putExtra("seekOrHelp", "2");
        ServiceCommitActivity first = start(ServiceCommitActivity.class, rate);
        waitFor("the requester", () -> nick(me).equals(text(first, R.id.home_help_Address)));
        type(first, R.id.et_message, "很守时");
        ((RatingBar) first.findViewById(R.id.rb_normal1)).setRating(5);
        ((RatingBar) first.findViewById(R.id.rb_normal3)).setRating(2);
        // Submitting stores an evaluate row keyed by the request's dbid and addressed to the
        // requester. Its conform value comes from rb_normal1 (5).
        click(first, R.id.pingjia);
        waitFor("the rating", first::isFinishing);
        JSONObject e = server.table("evaluate").by("partDbid", v.getString("dbid")).get(0);
        assertEquals(me.getString("dbid"), e.getString("toUserDbid"));
        assertEquals(5, e.getIntValue("conform"));
        // Reopening with the same intent shows the stored rating: the button reads 追加评价 and both
        // bars are restored to 5 and 2.
        ServiceCommitActivity again = start(ServiceCommitActivity.class, rate);
        waitFor("the earlier rating", () -> "追加评价".equals(text(again, R.id.pingjia)));
        assertEquals(5, ((RatingBar) again.findViewById(R.id.rb_normal1)).getRating(), 0.01);
        assertEquals(2, ((RatingBar) again.findViewById(R.id.rb_normal3)).getRating(), 0.01);
    }

    @Test
    public void onlyTheOwnerSeesTheRequestsAndAnUnansweredOneCannotBeConfirmed() {
        // Here the logged-in user is the requester, not the owner. Opening the owner's request
        // list shows the ll_wangluo view and no rows.
        JSONObject me = loggedIn("13912000121");
        JSONObject share = post(user("13912000122", "123456"), 2, 30);
        JSONObject v = serve(share, me, 8);
        ShareUudoneDetailActivity requests = start(ShareUudoneDetailActivity.class,
                new Intent(app, ShareUudoneDetailActivity.class).putExtra("shareDbid", share.getString("dbid")));
        waitFor("the refusal", () -> requests.findViewById(R.id.ll_wangluo).isShown());
        assertEquals(0, rows(requests, R.id.lv_service));

        ServiceUndoneActivity going = start(ServiceUndoneActivity.class);
        waitFor("the unanswered request", () -> rows(going, R.id.lv_help) == 1);
        assertEquals("未回复", rowText(going, R.id.lv_help, 0, R.id.tv_status));
        // A row still marked 未回复 starts nothing when tapped.
        clickRow(going, R.id.lv_help, 0);
        assertEquals(null, shadowOf(going).getNextStartedActivity());
        // Opened directly and confirmed anyway, the screen stays open once the latest dialog has
        // closed, and serveStatus is left at 8.
        ServiceUndoneDetailActivity early = start(ServiceUndoneDetailActivity.class,
                new Intent(app, ServiceUndoneDetailActivity.class).putExtra("serveDbid", v.getString("dbid")));
        click(early, R.id.btn_ok);
        waitFor("the refusal", () -> !dialog().isShowing());
        assertFalse(early.isFinishing());
        assertEquals(8, v.getIntValue("serveStatus"));
    }
}
