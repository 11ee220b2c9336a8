/*
 * Wraps View.postOnAnimation, which exists from API 16. Callers must check the running API level
 * first, because the annotation only silences the lint check.
 */
package com.pritetix.wenke.rrbtext.view;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 调用API 16才有的View.postOnAnimation
 */
@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view,Runnable runnable){
        view.postOnAnimation(runnable);
    }
}
