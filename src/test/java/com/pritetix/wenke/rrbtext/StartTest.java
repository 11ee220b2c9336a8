/*
 * Tests the start of the app through its real activities: the manifest launcher is
 * WelcomeActivity, which after its countdown leads to FirstLoadActivity or to the
 * Welcome02Activity splash. The splash fetches a banner from the server and counts down to
 * MainActivity; tapping a banner with a web address opens Welcome03Activity first. Each test seeds
 * the server's banner table, starts a screen, moves the main looper's clock forward, and follows
 * each started intent with next.
 */
package com.pritetix.wenke.rrbtext;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.activity.FirstLoadActivity;
import com.pritetix.wenke.rrbtext.activity.Welcome02Activity;
import com.pritetix.wenke.rrbtext.activity.Welcome03Activity;
import com.pritetix.wenke.rrbtext.activity.WelcomeActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, splash, first-run page, banner page, main screen. */
public class StartTest extends AppTest {

    /**
     * Clears the table first, so the splash gets exactly this one banner.
     */
    private void banner(String picUrl, String webUrl) {
        server.table("banner").clear();
        JSONObject b = new JSONObject();
        b.put("category", "1");
        b.put("title", "活动");
        b.put("picUrl", picUrl);
        b.put("webUrl", webUrl);
        b.put("appUrl", "");
        server.table("banner").add(b);
    }

    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The launcher, as the device finds it in the manifest, after its countdown. */
    private <T extends Activity> T launch(Class<T> after) {
        // Checks that the manifest's launcher intent names WelcomeActivity, then starts it with
        // that same intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeActivity welcome = start(WelcomeActivity.class, launcher);
        // Five seconds of looper time run out the welcome countdown, and the screen must have
        // finished itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(welcome.isFinishing());
        return next(welcome, after);
    }

    @Test
    public void launcherSplashBannerCountdownMainScreen() {
        grantAll();
        app.getSpUtil().setFirstLoad(false);
        banner("/static/images/banner1.png", "");
        Welcome02Activity splash = launch(Welcome02Activity.class);
        // The count reading 2 shows the banner arrived and its countdown is running; three more
        // seconds end it.
        waitFor("the banner countdown", () -> "2".equals(((TextView) splash.findViewById(R.id.textView)).getText().toString()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("首页", text(main, R.id.tab_home));
        assertEquals("我的", text(main, R.id.tab_mine));
    }

    @Test
    public void unreachableServerShowsErrorAndLeadsOn() {
        // Nothing listens on port 1 of the loopback address, so the banner request fails; the
        // splash shows the error toast and still moves on to MainActivity.
        Constants.URL = "http://127.0.0.1:1";
        Welcome02Activity splash = start(Welcome02Activity.class);
        waitFor("the error", () -> "网络错误稍后再试!".equals(toast()));
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void skipLeadsOnAndStopsTheCountdown() {
        banner("/static/images/banner1.png", "");
        Welcome02Activity splash = start(Welcome02Activity.class);
        TextView count = (TextView) splash.findViewById(R.id.textView);
        waitFor("the banner countdown", () -> "2".equals(count.getText().toString()));
        // Skipping mid-countdown must lead straight on to MainActivity.
        click(splash, R.id.ll_tiaoguo);
        next(splash, MainActivity.class);
        // Five seconds of looper time after the skip leave the count at 1, which is how the test
        // tells that the countdown stopped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void firstLaunchGoesThroughFirstLoadOnce() {
        grantAll();
        // The first-load flag is left at its initial value here, so the launcher leads to
        // FirstLoadActivity; after tv_start a second launch reaches the splash, showing the flag
        // was stored.
        FirstLoadActivity first = launch(FirstLoadActivity.class);
        click(first, R.id.tv_start);
        next(first, MainActivity.class);

        banner("", "");
        launch(Welcome02Activity.class);
    }

    @Test
    public void permissionsAskedOnFirstStart() {
        // Neither permissions nor the first-load flag are set up, so the welcome countdown ends in
        // a dialog whose btn_blog button asks for permissions through PermissionActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = start(WelcomeActivity.class, launcher);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_blog).performClick();
        Intent ask = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.pritetix.wenke.rrbtext.public_class.PermissionActivity", ask.getComponent().getClassName());
        // Replies to the permission screen with result code 1 and no data; the welcome screen then
        // goes on to FirstLoadActivity.
        shadowOf(welcome).receiveResult(ask, 1, null);
        next(welcome, FirstLoadActivity.class);
    }

    @Test
    public void bannerWithWebAddressOpensPageThenMainScreen() {
        banner("/static/images/banner1.png", "http://127.0.0.1/news.html");
        Welcome02Activity splash = start(Welcome02Activity.class);
        waitFor("the banner countdown", () -> "2".equals(((TextView) splash.findViewById(R.id.textView)).getText().toString()));
        // Tapping the banner image during the countdown opens the page screen, which loads the
        // banner's webUrl and shows its title.
        click(splash, R.id.imageView);
        Welcome03Activity page = next(splash, Welcome03Activity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView));
        assertEquals("http://127.0.0.1/news.html", web.getLastLoadedUrl());
        assertEquals("活动", text(page, R.id.tv_title));
        // Calls the close handler directly with no view; it finishes the page and starts
        // MainActivity.
        page.closeClick(null);
        assertTrue(page.isFinishing());
        next(page, MainActivity.class);
    }

    @Test
    public void messagesTabShowsItsRows() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_message);
        ListView list = (ListView) main.findViewById(R.id.ListView);
        // The messages tab lists three rows; row 1, drawn fresh with no view to reuse, is the
        // system messages row.
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
