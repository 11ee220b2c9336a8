/*
 * Shows the user's balance and a paged list of balance-change records, loaded by a signed POST,
 * with pull-to-refresh, load-more and an empty/error panel. onCreate sets up views, then
 * listeners, then the first initData call. initData sends page and rows, appends each parsed
 * record to the shared list, and posts handler messages that refresh the adapter and switch
 * between the list and the panel. The fields page, list and noMoreData hold the paging state:
 * onRefresh and the reload image reset page to 1 and clear list before fetching, and onLoad
 * advances page unless noMoreData is set.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.RRBSY;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类名：RenRenBiActivity
 * <p/>
 * 功能：人人币页面
 */
public class RenRenBiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView
        .OnLoadListener,View.OnClickListener{

    private static final String TAG = "RenRenBiActivity";

    /**
     * Points at this same instance once onCreate runs, so the network callback can reach showLoad,
     * dismissLoad and app through it.
     */
    private BaseActivity activity;

    /** 该activity的context上下文环境*/
    private Context context;
    /** listView该列表主要用于显示数据*/
    private LoadListView mListView;
    /** 创建一个适配器*/
    private MyAdaper<RRBSY> adaper;
    /** 创建一个List集合用于存储解析的数据*/
    private List<RRBSY> list = new ArrayList<>();
    /** 一个page变量，该参数主要是用于处理下拉刷新之后，从第一页开始加载数据*/
    private int page=1;
    /** 行数 默认为10行*/
    private int rows=10;
    /** resultCount 数据返回 条数，用于判断是否为最后一页*/
    private int resultCount;
    /** noMoreData 是否已无更多数据的标识--当数据加载完成后，该标识符设置为true. 默认为false*/
    private boolean noMoreData=false;
    /** ll_wangluo 加载不到数据时展示此布局，展示一个重新加载图标*/
    private RelativeLayout ll_wangluo;
    /** ImgOnClick 点击后重新加载数据*/
    private ImageView ImgOnClick;
    /** SwipeRefreshLayout mSwipeRefreshLayout下拉刷新容器*/
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /** tv_rmb 我的人人币*/
    private TextView tv_rmb;

    /**
     * Turns the server's createDate millisecond value into the text shown in each row's time
     * field.
     */
    DateFormat format1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * 页面处理消息机制
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages 1 and 5 only redraw the adapter. Message 4 is sent after a successful parse
            // and chooses between the list and the empty panel based on how many rows are held.
            switch (msg.what) {
                case 1:
                    adaper.notifyDataSetChanged();
                    break;
                case 4:
                    // With no rows, the panel shows the empty image. The break leaves the switch,
                    // so the lines that reveal the list are skipped.
                    if (list.size() == 0) {
                        Log.d(TAG, "\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a"+list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        break;
                    }
                    Log.d(TAG, "\u4e0d\u662f\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a"+list.size());
                    ll_wangluo.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                    break;
                case 5:
                    adaper.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renrenbi);

        // activity must be set before initData, which calls showLoad through it. initView must
        // come before initOnClick, which attaches listeners to the views initView looks up.
        context=this;
        this.activity=this;
        initView();
        initOnClick();
        initData();
    }

    /**
     * 执行所有点击事件
     */
    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);

        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);

        tv_rmb= (TextView) findViewById(R.id.tv_rmb);

        // The balance is read once from the user cached on app; later page loads do not change
        // this text.
        tv_rmb.setText(app.getUser_2().getRrb()+"");

        /**
         * 适配器绑定数据
         */
        adaper = new MyAdaper<RRBSY>(list, R.layout.item_listview_renrenbi) {
            @Override
            public void bindView(ViewHolder holder, RRBSY obj,int position) {

                holder.setText(R.id.content,obj.getContent());//详情
                holder.setText(R.id.time,obj.getTime());//时间
                // rrbMoney arrives as a string and is parsed here. A value of "5" shows as "+5",
                // "-3" stays "-3", and the default "0" shows as "+0".
                int qian = Integer.parseInt(obj.getQian());
                if (qian >= 0){//正数显示
                    holder.setText(R.id.qian,"+"+qian);
                }else{//负数显示
                    holder.setText(R.id.qian,""+qian);
                }
            }
        };

        mListView.setAdapter(adaper);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        activity.showLoad("正在加载");

        Log.d("现金收益-进行..", "initData");

        RequestParams params=new RequestParams(Constants.URL+"/app/getrrbdetail");

        Log.d("现金收益-连接借口？？？", params + "");

        // The one timestamp string is sent as a parameter and also goes into the sign, so both
        // always carry the same value.
        String timestamp = System.currentTimeMillis() + "";//当前时间戳

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and secret joined in that order.
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("page", page);//页号
        params.addParameter("rows", rows);

        // With no cached user, userDbid is sent as an empty string.
        if (activity.app.getUser_2() == null){
            params.addParameter("userDbid","");
        }else{
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("现金收益-成功请求的结果",result);

                try {

                    JSONObject jsonObject = new JSONObject(result);

                    String respCode = jsonObject.getString("resp_code");
                    // Code "000000" carries a data array; "100000" and any other code are handled
                    // in the branches below.
                    if (respCode.equals("000000")) {
                        String message = jsonObject.getString("resp_message");

                        Log.d("现金收益-查看--是否为000", respCode);
                        Log.d("现金收益-查看--是否成功", message);

                        /** 获取json数组---该字段与服务器中设置的值一致*/
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        resultCount=ja.length();
                        // With rows at 10, a reply of 7 records sets noMoreData, so the next
                        // onLoad shows the end state. A full reply of 10 leaves it false, and
                        // another page is requested.
                        if (resultCount < rows) noMoreData=true;//不足一页则已到底
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);

                            RRBSY row = new RRBSY();
                            //有人人币详情吗？
                            row.setContent(job.has("words")?job.getString("words"):"");
                            //有人人币金额吗？
                            row.setQian(job.has("rrbMoney")?job.getString("rrbMoney"):"0");
                            // Missing fields fall back to an empty description, an amount of "0",
                            // or the current time.
                            row.setTime(format1.format(job.has("createDate")?new Date(job.getLong("createDate")):new Date()));//有创建时间吗？
                            // Rows are appended, so a fresh load depends on the caller clearing
                            // list first.
                            list.add(row);

                        }

                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")){//数据加载完毕
                        // Only the flag changes here; the list and panel visibility are left as
                        // they are.
                        noMoreData = true;
                    }else{
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }

                } catch (Exception e) {//抛出异常
                    e.printStackTrace();
                    ToastUtils.showShortToast(RenRenBiActivity.this,"网络加载异常");
                    // Any parse error shows a toast and closes the page.
                    finish();
                }
                // Runs after every branch above, including the catch, so the loading dialog is
                // dismissed and the adapter redrawn.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("现金收益-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();

                Log.d(TAG, "网络加载失败");
                // A failed request shows the panel with the network image, and tapping ImgOnClick
                // retries.
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("现金收益-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("现金收益-第四个", "onFinished");
                // dismissLoad is also called by onSuccess, onError and onCancelled, so it runs
                // twice for each request.
                activity.dismissLoad();
            }
        });


    }

    @Override
    public void onLoad() {
        if (noMoreData) {//当没有数据时
            // When noMoreData is set, no request is made.
            mListView.liadCompleteWU();
        }else{//当有数据时
            // page is raised before initData so the request asks for the next page. initData
            // returns before the reply arrives; the new rows appear through message 5.
            page++;
            initData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // 1. 第一个完全可见的Item的索引为0
        // 2. 第一个Item的顶部距离顶为0
        // 满足上面两个条件则是滚动到顶， 这时候允许SwipeRefreshLayout刷新
        if (view.getChildAt(0) != null) {
            // Pull-to-refresh is enabled only when the first row is at index 0 and its top sits at
            // 0.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        /** 模拟延迟刷新*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);

        // Clearing list, setting page to 1 and clearing noMoreData make the next initData fetch
        // page 1 into an empty list.
        list.clear();//集合复位

        adaper.notifyDataSetChanged();
        page=1;
        noMoreData=false;
        initData();
        mListView.liadComplete();
    }

    /**
     * 执行所有点击事件的方法
     * @param view
     */
    @Override
    public void onClick(View view) {
        /**
         * switch方法 定义控件点击的id
         */
        switch (view.getId()) {
            /* ImgOnClick的点击事件 */
            case R.id.ImgOnClick:

                /** 点击重新加载时，先清空集合数据，之后刷新适配器，最后重新获取数据。*/
                if (list!=null) {
                    // Only list and page are reset here; noMoreData keeps its current value.
                    list.clear();//集合复位
                }
                page=1;

                if (adaper != null) {
                    adaper.notifyDataSetChanged();//刷新适配器
                }
                initData();//重新加载数据
                break;
        }
    }
}
