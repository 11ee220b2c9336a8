package com.pritetix.wenke.rrbtext;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;
import com.pritetix.wenke.rrbtext.utils.Constants;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Base of the category tests: posts of a family in a city, and texts a row or screen shows. */
public abstract class CategoryTest extends TradeTest {

    /** An open post of family `type` (its title), help 1 / share 2, in a city, of category kind. */
    protected JSONObject post(JSONObject owner, String type, int help, String city, String kind) {
        JSONObject m = post(owner, help, 0);
        m.put("type", type);
        m.put("address", city);
        m.put("twotype", kind);
        m.put("title", type + help + city + kind + server.table("msg").size());
        m.put("detaile", m.getString("title"));
        m.put("startTime", "2030-01-01 08:00");
        return m;
    }

    /** A post page opened as its list's row opens it; waits for the post. */
    protected <T extends Activity> T open(Class<T> page, JSONObject post) {
        T p = start(page, new Intent(app, page).putExtra("dbid", post.getString("dbid")).putExtra("index", 0));
        waitFor("the post", () -> post.getString("detaile").equals(text(p, R.id.Content)));
        return p;
    }

    /** Sends words from the comment popup that is showing. */
    protected void send(String words) {
        FinishProjectPopupWindows.commentEdit.setText(words);
        FinishProjectPopupWindows.commentEdit.getRootView().findViewById(R.id.commentButton).performClick();
        idle();
    }

    /** Whether a view, or a view in it, shows this text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A pull for more at the end of the list that the server refuses, as it refuses a request it can't verify. */
    protected void refusedPull(Activity a) {
        ((ScrollView) a.findViewById(R.id.sv_mysv)).scrollTo(0, 100000);
        Constants.APP_SECRET = "a wrong secret";
        try {
            swipe(a, 300, 100);
            waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Constants.APP_SECRET = "rrb_android_secret";
        }
    }

    /** A finger drawn down (refresh) or up (more) on the list's scroll view, as its touch listener sees it. */
    protected void swipe(Activity a, int fromY, int toY) {
        View sv = a.findViewById(R.id.sv_mysv);
        shadowOf(sv).getOnTouchListener().onTouch(sv, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, fromY, 0));
        shadowOf(sv).getOnTouchListener().onTouch(sv, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, toY, 0));
        idle();
    }
}
