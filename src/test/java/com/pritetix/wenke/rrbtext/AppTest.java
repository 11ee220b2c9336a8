package com.pritetix.wenke.rrbtext;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.app.MyApplication;
import com.pritetix.wenke.rrbtext.view.FileUtils;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import rrbserver.AccountApi;
import rrbserver.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in server for the run, the app pointed at it, and the
 * app's start-up work done before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;
    protected MyApplication app;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = Server.start(0);
        }
        Constants.URL = server.url();
        Constants.imgURL = server.url();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // as the device does for an app that targets Android 7 or later
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        // FileProvider and FileUtils keep the storage folder of the first test that used them; each
        // test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        FileUtils.SDPATH = Environment.getExternalStorageDirectory() + "/rrbtext/";
        beforeAppStart();
        idle();
    }

    /**
     * Ends a test only once what its screens sent has been answered and the main thread has run the
     * answers, so that nothing of one test runs in the next. App threads that sleep (a resend
     * countdown) are woken, as idle() lets the main thread's time pass.
     */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 3; ) {
            idle();
            List<Thread> busy = working();
            quiet = busy.isEmpty() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                fail("still at work after the test: " + busy);
            }
            pause();
        }
    }

    /** The threads that run the app's code or its loaders' (a pool's thread waiting for work is idle). */
    private static List<Thread> working() {
        List<Thread> busy = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = t.getValue();
            boolean app = false;
            boolean waiting = false;
            for (StackTraceElement e : stack) {
                app |= e.getClassName().matches("(com\\.pritetix|org\\.xutils|com\\.bumptech|com\\.nostra13)\\..*");
                waiting |= e.getClassName().equals(ThreadPoolExecutor.class.getName()) && e.getMethodName().equals("getTask");
            }
            if (app && !waiting && t.getKey() != Thread.currentThread()) {
                if (stack[0].getMethodName().equals("sleep") && stack[1].getClassName().startsWith("com.pritetix.")) {
                    t.getKey().interrupt();
                }
                busy.add(t.getKey());
            }
        }
        return busy;
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** What a test sets up on the device before the app's start-up work runs. */
    protected void beforeAppStart() {
    }

    /** Runs what the main thread has due, letting a little time pass. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the main thread run until the condition holds (requests answer on other threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            pause();
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c.get();
    }

    /** The screen that an activity started last, started as the app starts it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !type.getName().equals(i.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + i);
        }
        return start(type, i);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.performClick()) {
            fail("nothing handles a click on " + a.getResources().getResourceEntryName(id));
        }
        idle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user stored on the server, with the password as the app sends it (MD5). */
    protected JSONObject user(String phone, String password) {
        return server.table("user").add(AccountApi.newUser(phone, MD5Util.md5(password)));
    }

    /** Logs the user in the way the app keeps a login: cached user and saved dbid. */
    protected JSONObject loggedIn(String phone) {
        return logIn(user(phone, "123456"));
    }

    /** Logs a stored user in as the app keeps a login, once the screens' work for the one before is done. */
    protected JSONObject logIn(JSONObject u) {
        settle();
        app.getSpUtil().setUserDbid(u.getString("dbid"));
        app.loadUser();
        waitFor("the user to load", () -> app.getUser_2() != null && u.getString("dbid").equals(app.getUser_2().getDbid()));
        settle(); // a reload the app's timer sent meanwhile answers now, not over what the test sets next
        return u;
    }

    /** The latest SMS the gateway stand-in holds for a phone. */
    protected String smsCode(String phone) {
        List<JSONObject> sms = server.table("sms").by("phone", phone);
        if (sms.isEmpty()) {
            fail("no SMS for " + phone);
        }
        return sms.get(sms.size() - 1).getString("text").replaceAll("\\D", "");
    }

    /** The rows a list shows (headers and footers left out). */
    protected int rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Text of a view in row pos of a list, as its adapter draws it. */
    protected String rowText(Activity a, int listId, int pos, int viewId) {
        return ((TextView) row(a, listId, pos).findViewById(viewId)).getText().toString();
    }

    protected View row(Activity a, int listId, int pos) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list);
    }

    protected void clickRow(Activity a, int listId, int pos) {
        ListView list = a.findViewById(listId);
        int p = pos + list.getHeaderViewsCount();
        list.performItemClick(row(a, listId, pos), p, list.getAdapter().getItemId(p));
        idle();
    }

    /** Hands the result a screen finished with to the screen that started it. */
    protected void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Taps the item with this text in a wheel or keypad (text views, maybe in rows). */
    protected static void tap(View in, String text) {
        if (!tapped(in, text)) {
            throw new AssertionError("no " + text + " in " + in);
        }
    }

    private static boolean tapped(View in, String text) {
        if (in instanceof TextView && text.contentEquals(((TextView) in).getText())) {
            return in.performClick();
        }
        for (int i = 0; in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
            if (tapped(((ViewGroup) in).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
