/*
 * Drives post pages against the test server, using FindingActivity2 and Environment_Activity2.
 * Posts, praises, comments and rewards are seeded into server tables, and a user is logged in or
 * given a balance. Each test works the page's controls and checks both the screen and the rows or
 * balances the server ends with. The main button's outcome depends on the post's kind and the
 * third argument given to post(): an order, an address page, a take-part page or a question page.
 */
package com.pritetix.wenke.rrbtext.activity9_1;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.TiWenActivity;
import com.pritetix.wenke.rrbtext.activity.XJSYActivity;
import com.pritetix.wenke.rrbtext.activity10_2.Environment_Activity2;
import com.pritetix.wenke.rrbtext.activity_public.CanYuXiangQingActivity;
import com.pritetix.wenke.rrbtext.activity_public.LookDaShangActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_trade.MyTradeSellDetailActivity;
import com.pritetix.wenke.rrbtext.newrrb.AaddressGXJDActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post page (FindingActivity2 stands for the 18 alike): read, praise, comment, reply, reward, act, share. */
public class FindingPostTest extends CategoryTest {

    @Test
    public void aPostShowsPicturesPraiseAndCommentsAndTakesAPraiseACommentAndAReply() {
        JSONObject owner = user("13908000011", "123456");
        JSONObject post = post(owner, "寻人找物", 1, "济宁市", "k1");
        // Two image paths joined by |, which the grid shows as two pictures.
        post.put("mainImg", "/static/images/banner1.png|/static/images/renrenbang.png");
        // One praise is already there, so the count starts at 1 and the user's click makes 2.
        server.table("praise").add(new JSONObject()).fluentPut("msgDbid", post.getString("dbid")).fluentPut("userDbid", owner.getString("dbid"));
        server.table("comment").add(new JSONObject()).fluentPut("msgDbid", post.getString("dbid"))
                .fluentPut("createBy", owner.getString("dbid")).fluentPut("detaile", "在哪里丢的?");
        JSONObject me = loggedIn("13908000012");
        FindingActivity2 p = open(FindingActivity2.class, post);
        assertEquals(2, ((GridView) p.findViewById(R.id.gv_images9)).getAdapter().getCount());
        assertEquals("1", text(p, R.id.ding_number));
        ListView comments = p.findViewById(R.id.commentList);
        waitFor("the comments", () -> rows(comments) == 1 && shows(row(comments, 0), "在哪里丢的?"));

        click(p, R.id.ding_ll);
        waitFor("the praise", () -> "2".equals(text(p, R.id.ding_number)));
        // Praising earns the user 1 rrb on the server record and on the cached user, logged as
        // 点赞奖励.
        assertEquals(1, me.getIntValue("rrb"));
        assertEquals(1, app.getUser_2().getRrb());
        assertEquals("点赞奖励", server.table("rrbdetail").by("userDbid", me.getString("dbid")).get(0).getString("words"));

        click(p, R.id.pinlun_write);
        send("我见过");
        // The new comment is listed on top, above the seeded one.
        waitFor("the comment", () -> rows(comments) == 2 && shows(row(comments, 0), "我见过"));
        assertEquals("2", text(p, R.id.pinglun_number));
        assertEquals(1, server.table("comment").by("createBy", me.getString("dbid")).size());

        // Row 1 is now the seeded comment; idle lets the reply input open before send types into
        // it.
        row(comments, 1).findViewById(R.id.comment_reply).performClick();
        idle();
        send("在火车站");
        waitFor("the reply", () -> shows(row(comments, 1), "在火车站"));
        assertEquals("在火车站", server.table("reply").by("userDbid", me.getString("dbid")).get(0).getString("detaile"));
    }

    @Test
    public void aRewardPaidByBalanceCountsOnThePost() {
        JSONObject owner = user("13908000013", "123456");
        JSONObject post = post(owner, "寻人找物", 2, "济宁市", "k1");
        // An earlier reward counts once, so after this user's reward the page shows 2人打赏.
        server.table("reward").add(new JSONObject()).fluentPut("msgDbid", post.getString("dbid"))
                .fluentPut("userDbid", owner.getString("dbid")).fluentPut("payType", "5").fluentPut("tmpTotal", 1);
        JSONObject me = payer("13908000014", 20);
        FindingActivity2 p = open(FindingActivity2.class, post);
        click(p, R.id.shang);
        ((android.widget.EditText) dialog().findViewById(R.id.et_jine)).setText("5");
        // Confirms a reward of 5, which goes from the payer's 20 to the owner's balance.
        clickInDialog(R.id.rl_ok);
        PayActivity pay = next(p, PayActivity.class);
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the reward", pay::isFinishing);
        returnResult(pay, p);
        assertEquals("2人打赏", text(p, R.id.lookShang));
        assertEquals(5.0, owner.getDoubleValue("rmb"), 0.001);
        assertEquals(15.0, me.getDoubleValue("rmb"), 0.001);
        click(p, R.id.lookShang);
        Intent look = shadowOf(p).getNextStartedActivity();
        assertEquals(LookDaShangActivity.class.getName(), look.getComponent().getClassName());
        // The reward list is opened for this post through the msgdbid extra.
        assertEquals(post.getString("dbid"), look.getStringExtra("msgdbid"));

        logIn(owner);
        XJSYActivity income = start(XJSYActivity.class);
        // Logged in as the owner, the reward shows as 5.00 in the income totals, its row titled
        // with the post.
        waitFor("the tip among the earnings", () -> "5.00".equals(text(income, R.id.ljsy)));
        assertEquals(post.getString("title"), rowText(income, R.id.rewardLoadListView, 0, R.id.content));
    }

