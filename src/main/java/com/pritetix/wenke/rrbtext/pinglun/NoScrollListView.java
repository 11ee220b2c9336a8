/*
 * Makes a ListView measure itself tall enough for all its rows, so an enclosing scroll view does
 * the scrolling instead of the list.
 */
package com.pritetix.wenke.rrbtext.pinglun;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在 ScrollView 中完全展开、不自己滚动的 ListView (评论列表)
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the list take the full height its rows need; the
        // shift by 2 keeps the size out of the top two bits, which MeasureSpec uses for the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
