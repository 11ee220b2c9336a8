/*
 * Drives a charity project's page, loaded from the test server, and checks that a donation paid
 * from the balance moves money and shows up on the project. The first test goes from the page to
 * the donate screen and then to the pay screen, each reached with next from the screen before it.
 * It then reopens the project under its other screen to read the new total. The second test checks
 * the two gates before any payment: a visitor who is not logged in is sent to the login screen,
 * and the amount cannot drop below zero.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity10_1.CharityTest;
import com.pritetix.wenke.rrbtext.activity_public.LoveHeartDonateActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.ProjectDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A charity project's page from the server, and donating to it by balance. */
public class CharityDonateTest extends TradeTest {

    /**
     * Opens the project page the way the app does, passing only the project's dbid, so the page
     * has to fetch every field it shows from the server.
     */
    private XiangMuXiangQingActivity page(JSONObject project) {
        return start(XiangMuXiangQingActivity.class, new Intent(app, XiangMuXiangQingActivity.class)
                .putExtra("dbid", project.getString("dbid")));
    }

    @Test
    public void thePageShowsTheProjectAndADonationByBalanceRaisesItsTotal() {
        JSONObject owner = user("13913000002", "123456");
        JSONObject project = CharityTest.project(owner, CharityTest.QITA, "乡村图书角", 1, 10);
        // The donor starts with a balance of 50, so the 12 donated below should leave 38 here and
        // add 12 to the owner.
        JSONObject me = payer("13913000003", 50);
        XiangMuXiangQingActivity page = page(project);
        waitFor("the project", () -> "乡村图书角".equals(text(page, R.id.tv_xmmc)));
        assertEquals("山区小学", text(page, R.id.tv_bfdx));
        assertEquals("仁人帮公益", text(page, R.id.tv_zxjg));
        assertEquals("1000", text(page, R.id.tv_mjje));
        assertEquals("0", text(page, R.id.tv_money));

        click(page, R.id.ll_right);
        LoveHeartDonateActivity donate = next(page, LoveHeartDonateActivity.class);
        assertEquals("山区小学", text(donate, R.id.tv_bfdx));
        // Two presses of add bring the amount to 12, the sum the balance asserts below depend on.
        click(donate, R.id.add);
        click(donate, R.id.add);
        assertEquals("12", text(donate, R.id.love_money));
        click(donate, R.id.btn);
        PayActivity pay = next(donate, PayActivity.class);
        click(pay, R.id.btn_pay);
        keyboard("123456");
        // The pay screen finishing marks the end of the payment, so both balances are read only
        // after it.
        waitFor("the donation", pay::isFinishing);
        assertEquals(38.0, me.getDoubleValue("rmb"), 0.001);
        assertEquals(12.0, owner.getDoubleValue("rmb"), 0.001);

        // Charity2-6 open the same page as ProjectDetailsActivity with the project as "id"
        ProjectDetailsActivity again = start(ProjectDetailsActivity.class, new Intent(app, ProjectDetailsActivity.class)
                .putExtra("id", project.getString("dbid")));
        waitFor("the new total", () -> "12".equals(text(again, R.id.tv_money)));
        assertEquals("1", text(again, R.id.tv_aixinnum));
    }

    @Test
    public void donatingNeedsALoginAndMoreThanNothing() {
        // Neither loggedIn nor payer is called in this test, so the page is seen by a visitor and
        // the donate button must open the login screen.
        JSONObject project = CharityTest.project(user("13913000004", "123456"), CharityTest.QITA, "河道清洁", 1, 10);
        XiangMuXiangQingActivity page = page(project);
        waitFor("the project", () -> "河道清洁".equals(text(page, R.id.tv_xmmc)));
        click(page, R.id.ll_right);
        next(page, LoginActivity.class);

        LoveHeartDonateActivity donate = start(LoveHeartDonateActivity.class, new Intent(app, LoveHeartDonateActivity.class)
                .putExtra("title", "河道清洁").putExtra("bfdx", "山区小学").putExtra("dbid", project.getString("dbid")));
        // Eleven presses of del must stop the amount at 0 rather than going negative, and at 0 the
        // donate button is disabled.
        for (int i = 0; i < 11; i++) {
            click(donate, R.id.del);
        }
        assertEquals("0", text(donate, R.id.love_money));
        assertFalse(donate.findViewById(R.id.btn).isEnabled());
    }
}
