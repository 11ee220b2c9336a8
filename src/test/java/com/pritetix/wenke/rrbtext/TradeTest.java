package com.pritetix.wenke.rrbtext;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.dialog.CustomerKeyboard;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.robolectric.shadows.ShadowDialog;

import rrbserver.DealApi;

import static org.junit.Assert.fail;

/** Base of the tests of posts, deals and payments: posts and deals on the server, dialogs, lists. */
public abstract class TradeTest extends AppTest {

    /** A user with pay password 123456 and a balance, logged in. */
    protected JSONObject payer(String phone, double rmb) {
        JSONObject u = user(phone, "123456");
        u.put("paypassword", MD5Util.md5("123456"));
        u.put("isPaypassword", 1);
        u.put("rmb", rmb);
        return logIn(u);
    }

    /** An open post: helporshare 1 求助 (the owner pays), 2 分享 (the taker pays). */
    protected JSONObject post(JSONObject owner, int helporshare, double price) {
        JSONObject m = new JSONObject();
        m.put("userDbid", owner.getString("dbid"));
        m.put("type", "环境保护");
        m.put("twotype", "t1");
        m.put("helporshare", helporshare);
        m.put("title", "帮忙清理河道");
        m.put("detaile", "周末一起去");
        m.put("mainImg", "");
        m.put("tmpTotal", price);
        m.put("rrbMoney", 0);
        m.put("rmbMoney", price);
        m.put("msgStatus", 1);
        m.put("validTime", System.currentTimeMillis() + 86400000L);
        return server.table("msg").add(m);
    }

    /** The deal of a user taking a post, made by the server. */
    protected JSONObject take(JSONObject taker, JSONObject post) {
        return DealApi.take(server, taker.getString("dbid"), post.getString("dbid"), "t1", "", "", "");
    }

    /** Clicks a button the screen shows. */
    protected void press(Activity a, int id) {
        if (!a.findViewById(id).isShown()) {
            fail(a.getResources().getResourceEntryName(id) + " is not shown");
        }
        click(a, id);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** Types digits on the pay-password keyboard that is showing. */
    protected void keyboard(String digits) {
        CustomerKeyboard kb = dialog().findViewById(R.id.custom_key_board);
        for (char c : digits.toCharArray()) {
            key(kb, String.valueOf(c)).performClick();
        }
        idle();
    }

    private View key(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            View found = v instanceof ViewGroup ? key((ViewGroup) v, text)
                    : v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of row pos of a list, as its adapter draws it. */
    protected View row(ListView list, int pos) {
        return list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list);
    }

    protected int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected void clickRow(ListView list, int pos) {
        int p = pos + list.getHeaderViewsCount();
        if (!list.performItemClick(row(list, pos), p, list.getAdapter().getItemId(p))) {
            fail("nothing handles a click on row " + pos);
        }
        idle();
    }
}
