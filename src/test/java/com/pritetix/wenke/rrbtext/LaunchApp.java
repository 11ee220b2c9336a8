/*
 * Drives the app from its launcher intent through each screen it starts until MainActivity
 * appears, then prints the visible texts of that screen's view tree. Each pass starts the activity
 * named by the current intent, waits until that activity starts another, and takes the started
 * intent as the next one. The loop stops at MainActivity or after ten screens. Granting
 * permissions and clearing the first-load flag beforehand keep the chain on the welcome, splash
 * and main path, as StartTest shows.
 */
package com.pritetix.wenke.rrbtext;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher against the stand-in server and prints what MainActivity shows:
 * mvn -q test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTest {

    @Test
    public void launch() {
        // Without these grants the welcome screen stops on a dialog that leads to
        // PermissionActivity, as permissionsAskedOnFirstStart shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With the first-load flag still set, the welcome screen leads to FirstLoadActivity
        // instead of the splash.
        app.getSpUtil().setFirstLoad(false);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // At most ten hops; if MainActivity never appears, the last screen started is the one
        // printed.
        for (int step = 0; step < 10 && intent != null; step++) {
            screen = start(classOf(intent), intent);
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (screen instanceof MainActivity) {
                break;
            }
            // An effectively final copy, so the lambda below can read the screen of this pass.
            Activity current = screen;
            waitFor("the next screen", () -> shadowOf(current).peekNextStartedActivity() != null);
            // peekNextStartedActivity only looked; getNextStartedActivity also removes the intent,
            // so the next pass waits for a new one.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("MainActivity shows:");
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The cast is unchecked, so a component that is not an Activity is not caught here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View v, String indent) {
        // A view that is invisible or gone is skipped along with everything inside it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and every depth uses the same indent, so the output is a flat
        // list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
