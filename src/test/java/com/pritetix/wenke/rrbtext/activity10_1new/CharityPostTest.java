/*
 * Opens a charity post three ways. As a visitor it shows the donate label, and a paying user then
 * donates 30 from a balance of 100 and the money reaches the owner. As the owner, the same button
 * leads to the donation list. A second test opens a post whose dbid matches nothing and presses
 * back.
 */
package com.pritetix.wenke.rrbtext.activity10_1new;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.LookJZActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Donating to a charity post, and its owner seeing the donations. */
public class CharityPostTest extends CategoryTest {

    @Test
    public void aDonationByBalanceGoesToTheOwnerWhoSeesItListed() {
        JSONObject owner = user("13908000021", "123456");
        JSONObject post = post(owner, "慈善公益", 2, "济宁市", "k1");
        post.put("projectName", "助学");
        CiShanGongYiActivity2 guest = open(CiShanGongYiActivity2.class, post);
        // The projectName set on the record appears on the page.
        assertEquals("助学", text(guest, R.id.yq11));
        assertEquals("捐赠", text(guest, R.id.btn_canyu));
        JSONObject me = payer("13908000022", 100);
        CiShanGongYiActivity2 p = open(CiShanGongYiActivity2.class, post);
        press(p, R.id.btn_canyu);
        ((EditText) dialog().findViewById(R.id.et_jine)).setText("30");
        clickInDialog(R.id.rl_ok);
        PayActivity pay = next(p, PayActivity.class);
        // The payment screen is told the payment kind through the payType extra, 4 here.
        assertEquals("4", pay.getIntent().getStringExtra("payType"));
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the donation", pay::isFinishing);
        assertEquals(30.0, owner.getDoubleValue("rmb"), 0.001);
        // The 30 moves from the payer's balance of 100 to the owner's.
        assertEquals(70.0, me.getDoubleValue("rmb"), 0.001);

        logIn(owner);
        CiShanGongYiActivity2 mine = open(CiShanGongYiActivity2.class, post);
        // For the post's own owner, the same button offers the donation details instead.
        assertEquals("捐赠详情", text(mine, R.id.btn_canyu));
        click(mine, R.id.btn_canyu);
        LookJZActivity look = next(mine, LookJZActivity.class);
        waitFor("the donations", () -> rows((ListView) look.findViewById(R.id.LoadListView)) == 1);
        waitFor("the count", () -> "1人捐赠".equals(text(look, R.id.rs)));
    }

    @Test
    public void backOnAPostThatFailedToLoadLeavesWithoutAResult() {
        CiShanGongYiActivity2 p = start(CiShanGongYiActivity2.class,
                new Intent(app, CiShanGongYiActivity2.class).putExtra("dbid", "gone").putExtra("index", 0));
        idle();
        // Sent straight to onKeyDown, the back key must finish the page, and the result code stays
        // RESULT_CANCELED.
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
    }
}
