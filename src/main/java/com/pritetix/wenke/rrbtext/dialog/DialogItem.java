/*
 * Holds one dialog entry's text, drawable, resource id and click listener as plain public fields.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 用于create dialog
 * 所需的实体类
 */
public class DialogItem {
    public CharSequence text;
    public Drawable drawable;
    public int resourceId;
    public View.OnClickListener listener;
}