    @Test
    public void theMainButtonTakesAHelpPostOffersAShareAndTakesPartInOrAsksAnEnvironmentPost() {
        JSONObject owner = user("13908000015", "123456");
        JSONObject me = loggedIn("13908000016");
        JSONObject help = post(owner, "寻人找物", 1, "济宁市", "k1");
        FindingActivity2 p = open(FindingActivity2.class, help);
        // For a post made with 1, the button takes it, creating an order with this user as seller,
        // and moves on to the sell detail.
        press(p, R.id.btn_canyu);
        waitFor("the deal", p::isFinishing);
        assertEquals(MyTradeSellDetailActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals(me.getString("dbid"), server.table("msgorder").by("msgDbid", help.getString("dbid")).get(0).getString("sellerDbid"));

        JSONObject share = post(owner, "寻人找物", 2, "济宁市", "k2");
        FindingActivity2 s = open(FindingActivity2.class, share);
        press(s, R.id.btn_canyu);
        Intent address = shadowOf(s).getNextStartedActivity();
        assertEquals(AaddressGXJDActivity.class.getName(), address.getComponent().getClassName());
        // A post made with 2 opens the address page, passing the post's k2 as twoType.
        assertEquals("k2", address.getStringExtra("twoType"));

        JSONObject river = post(owner, "环境保护", 1, "济宁市", "k3");
        Environment_Activity2 e = open(Environment_Activity2.class, river);
        assertEquals("参与", text(e, R.id.btn_canyu));
        // An environment post made with 1 offers taking part; the words typed are saved in the
        // part table.
        press(e, R.id.btn_canyu);
        CanYuXiangQingActivity part = next(e, CanYuXiangQingActivity.class);
        type(part, R.id.et_words, "我周末有空");
        click(part, R.id.tv_ok);
        waitFor("taking part", part::isFinishing);
        JSONObject saved = server.table("part").by("msgDbid", river.getString("dbid")).get(0);
        assertEquals(me.getString("dbid"), saved.getString("userDbid"));
        assertEquals("我周末有空", saved.getString("words"));

        JSONObject tips = post(owner, "环境保护", 2, "济宁市", "k3");
        Environment_Activity2 t = open(Environment_Activity2.class, tips);
        // For one made with 2, the same button asks a question, saved as a comment on the post.
        press(t, R.id.btn_canyu);
        TiWenActivity ask = next(t, TiWenActivity.class);
        type(ask, R.id.et_words, "需要带工具吗?");
        click(ask, R.id.tv_ok);
        waitFor("the question", ask::isFinishing);
        assertEquals("需要带工具吗?", server.table("comment").by("msgDbid", tips.getString("dbid")).get(0).getString("detaile"));
    }

    @Test
    public void sharingHandsThePostsLinkToTheShareServiceAndRewardsTheFirstShareOfTheDay() throws Exception {
        JSONObject post = post(user("13908000017", "123456"), "寻人找物", 1, "济宁市", "k1");
        JSONObject me = loggedIn("13908000018");
        FindingActivity2 p = open(FindingActivity2.class, post);
        click(p, R.id.ll_fengxiang);
        // The link handed to the share service, built from Constants.URL, the post's dbid and its
        // type.
        String link = ShareAction.lastShared.toUrl();
        assertEquals(Constants.URL + "/app/msg/detail?msgdbid=" + post.getString("dbid") + "&type=寻人找物", link);
        // The first share of the day earns 2 rrb.
        waitFor("the share reward", () -> me.getIntValue("rrb") == 2);
        // Cleared so the wait below sees only the toast from the second share.
        ShadowToast.reset();
        click(p, R.id.ll_fengxiang);
        waitFor("the second report", () -> "调起信息分享奖励接口".equals(toast()));
        // The second share still reports, but the balance stays at 2.
        assertEquals(2, me.getIntValue("rrb"));
        // URL does not percent-encode, so the type is encoded as UTF-8 before the page is fetched;
        // the page must contain the post's text.
        try (InputStream in = new URL(link.replace("type=寻人找物", "type=" + java.net.URLEncoder.encode("寻人找物", "UTF-8"))).openStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                page.write(buf, 0, n);
            }
            assertTrue(page.toString("UTF-8").contains(post.getString("detaile")));
        }
    }
}
