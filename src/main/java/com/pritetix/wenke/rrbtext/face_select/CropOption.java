/*
 * Groups a label, an icon and an Intent in public fields, with no accessors or checks.
 */
package com.pritetix.wenke.rrbtext.face_select;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
