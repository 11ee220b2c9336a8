/*
 * Gives the screen width and height in pixels from the context's display metrics.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
