/*
 * Same full-height GridView as MyGridView, inheriting its onMeasure with no changes.
 */
package com.pritetix.wenke.rrbtext.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动、完全展开的 GridView (发布页的图片), 同 MyGridView
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
