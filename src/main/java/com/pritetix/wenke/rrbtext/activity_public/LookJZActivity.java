/*
 * Shows the donations made to one item, which the msgdbid extra identifies. It has a header with
 * the title, poster name, avatar and time taken from the launching Intent, a donor count, a total
 * amount and a paged list of donors. onCreate starts three signed xUtils POST requests: one list
 * page, the count and the sum. Their callbacks store results in fields and post messages to the
 * handler, which updates the views on the main thread. Pull-to-refresh resets paging and bumps
 * refreshCount so that older list replies are dropped. Reaching the list end asks for the next
 * page until a short page sets isWu. A parse error, network error or cancellation in any request
 * finishes the activity.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LookJZActivity extends BaseActivity implements LoadListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "LookJZActivity";
    /**
     * Holds this activity. It is used for the loading dialog, finish() and the app's user record
     * inside the anonymous callbacks.
     */
    private BaseActivity activity;
    private Context context;
    /**
     * page is 1-based and is sent as "page". rows is the page size; a reply with fewer than rows
     * items marks the last page.
     */
    private int page = 1;
    private int rows = 5;
    private String className = "";

    /*adaper*/
    private MyAdaper<LookDS> adaper;

    /*不加载了*/
    private boolean isWu = false;

    /*刷新次数*/
    private int refreshCount = 0;

    /*msgdbid数据id，*/
    private String msgdbid, username, urlimg, title;
    /**
     * Defaults to 0 when the "time" extra is absent, and is formatted by PublicGo.createDate in
     * the header.
     */
    private long times;

    /*顶部信息*/
    private TextView bt, time, rs, zq;
    /**
     * The header views are looked up in initView, which onCreate calls after starting the
     * requests.
     */
    private CircleImageView touxiang;
    private TextView home_help_Address;

    /*总金额*/
    private double sum = 0;

    /*总人数*/
    private int count = 0;


    /**
     * 数据来源
     */
    private ArrayList<LookDS> list = new ArrayList<>();

    /**
     * Moves reply handling onto the views. Message 1 shows the donor count, 2 shows the total
     * amount, and 3 rebinds the list header and refreshes the adapter. Message 3 is sent after
     * every list reply, including one whose resp_code is not "000000".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    rs.setText(count + "人捐赠");
                    break;
                case 2:
                    // sum is a double, so a total of 30 shows as "¥30.0".
                    zq.setText("¥" + sum);
                    break;
                case 3:
                    initData();
                    Log.d(TAG, "handleMessage: 3333333333");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /*下拉刷新*/
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /*上拉加载*/
    private LoadListView mLoadListView;


    /**
     * 绑定视图
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_jz);
        activity = this;
        context = this;
        Intent in = getIntent();
        // Any extra may be null when the caller did not supply it. msgdbid is sent as a parameter
        // in all three requests.
        msgdbid = in.getStringExtra("msgdbid");
        username = in.getStringExtra("username");
        urlimg = in.getStringExtra("urlimg");
        title = in.getStringExtra("title");
        times = in.getLongExtra("time", 0);
        className = in.getStringExtra("className");
        Log.d(TAG, "msgdbid: " + msgdbid);
        Log.d(TAG, "username: " + username);
        Log.d(TAG, "urlimg: " + urlimg);
        Log.d(TAG, "title: " + title);
        Log.d(TAG, "times: " + times);
        // The three requests run at the same time and their replies may arrive in any order. Each
        // one shows the loading dialog and dismisses it on completion. Their callbacks and handler
        // messages run only after onCreate returns, so initView has already bound the views they
        // touch.
        initgetJSON();
        rewardCount();
        rewardSum();
        initView();
    }

    /**
     * 初始化数据
     * 绑定detail
     */
    private void initData() {
        // Concatenating with "" shows a missing extra as the text "null" instead of throwing.
        bt.setText("" + title);
        home_help_Address.setText("" + username);
        PublicGo.setImageNew(touxiang, urlimg);
        time.setText(PublicGo.createDate(times));
        Log.d(TAG, "initData: 222222222222");
        if (adaper != null) {
            adaper.notifyDataSetChanged();
            return;
        }
        // The adapter over the list is created and set on the first list reply; later replies
        // only refresh it. The header fields are rebound each time.
        adaper = new MyAdaper<LookDS>(list, R.layout.lookdashang) {
            /**
             * 如果需要对ListView中某个具体的item设置监听，亦或者针对view中控件进行处理就需要重写该方法
             *
             * @param holder   存放视图的集合
             * @param obj      这里存放了列表中item对象的实例
             * @param position
             */
            @Override
            public void bindView(ViewHolder holder, LookDS obj, int position) {
                Log.d(TAG, "bindView: " + obj.getUsername());

                holder.setImageNew(R.id.touxiang, obj.getUrlimg());
                holder.setText(R.id.home_help_Address, obj.getUsername());
                // getTime() holds a numeric string, or an empty string when the reply has no pay
                // time, which leaves the time blank. Long.parseLong throws NumberFormatException
                // on other non-numeric text, including null.
                holder.setText(R.id.time, obj.getTime().isEmpty() ? "" : PublicGo.cjTimeNYR_PJ(Long.parseLong(obj.getTime())));
                holder.setText(R.id.xsje, "¥" + obj.getQian());
            }
        };
        // This is only reached while adaper is null, so the adapter is set on the list once. Later
        // list replies reuse it through notifyDataSetChanged.
        mLoadListView.setAdapter(adaper);
    }

    /**
     * 绑定视图
     */
    private void initView() {
        // setOnLoadListener and setOnRefreshListener route scroll-to-end to onLoad and pull-down
        // to onRefresh.
        mLoadListView = (LoadListView) findViewById(R.id.LoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        //设置监听器，触发加载的方法就在里面
        mLoadListView.setOnLoadListener(this);
        //设置刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(this);


        bt = (TextView) findViewById(R.id.bt);
        time = (TextView) findViewById(R.id.time);
        rs = (TextView) findViewById(R.id.rs);
        zq = (TextView) findViewById(R.id.zq);
        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        home_help_Address = (TextView) findViewById(R.id.home_help_Address);

    }

    /***
     * 获取列表
     */
    public void initgetJSON() {
        activity.showLoad("正在加载");
        Log.d("((捐赠列表))-" + "进行" + "..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/csgyInterface/lovingList");
        Log.d("((捐赠列表))-" + "连接借口？？？", "" + params);
        //时间
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order. All
        // three requests in this class build it the same way.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", page);
        params.addParameter("rows", rows);
        params.addParameter("msgdbid", msgdbid);
        // The logged-in user's dbid from the application's getUser_2() record is sent with the
        // list request only.
        params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        // Captures the refresh generation when the request starts, so the reply can tell whether a
        // refresh happened while it was in flight.
        final int refreshAtStart = refreshCount;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d("((捐赠列表))详情-" + "成功请求的结果", result);
                // The reply belongs to a list that a refresh has since cleared, so its rows are
                // discarded. onFinished still dismisses the loading dialog.
                if (refreshAtStart != refreshCount) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        // For example, with rows 5, a page of 3 items (or an empty one) sets isWu.
                        // The next scroll to the end then shows the end-of-list state instead of
                        // requesting again.
                        if (ja.length() < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            // A row without a "user" object throws here. The catch below then
                            // finishes the activity.
                            JSONObject user1 = job1.getJSONObject("user");
                            LookDS row = new LookDS();
                            // Missing payTime, tmpTotal, urlImg or nickname fall back to "", 0.0,
                            // "" and "". The "" time makes bindView leave the time blank.
                            row.setTime(job1.has("payTime") ? job1.getString("payTime") : "");
                            row.setQian(job1.has("tmpTotal") ? job1.getDouble("tmpTotal") : 0.0);
                            row.setUrlimg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            row.setUsername(user1.has("nickname") ? user1.getString("nickname") : "");
                            // Rows are appended, so each later page extends the list until
                            // onRefresh clears it.
                            list.add(row);
                        }
                    }
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    /*出错 则返回*/
                    activity.finish();
                }
                // The dialog is dismissed both here and in onFinished, which runs after onSuccess.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("((捐赠列表))-" + "第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                // A network error leaves the screen instead of showing a partial list.
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("((捐赠列表))-" + "第三个", "" + cex);
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("((捐赠列表))-" + "第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }


    /***
     * 爱心 捐赠个数
     */
    public void rewardCount() {
        activity.showLoad("正在加载");
        Log.d("(总捐赠人数)-" + "进行" + "..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总捐赠人数)-" + "连接借口？？？", "" + params);
        //时间
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", msgdbid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d("(总捐赠人数)详情-" + "成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        // A missing or non-integer recordCount throws and finishes the activity. A
                        // resp_code other than "000000" leaves the count text unchanged.
                        count = jsonObject.getInt("recordCount");
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    /*出错 则返回*/
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总捐赠人数)-" + "第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("(总捐赠人数)-" + "第三个", "" + cex);
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("(总捐赠人数)-" + "第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /***
     * 单个总金额
     */
    public void rewardSum() {
        activity.showLoad("正在加载");
        Log.d("(总金额)-" + "进行" + "..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardSum");
        Log.d("(总金额)-" + "连接借口？？？", "" + params);
        //时间
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", msgdbid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d("(总金额)详情-" + "成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        // getDouble also accepts a numeric string. A missing recordSum throws and
                        // finishes the activity.
                        sum = jsonObject.getDouble("recordSum");
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    /*出错 则返回*/
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总捐赠人数)-" + "第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("(总捐赠人数)-" + "第三个", "" + cex);
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("(总捐赠人数)-" + "第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }


    /**
     * 加载
     */
    @Override
    public void onLoad() {
        if (isWu) {
            // Once a short page has arrived, no further request is made and the footer shows the
            // end state.
            mLoadListView.liadCompleteWU();
        } else {
            // The page counter advances before the request, so the request asks for the next page.
            // Its rows are appended later, when message 3 arrives. The notify and liadComplete
            // calls below run straight away and do not wait for that reply.
            page = page + 1;
            initgetJSON();
            if (adaper != null) adaper.notifyDataSetChanged();
            mLoadListView.liadComplete();
        }
    }

    /**
     * 滑动改变
     *
     * @param view
     * @param firstVisibleItem
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // 解决ListView和SwipeRefreshLayout的滑动冲突
        if (view.getChildAt(0) != null) {
            // Pull-to-refresh is enabled only when item 0 is first and its top edge sits at y = 0.
            // Otherwise a scroll up inside the list would start a refresh.
            mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && view.getChildAt(0).getY() == 0 ? true : false);
        }
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        /**
         * SwipeRefreshLayout下拉监听方法，实现自己的数据刷新逻辑
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新事件处理函数
                //刷新类那得到的刷新动画是在下拉的时候就完成的，所以这里要设置false。
                mSwipeRefreshLayout.setRefreshing(false);
                //清空原有的数据
                list.clear();
                if (adaper != null) adaper.notifyDataSetChanged();
                // Refresh clears the rows and restarts at page 1 two seconds after the pull. isWu
                // is cleared, and replies to requests sent before the refresh are ignored.
                page = 1;
                isWu = false;
                // Bumping the generation makes in-flight list replies compare unequal in onSuccess
                // and be dropped. Only the page 1 request sent next is applied.
                refreshCount++;
                initgetJSON();
                if (adaper != null) adaper.notifyDataSetChanged();
                mLoadListView.liadComplete();
            }
        }, 2000);//2000ms之后执行run()
    }

    @Override
    protected void onDestroy() {
        // Drops queued view-update messages and any pending two-second refresh runnable, so they
        // don't run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
