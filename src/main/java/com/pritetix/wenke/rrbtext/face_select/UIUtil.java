/*
 * Shows messages through one static Toast that is created on the first call and afterwards only
 * has its text replaced, so a new message overwrites the one on screen instead of queuing.
 */
package com.pritetix.wenke.rrbtext.face_select;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class UIUtil {
    private static Toast toast;
    public static void showToast(Context context, String desc) {
        WeakReference<Context> contextWeakReference=new WeakReference<Context>(context);
        if (toast == null) {
            // Built from the application context; later calls only change the text, so the
            // duration is set by whichever method ran first.
            toast = Toast.makeText(contextWeakReference.get().getApplicationContext(), desc, Toast.LENGTH_SHORT);
        } else {
            toast.setText(desc);
        }
        toast.show();
    }

    public static void showToast2(Context context, String desc) {
        WeakReference<Context> contextWeakReference=new WeakReference<Context>(context);
        if (toast == null) {
            toast = Toast.makeText(contextWeakReference.get().getApplicationContext(), desc, Toast.LENGTH_LONG);
        } else {
            toast.setText(desc);
        }
        toast.show();
    }

}
