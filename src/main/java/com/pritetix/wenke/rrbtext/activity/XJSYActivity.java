/*
 * Shows a paged list of cash-income records with four summary totals, loaded by a signed POST to
 * the cashIncome endpoint. getData builds each request from the current page p and the page size
 * rows. Its callback fills the totals, appends parsed rows to list and posts messages to handler:
 * message 4 switches between the list and the error/empty panel, and message 5 redraws the
 * adapter. Pull-to-refresh and a tap on the panel image both clear list, reset p to 1, clear isWu
 * and reload. Reaching the list end loads the next page until a short page or code 100000 sets
 * isWu.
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
import com.pritetix.wenke.rrbtext.entity.XJSY;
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

public class XJSYActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener,View.OnClickListener {
    private static final String TAG ="XJSY";
    /**
     * Same object as this, set in onCreate, so the anonymous request callback can reach
     * BaseActivity's showLoad, dismissLoad and app.
     */
    private BaseActivity activity;
    /**
     * Holds the rows of every page loaded since the last reset and is the list handed to the
     * adapter; getData appends to it, and onRefresh and onClick clear it.
     */
    private List<XJSY> list = new ArrayList<XJSY>();
    //下拉刷新控件
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadListView mListView;
    private Context context;
    private MyAdaper<XJSY> adaper;
    /**
     * Page number sent to the server, starting at 1; onLoad increments it, and onRefresh and
     * onClick reset it.
     */
    private int p = 1;
    /**
     * Page size sent with each request and compared with the returned row count to detect the last
     * page.
     */
    private int rows =10;
    private boolean isWu = false;//是否已没有更多数据
    private TextView zrsy;
    private TextView ljsy;
    private TextView zzc;
    private TextView ljzc;
    private ImageView ImgOnClick;//点击图片
    private RelativeLayout ll_wangluo;
    /**
     * Number of entries in the last data array, including entries dropped for lacking msg_all.
     */
    private int rowCount;

    /**
     * Formats each record's payTime millisecond value in the device's default time zone.
     */
    DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xjsy);
        activity = this;
        context =this;
        initView();
        // Runs after initView because it attaches listeners to views that initView looks up.
        initOnClick();
        // initData must run before getData and setAdapter because it creates the adapter that
        // the request callback notifies through message 5.
        initData();
        getData();

        mListView.setAdapter(adaper);
    }
    private void initOnClick(){
        //点击图片
        ImgOnClick.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }
    private void initView(){
        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);//最外面的下拉刷新控件
        //使用这个方法为刷新动画设置颜色渐变
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        zrsy = (TextView) findViewById(R.id.zrsy);//昨日收益
        ljsy = (TextView) findViewById(R.id.ljsy);//累计收益
        zzc = (TextView) findViewById(R.id.zzc);//总资产
        ljzc = (TextView) findViewById(R.id.ljzc);//累计支出
    }

    /**
     * Blanks the four totals until a response fills them, and creates the adapter over list on the
     * first call; later calls only redraw it.
     */
    private void initData() {
        zrsy.setText("");//昨日收益
        ljsy.setText("");//累计收益
        zzc.setText("");//总资产
        ljzc.setText("");//累计支出

        if (adaper == null) {
            adaper = new MyAdaper<XJSY>(list, R.layout.xjye) {
                @Override
                public void bindView(ViewHolder holder, XJSY obj, int position) {
                    holder.setText(R.id.content, obj.getContent());
                    holder.setText(R.id.time, obj.getTime());
                    holder.setText(R.id.qian, obj.getQian());
                    holder.setText(R.id.tv_type, obj.getWords());
                }
            };
        } else {
            adaper.notifyDataSetChanged();
        }

    }
    /**
     * Posts one request for page p with rows entries and shows the load dialog. The response is
     * handled in the callback, not in this method.
     */
    private void getData(){
        activity.showLoad("正在加载");
        RequestParams params;
        Log.d("现金收益-进行..", "initData");
        params = new RequestParams(Constants.URL + "/app/cashIncomeInterface/cashIncome");
        Log.d("现金收益-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and app secret concatenated in that
        // order; the secret itself is not sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push", 0);
        // When getUser_2 returns null, an empty userDbid is sent instead of a user id.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userDbid", "");
        } else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("现金收益-成功请求的结果", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String respCode = jsonObject.getString("resp_code");
                            // Only 000000 fills the totals and rows; 100000 only ends paging and
                            // leaves the view as it is; any other code shows the panel with the
                            // network image.
                            if (respCode.equals("000000")){
                                String str = jsonObject.getString("resp_message");
                                //是否为000
                                Log.d("现金收益-查看--是否为000", respCode);
                                //是否成功
                                Log.d("现金收益-查看--是否成功", str);
                                zrsy.setText(jsonObject.getString("yesterday"));//昨日收益金额
                                ljsy.setText(jsonObject.getString("incomeMoney"));//累计收益金额
                                zzc.setText(jsonObject.getString("totalRmb"));//总资产
                                ljzc.setText(jsonObject.getString("expensesMoney"));//累计支出金额

                                JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                                rowCount = ja.length();
                                // With rows at 10, a page of 7 entries sets isWu and stops further
                                // requests, while a page of exactly 10 lets one more request go
                                // out.
                                if (rowCount < rows){
                                    isWu = true;
                                }

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject job = ja.getJSONObject(i);
                                    XJSY row = new XJSY();
                                    // Entries without msg_all are dropped but still counted in
                                    // rowCount. Title, rmbMoney and words fall back to defaults,
                                    // but payTime is required, and a missing one throws into the
                                    // catch below.
                                    if (job.has("msg_all")) {
                                        JSONObject msg = job.getJSONObject("msg_all");
                                        row.setContent(msg.has("title")?msg.getString("title"):"");//内容
                                        row.setQian(job.has("rmbMoney")?job.getString("rmbMoney"):"0");//金额
                                        row.setTime(format1.format(new Date(job.getLong("payTime"))));//时间
                                        row.setWords(job.has("words")?job.getString("words"):"0");

                                        list.add(row);
                                    }
                                }
                                Log.d(TAG, "@@@@@@@@@@@@@@@@@"+list.size());
                                // Message 4 decides between the list and the empty panel using the
                                // accumulated list, not just this page.
                                handler.sendEmptyMessage(4);
                            }else if (respCode.equals("100000")){
                                isWu = true;
                            }
                            else{
                                Log.d(TAG, "网络加载失败");
                                //没有网络
                                ll_wangluo.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                                ImgOnClick.setImageResource(R.mipmap.wangluo);
                            }

                        } catch (Exception e) {
                            // A parse error shows a toast and closes the screen, but execution
                            // still reaches dismissLoad and message 5 below.
                            e.printStackTrace();
                            ToastUtils.showShortToast(context, "网络加载异常");//网络加载异常
                            finish();
                        }
                        activity.dismissLoad();

                        // Sent after every onSuccess outcome, including error codes and caught
                        // exceptions, so the adapter redraws whatever list holds.
                        handler.sendEmptyMessage(5);
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed transport shows the error panel with the network image and
                        // leaves list, p and isWu as they were.
                        Log.d("现金收益-第二个", ex+"");
                        ex.printStackTrace();

                        activity.dismissLoad();
                        //没有网络
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        Log.d("现金收益-第三个", cex+"");
                        activity.dismissLoad();
                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls this after success, error or cancel, so the load dialog is
                        // dismissed on every path, even when onSuccess or onError already did it.
                        Log.d("现金收益-第四个", "onFinished");
                        activity.dismissLoad();
                    }
                });
    }

    /**
     * Handle
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 runs initData, message 4 chooses between the list and the panel, and
            // message 5 redraws the adapter.
            switch (msg.what) {
                case 1:
                    initData();
                    break;

                case 4:
                    //判断列表是否为空
                    if (list.size()==0){
                        // list holds every page since the last reset, so the empty image appears
                        // only when nothing has been loaded at all. It replaces the network image
                        // in the same panel.
                        Log.d(TAG, "空空空空空空空空空空空空空空空空"+list.size());
                        //没有数据
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                    }else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空空"+list.size());
                        //有数据
                        ll_wangluo.setVisibility(View.GONE);
                        // Showing the list again also undoes an earlier error state once a retry
                        // returns rows.
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                    }
                    break;
                case 5:
                    adaper.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * LoadListView calls this at the list end. Once isWu is set, it only reports that no more data
     * exists. Otherwise it requests page p+1, and the new rows reach the screen later through
     * message 5 from the callback.
     */
    @Override
    public void onLoad() {
        //加载更多
        if (isWu) {
            mListView.liadCompleteWU();
        } else {
            p++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // getChildAt(0) is null when no rows are laid out, and then the refresh control keeps its
        // current enabled state.
        if(view.getChildAt(0) != null){
            /**
             * 判断所有的item的状态
             * 当listView开始滑动，且为第一项的时候，才能使刷新可用
             */
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    //===================================下拉刷新=====================================

    @Override
    public void onRefresh() {
        // Hides the spinner after a fixed 2000 ms, whether or not the request has finished by
        // then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //隐藏刷新进度条
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Clearing the list and resetting p before the request keeps page 1 from being appended to
        // rows already shown; isWu is cleared so paging can resume.
        list.clear();
        // Redraws at once so the cleared rows disappear before the new response arrives.
        adaper.notifyDataSetChanged();
        p=1;
        isWu = false;

        getData();
        mListView.liadComplete();//加载完成
    }

    //点击事件
    @Override
    public void onClick(View view) {
        // The image sits in the error/empty panel. Tapping it reloads from page 1, and the panel
        // is hidden again only when message 4 finds rows.
        switch (view.getId()){
            case R.id.ImgOnClick:
                if (list!=null) {
                    list.clear();
                }
                if(adaper!=null) {
                    adaper.notifyDataSetChanged();
                }
                p=1;
                isWu = false;
                getData();
                break;
        }


    }
}
