/*
 * Reports whether the list sits at its top or bottom edge, which PullToRefreshLayout checks before
 * starting a refresh or a load.
 */
package com.pritetix.wenke.rrbtext.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉、上拉的 ListView: 列表在顶部时可下拉, 在底部时可上拉
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // An empty list allows both directions; otherwise the first item must be visible with its
        // top not above the list's top.
        return getCount() == 0 || (getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0));
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        int last = getChildCount() - 1;
        return getLastVisiblePosition() == getCount() - 1
                && (last < 0 || getChildAt(last).getBottom() <= getMeasuredHeight());
    }
}
