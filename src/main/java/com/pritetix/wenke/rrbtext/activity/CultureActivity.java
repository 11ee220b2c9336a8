/*
 * Shows a paged list of posts fetched from the server, with pull-to-refresh, a load-more footer, a
 * two-button toggle between help requests and shares, and an auto-rolling image banner above.
 * onCreate wires the views, starts the first request and builds the adapter. getData then posts a
 * signed request for page p and appends the parsed rows to the shared list, which the adapter
 * renders. Refresh, load-more and the toggle each change p or help and call getData again, so
 * list, p, help and rowCount are state shared between these handlers and the network callback.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Customandrites;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*文化*/
public class CultureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener , AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "CultureActivity";
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Single backing list shared by every adapter built in inifData; getData appends to it, and
     * refresh or a toggle change clears it.
     */
    private List<Customandrites> list;//定义用户集合对象
    private MyAdaper<Customandrites> adaper;
    private RadioGroup rg;
    /**
     * One dot per banner image, index-aligned with urls, so the page index modulo urls.length
     * picks the matching dot.
     */
    private List<ImageView> pointList = new ArrayList<>(); // 页面指示点列表
    private BaseActivity activity;
    private LinearLayout pointLinearLayout;
    private int lastPosition = 0;//记录上一次点的位置
    //轮播图片资源
    private int[] urls = new int[]{R.mipmap.home_banner,R.mipmap.img_02,R.mipmap.img_03,R.mipmap.img_04,R.mipmap.img_03};

    private LinearLayout linearLayout;
    /**
     * Page number sent as "page"; reset to 1 by refresh or the toggle and increased by one on each
     * load-more.
     */
    private int p = 1;
    /**
     * Number of rows in the last successful response, so 0 means that page came back empty.
     */
    private int rowCount;
    private int help=1;//1是请求帮助 2是分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture);
        app.addActivity(this);
        activity =this;
        // Must run before getData, because the request callback appends to the list created here.
        inifView();//初始化视图
        getData();
        // Runs right after getData only starts the request, so adaper is assigned before the
        // response callback reads it.
        inifData();//初始化数据
        lastPosition =0 ;
        //轮播效果
        linearLayout = (LinearLayout)findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout)findViewById(R.id.dots_ll);
        final RollViewPager rollViewPager = new RollViewPager(this);
        linearLayout.addView(rollViewPager);
        rollViewPager.setImageUrls(urls);
        addPoints();
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                // Example: with 5 images, page 52 gives 52 % 5 = 2, so the third dot gets focus
                // and the previously focused dot is reset.
                int newPosition = position % urls.length;//使点循环显示
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                lastPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
               ToastUtils.showStaticToast(CultureActivity.this,""+position);
            }
        });
        // Starts far from page 0 so the user can also swipe backwards; with 5 urls this is 50 - 50
        // % 5 = 50, which maps to dot 0 and matches lastPosition.
        rollViewPager.setCurrentItem(50-50%urls.length);
        rollViewPager.startRoll();
    }
    //初始化视图
    private void inifView() {
        rg = (RadioGroup) findViewById(R.id.protect_rg);//切换按钮
        // The change listener is attached only further down, so this initial check does not
        // trigger an extra request.
        rg.check(R.id.btn_qiuzhu);
        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);//加载更多
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();//用户集合实例化+
        mListView.setOnLoadListener(this);//加载更多
        mListView.setOnItemClickListener(this);//添加条目的点击事件
        mSwipeRefreshLayout.setOnRefreshListener(this);//下拉刷新
        rg.setOnCheckedChangeListener(this);//切换事件
        //颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

    }
    //圆点数
    private void addPoints(){
        pointList.clear();// 清空一下, 因为本方法有可能当成刷新点
        pointLinearLayout.removeAllViews();// 清空所有布局
        for(int x = 0; x < urls.length;x++){
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This margin is in pixels, not dp, so the spacing between dots varies with screen
            // density.
            params.leftMargin = 36;
            pointLinearLayout.addView(imageView, params); // 没参数会把所有图片挤在一起
            pointList.add(imageView);
        }
    }

    //请求数据
    private void getData() {
        // activity is this same instance, so this shows BaseActivity's shared loading indicator.
        activity.showLoad("正在加载");
        Log.d("创业-进行..","initData");
        RequestParams params = new RequestParams(Constants.URL+"/getMsgInterface/userGetCARMsg");
        Log.d("创业-连接借口？？？",""+params);
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        // The signature is the MD5 of type, timestamp, app id and secret concatenated in that
        // order, using the same timestamp sent above.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("page",p); //当前页
        params.addParameter("rows",10); //每页展示几行
        params.addParameter("push",0); //是否推送
        params.addParameter("carTwotype",""); //分类
        params.addParameter("isAgency",0); //是否代理
        params.addParameter("isReward",0); //是否悬赏
        params.addParameter("msgStatus",0); //创业状态
        params.addParameter("helporshare",help); /*1是请求帮助 2是分享*/
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("文化礼仪-成功请求的结果",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("resp_code");
                    // Only a "000000" code adds rows; any other code leaves the list unchanged but
                    // still hides the loading indicator.
                    if (code.equals("000000")) {
                        String msg = jsonObject.getString("resp_message");
                        Log.d("教育-查看--是否为000", code);
                        Log.d("教育-查看--是否成功", msg);
                        JSONArray ja = new JSONArray(jsonObject.get("rows").toString());
                        // Set before the loop, so onLoad sees the raw page size even if parsing
                        // fails partway through.
                        rowCount = ja.length();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);
                            Customandrites ed = new Customandrites();
                            User user = new User();
                            // Each row must carry a nested user object with all of these fields. A
                            // missing field throws, which skips the remaining rows and the notify
                            // call, while rows already added stay in the list.
                            JSONObject userD = job.getJSONObject("user");
                            user.setNickname(userD.getString("nickname"));
                            user.setAddress(userD.getString("address"));
                            user.setUrlImg(userD.getString("urlImg"));
                            user.setSign(userD.getString("sign"));
                            user.setDbid(userD.getString("dbid"));
                            user.setGrade(userD.getInt("grade"));
                            Log.d("CultureActivity","网名: "+userD.getString("nickname"));
                            ed.setCreateDate(job.getLong("createDate"));
                            ed.setDetaile(job.getString("detaile"));
                            ed.setPraise(job.getInt("praise"));
                            ed.setReviewNum(job.getInt("reviewNum"));
                            ed.setUser(user);
                            list.add(ed);
                            Log.d("CultureActivity","内容: "+job.getString("detaile"));

                        }
                        adaper.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismissLoad is also called in onFinished, so the indicator is hidden whatever
                // the outcome.
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("文化礼仪-第二个",""+throwable);
                throwable.printStackTrace();
                activity.dismissLoad();
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                Log.d("文化礼仪-第三个",""+e);
                activity.dismissLoad();
            }
            @Override
            public void onFinished() {
                Log.d("文化礼仪-第四个","onFinished");
                activity.dismissLoad();
            }
        });

    }
    private void inifData() {
        //动态填充用户数据
        adaper = new MyAdaper<Customandrites>(list, R.layout.item_wenhua) {
            @Override
            public void bindView(ViewHolder holder, Customandrites obj, int position) {
                User user = obj.getUser();
                /*昵称*/
                holder.setText(R.id.home_help_Address, user.getNickname());
                /*签名*/
                holder.setText(R.id.qianming, user.getSign());
                /*头像*/
                holder.setImageNew(R.id.touxiang, user.getUrlImg());
                /*位置*/
                holder.setText(R.id.weizi,user.getAddress());
                /*会员等级*/
                holder.setText(R.id.home_help_vip,"V"+user.getGrade());
                /*发布时间*/
                long treadTime = System.currentTimeMillis() - obj.getCreateDate();
                // Elapsed milliseconds are truncated to whole minutes, hours and days.
                long mm = (long) (treadTime / (1000 * 60));// 分钟
                long hh = (long) (treadTime / (1000 * 60 * 60));// 小时
                long dd = (long) (treadTime / (1000 * 60 * 60 * 24));// 天
                // Up to 60 minutes shows minutes, up to a day shows hours, and anything else shows
                // days. For example, 90 minutes gives mm=90 and hh=1, so the text is "1小时前发布".
                // Under one minute mm is 0, so the days branch shows 0.
                if (0 < mm && mm <= 60) {
                    //分钟前发布
                    holder.setText(R.id.time, mm + "分钟前发布");
                } else if (60 < mm && mm <= 24 * 60) {
                    //小时前发布
                    holder.setText(R.id.time, hh + "小时前发布");
                } else {
                    holder.setText(R.id.time, dd + "天前发布");
                }
                /*内容*/
                holder.setText(R.id.detaile,obj.getDetaile()+"");
                /*点赞数量*/
                holder.setText(R.id.praise,"("+obj.getPraise()+")");
                /*评论数量*/
                holder.setText(R.id.reviewNum,"("+obj.getReviewNum()+")");


            }
        };
        //把我们自定义的适配器设置给ListView填充数据
        mListView.setAdapter(adaper);
    }
    /*上拉加载更多*/
    @Override
    public void onLoad() {
        // Waits one second before advancing to the next page and requesting it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                p=p+1;
                getData();
                // getData is asynchronous, so rowCount still holds the size of the page before the one
                // just requested.
                if (rowCount == 0) {
                    ToastUtils.showShortToast(CultureActivity.this, "客官!已经没有了！");
                }
                adaper.notifyDataSetChanged();
                mListView.liadComplete();

            }
        }, 1000);

    }
    /*滑动到顶部时才允许下拉刷新*/
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // With no rows on screen there is nothing to measure, so the refresh state is left as it
        // is.
        if (view.getChildAt(0) != null) {
            // Enables pull-to-refresh only when the first row is visible and flush with the top of
            // the list.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

    }
    /*下拉刷新*/
    @Override
    public void onRefresh() {
        // Hides the spinner after a fixed 2 seconds, regardless of when the request completes.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Clearing and notifying before refetching means old rows are not shown and the new page-1
        // rows are not appended after them.
        list.clear();
        adaper.notifyDataSetChanged();
        p=1;
        getData();

    }
    /*条目的点击事件*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both buttons reset to page 1 and clear the list before requesting; they differ only in
        // the helporshare value, 1 or 2.
        switch (checkedId){
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                list.clear();
                getData();
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p=1;
                list.clear();
                getData();
                inifData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from the app-level list it joined in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }
}
