/*
 * Wraps a Pullable child with a hidden status text above and below it, and watches touches without
 * consuming them. On release it compares the vertical travel since the press with PULL_DISTANCE.
 * If the child reports it is at the matching edge, the layout sets refreshing or loading, shows
 * the status text and calls the listener. Those flags block every further pull until refreshFinish
 * or loadmoreFinish clears them.
 */
package com.pritetix.wenke.rrbtext.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器: 内容为一个 Pullable 的子 View。
 * 在顶部下拉或在底部上拉超过 PULL_DISTANCE 后松手, 回调 onRefresh / onLoadMore,
 * 直到调用方 refreshFinish / loadmoreFinish (0 成功, 其它失败)。
 */
public class PullToRefreshLayout extends LinearLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * Compared with raw MotionEvent y values, so this is 120 pixels, not density-scaled units.
     */
    private static final float PULL_DISTANCE = 120;

    private OnRefreshListener listener;
    private final TextView headView;
    private final TextView loadView;
    private float downY;
    private boolean refreshing;
    private boolean loading;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Both status views are built hidden here but only attached in onFinishInflate, once the
        // XML children exist.
        headView = state(context);
        loadView = state(context);
    }

    private TextView state(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 20, 0, 20);
        v.setVisibility(GONE);
        return v;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 puts the refresh text above the inflated content; the plain addView puts the
        // load text after it.
        addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(loadView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first child implementing Pullable, or null, in which case no pull ever fires.
     */
    private Pullable content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: a press at y=300 released at y=450 gives dy=150, above 120, so it
                // refreshes if canPullDown is true; a dy of exactly 120 does nothing.
                float dy = ev.getY() - downY;
                Pullable content = content();
                if (content != null && listener != null && !refreshing && !loading) {
                    if (dy > PULL_DISTANCE && content.canPullDown()) {
                        refreshing = true;
                        show(headView, "正在刷新...");
                        listener.onRefresh(this);
                    } else if (dy < -PULL_DISTANCE && content.canPullUp()) {
                        loading = true;
                        show(loadView, "正在加载...");
                        listener.onLoadMore(this);
                    }
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the child still scrolls normally during the gesture.
        return super.dispatchTouchEvent(ev);
    }

    private void show(TextView v, String text) {
        v.setText(text);
        v.setVisibility(VISIBLE);
    }

    /**
     * Must be called after each onRefresh, or refreshing stays true and no later pull is acted on.
     */
    public void refreshFinish(int refreshResult) {
        refreshing = false;
        headView.setVisibility(GONE);
    }

    public void loadmoreFinish(int refreshResult) {
        loading = false;
        loadView.setVisibility(GONE);
    }
}
