/*
 * Drives MainActivity's mine tab logged out, then logged in. The first test taps every entry while
 * logged out and expects LoginActivity each time, then logs in through its form and checks the
 * header values. It then follows the profile, balance and settings screens and hands their results
 * back with returnResult to check that the header refreshes. The second test logs in first and
 * checks which class each entry starts, the order list's zt extra and two rule pages.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity.GeRenZhiLiaoActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.SettingActivity;
import com.pritetix.wenke.rrbtext.activity.XJSYActivity;
import com.pritetix.wenke.rrbtext.activity.Yu_EActivity;
import com.pritetix.wenke.rrbtext.myInvitation.MyInvitationActivity;
import com.pritetix.wenke.rrbtext.myexchange.ExchangeGoodsActivity;
import com.pritetix.wenke.rrbtext.newrrb.GZ_JieDanActivity;
import com.pritetix.wenke.rrbtext.newrrb.GZ_XinYongActivity;
import com.pritetix.wenke.rrbtext.shop_my_dingdan.MyDingDan0Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: its header from the server, kept up after login, profile, balance and logout, and its entries. */
public class MineTabTest extends TradeTest {
    /**
     * Thirteen ids, each tapped while logged out.
     */
    private static final int[] ENTRIES = {R.id.rl_myyq, R.id.ll_grzl, R.id.ll_rrb, R.id.ll_credit, R.id.ll_partNum,
            R.id.ll_yue, R.id.rl_line1, R.id.rl_line2, R.id.rl_line3, R.id.rl_line4, R.id.rl_line5, R.id.rl_line6, R.id.rl_line7};

    private MainActivity mine() {
        MainActivity m = start(MainActivity.class);
        click(m, R.id.tab_mine);
        return m;
    }

    /**
     * Pops the next started activity and returns its class name; it throws if the click started
     * nothing.
     */
    private String started(MainActivity m) {
        return shadowOf(m).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesAskForLoginThenTheHeaderShowsTheUserAndFollowsTheScreensItOpens() {
        MainActivity m = mine();
        for (int id : ENTRIES) {
            click(m, id);
            assertEquals(LoginActivity.class.getName(), started(m));
        }
        // The user row is set up before login, with rrb 25, rmb 12.5, credit 90 and one taken
        // deal. So the header must show 25, 12.5, 90 and 1.
        JSONObject u = user("13910000001", "123456");
        take(u, post(user("13910000002", "123456"), 1, 10));
        u.put("rrb", 25);
        u.put("rmb", 12.5);
        u.put("credit", 90);
        click(m, R.id.btn_login);
        LoginActivity login = next(m, LoginActivity.class);
        type(login, R.id.et_zh, "13910000001");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        // LoginActivity finishes on success; only returnResult hands its result to m, and after
        // that the header must show rl_ready.
        waitFor("the login", login::isFinishing);
        returnResult(login, m);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_ready).getVisibility());
        assertEquals("仁人帮0001", text(m, R.id.tv_nikename));
        assertEquals("25", text(m, R.id.tv_rrb));
        assertEquals("12.5", text(m, R.id.tv_yue));
        assertEquals("90", text(m, R.id.tv_credit));
        assertEquals("1", text(m, R.id.tv_partNum));

        // The nickname is changed only on the seeded row. Opening the profile must reload the
        // user, and closing it and returning must refresh the header.
        u.put("nickname", "小明");
        click(m, R.id.ll_grzl);
        GeRenZhiLiaoActivity profile = next(m, GeRenZhiLiaoActivity.class);
        waitFor("the profile's reload", () -> "小明".equals(app.getUser_2().getNickname()));
        profile.closeClick(null);
        returnResult(profile, m);
        assertEquals("小明", text(m, R.id.tv_nikename));

        // The balance is changed on the app's cached user rather than the seeded row. Both
        // setting_finish and the back key must refresh the header on return, to 2.5 and then 1.5.
        click(m, R.id.ll_yue);
        Yu_EActivity balance = next(m, Yu_EActivity.class);
        app.getUser_2().setRmb(2.5); // 在余额页提现后
        click(balance, R.id.setting_finish);
        returnResult(balance, m);
        assertEquals("2.5", text(m, R.id.tv_yue));
        click(m, R.id.ll_yue);
        balance = next(m, Yu_EActivity.class);
        app.getUser_2().setRmb(1.5);
        balance.onBackPressed();
        returnResult(balance, m);
        assertEquals("1.5", text(m, R.id.tv_yue));

        // Logging out in settings returns the header to rl_unready and resets rrb to 0.
        click(m, R.id.rl_line7);
        SettingActivity setting = next(m, SettingActivity.class);
        click(setting, R.id.btn_logout);
        returnResult(setting, m);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_unready).getVisibility());
        assertEquals("0", text(m, R.id.tv_rrb));
    }

    @Test
    public void entriesOpenTheirScreensAndTheRulePages() {
        loggedIn("13910000003");
        MainActivity m = mine();
        Object[][] entries = {{R.id.ll_grzl, GeRenZhiLiaoActivity.class}, {R.id.ll_rrb, ExchangeGoodsActivity.class},
                {R.id.rl_myyq, MyInvitationActivity.class}, {R.id.ll_yue, Yu_EActivity.class},
                {R.id.rl_line5, XJSYActivity.class}, {R.id.rl_line7, SettingActivity.class}};
        for (Object[] e : entries) {
            click(m, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), started(m));
        }
        // The order list must be started with an empty zt extra.
        click(m, R.id.rl_line6);
        Intent orders = shadowOf(m).getNextStartedActivity();
        assertEquals(MyDingDan0Activity.class.getName(), orders.getComponent().getClassName());
        assertEquals("", orders.getStringExtra("zt"));
        // The credit rules page must start with the rule for the initial credit value.
        click(m, R.id.ll_credit);
        GZ_XinYongActivity credit = next(m, GZ_XinYongActivity.class);
        assertTrue(text(credit, R.id.gz).startsWith("1.每人初始信用值为700"));
        click(m, R.id.ll_partNum);
        next(m, GZ_JieDanActivity.class);
    }
}
