/*
 * Shows toasts. The short and long helpers make a new toast on each call, while showStaticToast
 * keeps one shared toast and only changes its text.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast staticToast;

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 复用同一个 Toast, 连续调用只更新文字
     */
    public static void showStaticToast(Context context, String msg) {
        if (staticToast == null) {
            // Built on the application context so the static field does not hold on to the first
            // caller's activity.
            staticToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Later calls ignore the context they are given and reuse the first toast.
            staticToast.setText(msg);
        }
        staticToast.show();
    }
}
