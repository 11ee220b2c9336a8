/*
 * A ListView that asks for more data when scrolled to its end. It saves the latest scroll position
 * from onScroll. When scrolling stops with the last item showing, it sets up the footer and calls
 * onLoad once, until liadComplete clears the busy flag. It also measures to its full content
 * height. The liadComplete methods switch the footer between loading, no-more and pull-for-more
 * text.
 */
package com.pritetix.wenke.rrbtext.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Added in initView and counted in totalItemCount, so the end test is met when the footer row
     * itself is on screen.
     */
    private View footerView;// 尾部
    private int visibleItemCount;
    private int firstVisibleItem;
    private int totalItemCount;
    private LinearLayout ll_zzjz;
    private LinearLayout ll_ywgd;
    private TextView textView2;

    // 实现加载数据接口,回调
    public interface OnLoadListener {
        public void onLoad();

        public void onScroll(AbsListView view, int firstVisibleItem);
    }

    // 加载数据接口对象
    private OnLoadListener onLoadListener;
    // 是否正在加载
    private boolean isLoading;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // 初始化尾部
    private void initView(Context context) {
        footerView = LayoutInflater.from(context).inflate(
                R.layout.footer_layout, null);
        this.addFooterView(footerView);// 添加listview尾部
        footerView.setVisibility(View.VISIBLE);// 显示
        // The list listens to its own scrolling and passes events on through
        // OnLoadListener.onScroll. A later setOnScrollListener call would replace this listener
        // and stop loading.
        this.setOnScrollListener(this);
    }

    /**
     * 滚动状态改变时的回调
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("@@@@@@@@", firstVisibleItem + "--" + visibleItemCount + "--"
                + totalItemCount);
        //满足加载数据条件
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && scrollState == SCROLL_STATE_IDLE) {
            // Reached only when the values saved by the last onScroll add up to the total. For
            // example, 10 rows plus the footer make 11 items, and first 5 with 6 visible gives 11,
            // so stopping there starts a load.
            footerView.setVisibility(View.VISIBLE);
            TextView tv = (TextView) footerView.findViewById(R.id.textView);
            tv.setText("正在加载...");
            // These three views are only looked up here, so liadCompleteWU and liadCompleteKS need
            // this branch to have run at least once.
            ll_zzjz = (LinearLayout) footerView.findViewById(R.id.ll_zzjz);
            ll_ywgd = (LinearLayout) footerView.findViewById(R.id.ll_ywgd);
            textView2 = (TextView) footerView.findViewById(R.id.textView2);
            footerView.findViewById(R.id.progressBar).setVisibility(
                    View.VISIBLE);
            // 加载数据
            if (onLoadListener != null && !isLoading) {
                // 设置状态--加载中
                isLoading = true;
                // isLoading blocks repeat calls while a load is pending, and only liadComplete
                // sets it back to false.
                onLoadListener.onLoad();
            }
        }

    }

    /**
     * 滚动时实时监听
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;// 第一个可见项的位置
        this.visibleItemCount = visibleItemCount;// 可见项的数量
        this.totalItemCount = totalItemCount;// 总项数
        if (onLoadListener != null) {
            onLoadListener.onScroll(view, firstVisibleItem);
        }

    }

    /**
     * 数据加载完毕
     */
    public void liadComplete() {
        footerView.setVisibility(View.VISIBLE);
        isLoading = false;
    }
    public void liadCompleteWU() {
        // Switches the footer to the no-more state; isLoading is left unchanged.
        this.textView2.setText("已无更多");
        this.ll_zzjz.setVisibility(View.GONE);
        this.ll_ywgd.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }
    public void liadCompleteKS() {
        this.textView2.setText("上拉加载更多");
    }
    /**
     * 设置加载更多接口
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 隐藏进度条并设置底部提示文字
     */
    public void setFooterViewText(String string) {
        footerView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        TextView tv = (TextView) footerView.findViewById(R.id.textView);
        tv.setText(string);
    }

    /**
     * 让ListView按全部内容的高度测量(嵌套在ScrollView中时完全展开)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30 size bits of a MeasureSpec.
        // AT_MOST with that size lets the list measure to the sum of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
