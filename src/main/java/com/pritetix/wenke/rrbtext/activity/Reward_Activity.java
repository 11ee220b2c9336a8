/*
 * Shows a paged list of WeiXin items fetched by GET from Http.URL, above an auto-rolling image
 * banner with one indicator dot per image. xUtils injects the layout and views in onCreate, and
 * this must happen before listeners are attached and the first getWeiXin call. getWeiXin appends
 * parsed items to list, creates the adapter on the first success and only notifies it afterwards.
 * onLoad advances page after a one-second delay, and onError steps it back. The banner and the
 * dots share urls: addPoints builds one dot per entry, and the page listener maps the pager
 * position modulo urls.length to a dot, tracked in lastPosition.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.WeiXin;
import com.pritetix.wenke.rrbtext.http.Http;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类名：Reward_Activity
 */
@ContentView(R.layout.activity_reward)
public class Reward_Activity extends Activity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {

    private static final String TAG = "Reward_Activity";

    /**
     * Injected by x.view().inject in onCreate; null until that call.
     */
    @ViewInject(R.id.rewardLoadListView)
    private LoadListView mListView;

    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stays null until the first successful response creates it.
     */
    private MyAdaper<WeiXin> adaper;

    private int page = 1;//当前页面

    private List<WeiXin>list;

    private final String URL = Http.URL;
    private final String KEY = Http.KEY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        list= new ArrayList<>();
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Requests page 1. The listeners are set before this, and the reply arrives later.
        getWeiXin();
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);



        // 开始轮播图
        lastPosition = 0;
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);

        final RollViewPager rollViewPager = new RollViewPager(this);// 初始化viewpager
        linearLayout.addView(rollViewPager);// 往ll中添加viewpager

        // Receives drawable resource ids, not web addresses.
        rollViewPager.setImageUrls(urls);// 图片轮播

        // Dots must exist before the page listener runs, because it indexes pointList.
        addPoints();// 添加指示点

        // 设置页面改变监听器，用于实时切换指示点
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 当页面改变后，获取到当前的position
                int newPosition = position % urls.length;

                // 将上一个指示点置为未选中
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                // 将当前指示点置为选中
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                // Kept so the next page change can reset this dot to the normal image.
                lastPosition = newPosition;// 记录上一个position

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置点击监听
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Shows the raw position passed by the pager.
                ToastUtils.showStaticToast(Reward_Activity.this, position + "");
            }
        });

        // 轮播图初始化，处于50的位置--使其设定可以往回滑动
        rollViewPager.setCurrentItem(50 - 50 % urls.length);

        // 开始轮播
        rollViewPager.startRoll();

    }

    /**
     * 轮播图
     */
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;// 指示点外层的容器

    private List<ImageView> pointList = new ArrayList<>();// 点的集合

    private int lastPosition = 0;// 记录上次选中指示点的位置，默认开始为0

    /**
     * The number of entries sets both the dot count and the modulo used in onPageSelected.
     */
    private int[] urls = {R.mipmap.home_banner,R.mipmap.img_02,R.mipmap.img_03,R.mipmap.img_04,R.mipmap.img_03};

    /**
     * 解析网络数据
     */
    private void getWeiXin(){
        RequestParams params = new RequestParams(URL);
        params.addParameter("key", KEY);
        // pno is the page number and ps the page size of 10.
        params.addParameter("pno", page);
        params.addParameter("ps", 10);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a reason of "success" is handled; any other reason leaves the list
                    // unchanged with no message.
                    if (jsonObject.getString("reason").equals("success")) {//是成功的话--处理数据
                        String listJson = jsonObject.getJSONObject("result").getString("list");
                        //fastJson中的数据解析--把listJson中数据解析成--类型为WeiXin的Arraylist列表
                        List<WeiXin> weiXins = JSON.parseArray(listJson, WeiXin.class);
                        //将解析出的数据存到list集合中
                        list.addAll(weiXins);

                        if (adaper == null) {
                            // The adapter wraps the same list, so items added later show after
                            // notifyDataSetChanged.
                            adaper = new MyAdaper<WeiXin>(list, R.layout.layout_item) {
                                @Override
                                public void bindView(ViewHolder holder, WeiXin obj, int position) {
                                    holder.setText(R.id.tv1, obj.getSource());
                                    holder.setText(R.id.tv2, obj.getTitle());
                                    holder.setImage(R.id.ImageView, obj.getFirstImg());
                                }
                            };
                            mListView.setAdapter(adaper);
                        } else {
                            adaper.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Step the page back so the next load asks for the page that failed.
                if (page > 1) {
                    page = page - 1;
                }
                Toast.makeText(Reward_Activity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void onLoad() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                // The page is raised inside the delayed task, so each load request asks for the
                // next page. The toast shows the new number.
                page = page+1;
                getWeiXin();
                Toast.makeText(Reward_Activity.this,page+"页",Toast.LENGTH_SHORT).show();
                adaper.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // 1. 第一个完全可见的Item的索引为0
        // 2. 第一个Item的顶部距离顶为0
        // 满足上面两个条件则是滚动到顶， 这时候允许SwipeRefreshLayout刷新
        if(view.getChildAt(0)!=null){
            if (firstVisibleItem == 0
                    && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }}
    }

    @Override
    public void onRefresh() {
        // Only hides the spinner after 3000 ms; it does not clear or refetch the list.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    public void doClick(View view)
    {
        // The iv_help_rule view only shows a toast.
        switch(view.getId())
        {
            case R.id.iv_help_rule:
                Toast.makeText(this,"分享功能",Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 添加指示点的方法
     */

    private void addPoints() {

        // Clearing both pointList and the container keeps each dot's index matched to its child
        // view.
        pointList.clear();// 先清空集合，保证在刷新数据时数据的正确显示

        pointLinearLayout.removeAllViews();// 先将上一次的指示点全部清除

        // 在父容器中添加指示点
        for (int x = 0; x < urls.length; x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            // The 36 left margin is in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 36;
            pointLinearLayout.addView(imageView, params);
            pointList.add(imageView);
        }
    }



}
