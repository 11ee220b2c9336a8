/*
 * Shows one message's reward details: a header built from intent extras, a paged list of reward
 * records, and two totals, the reward count and the summed amount. onCreate fires three
 * independent signed POSTs. Their callbacks write the shared fields list, count and sum, then post
 * messages 1–3 to a main-thread Handler, which updates the count text, the sum text or the list
 * through initData. Paging adds one page per onLoad until a short page sets isWu, and
 * pull-to-refresh resets list and page state after a two-second delay. A request error, a cancel
 * or a parse exception finishes the screen.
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
import android.widget.ImageView;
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

/**
 * 查看打赏
 */

public class LookDaShangActivity extends BaseActivity implements LoadListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView bt,rs;
    private TextView time,zq;
    private CircleImageView touxiang;
    private TextView home_help_Address;
    private ImageView classtub;
    private LoadListView mLoadListView;
    private BaseActivity activity;
    private String urlimg, username, title, msgdbid,className = "";
    private long times;
    private Context context;
    /**
     * page starts at 1 and grows by one on each onLoad. rows is the page size sent to the server
     * and also the threshold for detecting the last page.
     */
    private int page = 1;
    private int rows = 5;
    /**
     * Set when a page returns fewer than rows items. While it is true, onLoad stops requesting;
     * only onRefresh resets it.
     */
    private boolean isWu = false;
    /**
     * Bumped by each refresh so that a list response started before the refresh can recognise
     * itself as stale and be dropped.
     */
    private int refreshCount = 0;
    /**
     * Written by the rewardSum and rewardCount callbacks and read by the Handler when messages 2
     * and 1 arrive.
     */
    private double sum = 0;
    private int count = 0;
    /**
     * Backing list for the adapter. The list callback appends to it and onRefresh clears it, so
     * the adapter keeps seeing the same instance.
     */
    private ArrayList<LookDS> list = new ArrayList<>();
    private MyAdaper<LookDS> adaper;
    private static final String TAG = "LookDaShangActivity";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_da_shang);
        activity = this;
        context = this;
        Intent intent = getIntent();
        msgdbid = intent.getStringExtra("msgdbid");
        username = intent.getStringExtra("username");
        urlimg = intent.getStringExtra("urlimg");
        title = intent.getStringExtra("title");
        times = intent.getLongExtra("time", 0);
        className = intent.getStringExtra("className");
        Log.d(TAG, "msgdbid: " + msgdbid);
        Log.d(TAG, "username: " + username);
        Log.d(TAG, "urlimg: " + urlimg);
        Log.d(TAG, "title: " + title);
        Log.d(TAG, "times: " + times);
        // The three requests run independently and may complete in any order. Calling initView
        // afterwards still works, because results reach the views only through handler messages,
        // which this main thread handles after onCreate returns.
        initgetJSON();
        rewardCount();
        rewardSum();
        initView();

    }

    /**
     * Created in a field initializer on the main thread, so it is tied to the main looper. Message
     * 1 shows count, message 2 shows sum and message 3 runs initData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    rs.setText(count+"人打赏");
                    break;
                case 2:
                    zq.setText("¥"+sum);
                    break;
                case 3:
                    initData();
                    Log.d(TAG, "handleMessage: 3333333333");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebinds the header from the intent values on every call, then builds the adapter only once.
     * Later calls just notify it, because the adapter holds the same list that the callback keeps
     * appending to.
     */
    private void initData() {
        classtub.setImageResource(PublicGo.imgCalss(className));
        bt.setText(""+title);
        home_help_Address.setText("" + username);
        PublicGo.setImageNew(touxiang,urlimg);
        time.setText(PublicGo.createDate(times));
        Log.d(TAG, "initData: 222222222222");
        if (adaper != null) {
            adaper.notifyDataSetChanged();
            return;
        }
        // The adapter holds list by reference and inflates R.layout.lookdashang rows. bindView
        // fills each row from getUrlimg, getUsername, getTime and getQian.
        adaper = new MyAdaper<LookDS>(list, R.layout.lookdashang) {
            @Override
            public void bindView(ViewHolder holder, LookDS obj, int position) {
                Log.d(TAG, "bindView: "+obj.getUsername());
                holder.setImageNew(R.id.touxiang, obj.getUrlimg());
                holder.setText(R.id.home_help_Address, obj.getUsername());
                // An empty payTime shows as blank. Otherwise the string must parse as a long,
                // which is then passed to the date formatter.
                holder.setText(R.id.time, obj.getTime().isEmpty() ? "" : PublicGo.cjTimeNYR_PJ(Long.parseLong(obj.getTime())));
                holder.setText(R.id.xsje, "¥"+obj.getQian());

            }
        };

        mLoadListView.setAdapter(adaper);
    }

    private void initView() {
        mLoadListView = findViewById(R.id.LoadListView);
        mSwipeRefreshLayout =  findViewById(R.id.mSwipeRefreshLayout);
        mLoadListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        bt = findViewById(R.id.bt);
        time = findViewById(R.id.time);
        rs = findViewById(R.id.rs);
        zq = findViewById(R.id.zq);
        touxiang = findViewById(R.id.touxiang);
        home_help_Address = findViewById(R.id.home_help_Address);
        classtub = findViewById(R.id.classtub);
    }

    /**
     * 得到数据
     */
    public void initgetJSON() {
        activity.showLoad("正在加载");
        Log.d("((打赏列表))-进行..", "initData");
        //连接–您将要使用的借口地址
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/queryAllReward");
        Log.d("((打赏列表))-连接借口？？？", "" + params);
        //发送验证数据包
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", page);
        params.addParameter("rows", rows);
        params.addParameter("msgdbid", msgdbid);
        // Captures the refresh generation when the request is sent; onSuccess compares it with the
        // current refreshCount to discard results from before a refresh. For example, page 2 is in
        // flight with refreshAtStart 0, the user refreshes and refreshCount becomes 1. The page-2
        // result then returns early instead of landing in the cleared list, and onFinished still
        // hides the loader.
        final int refreshAtStart = refreshCount;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("((打赏列表))详情-成功请求的结果", result);
                if (refreshAtStart != refreshCount) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        // A page shorter than rows marks the end. With rows 5, pages of 5, 5 and 3
                        // items make the third one set isWu. If the total is a multiple of 5, one
                        // extra request returns an empty page and sets it then.
                        if (ja.length()<rows){
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            LookDS row = new LookDS();
                            // Every record must contain a user object. Without it getJSONObject
                            // throws, the catch finishes the activity, and rows already added in
                            // this loop stay in the list.
                            JSONObject user1 = job1.getJSONObject("user");
                            row.setTime(job1.has("payTime")?job1.getString("payTime"):"");
                            // Missing payTime, tmpTotal, urlImg or nickname fall back to an empty
                            // string or 0.0 instead of failing.
                            row.setQian(job1.has("tmpTotal")?job1.getDouble("tmpTotal"):0.0);
                            row.setUrlimg(user1.has("urlImg")?user1.getString("urlImg"):"");
                            row.setUsername(user1.has("nickname")?user1.getString("nickname"):"");
                            Log.d(TAG, "内容: "+row.getUsername());
                            list.add(row);
                        }
                    }
                    // Sent even when resp_code differs, so the header is still bound and the
                    // adapter is refreshed with whatever list already holds.
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure of the list request closes the screen instead of showing a
                    // partial list.
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 其他错误
                Log.d("((打赏列表))-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 主动取消
                Log.d("((打赏列表))-第三个", "" + cex);
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("((打赏列表))-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * 得到总打赏人数
     */
    public void rewardCount() {
        activity.showLoad("正在加载");
        Log.d("(总打赏人数)-进行..", "initData");
        //连接–您将要使用的借口地址
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + params);
        //发送验证数据包
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", msgdbid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        // recordCount is stored before message 1 is sent, so the handler formats
                        // the new value; for example, 7 shows as 7人打赏.
                        count = jsonObject.getInt("recordCount");
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed count response closes the whole screen, not just this figure.
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 其他错误
                Log.d("(总打赏人数)-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 主动取消
                Log.d("(总打赏人数)-第三个", "" + cex);
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * 得到总金额
     */
    public void rewardSum() {
        activity.showLoad("正在加载");
        Log.d("(总金额)-进行..", "initData");
        //连接–您将要使用的借口地址
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardSum");
        Log.d("(总金额)-连接借口？？？", "" + params);
        //发送验证数据包
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", msgdbid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总金额)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        // recordSum is read as a double, and message 2 prints it after a ¥ prefix:
                        // 12.5 becomes ¥12.5 and 10 becomes ¥10.0.
                        sum = jsonObject.getDouble("recordSum");
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 其他错误
                Log.d("(总打赏人数)-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 主动取消
                Log.d("(总打赏人数)-第三个", "" + cex);
                activity.dismissLoad();
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onLoad() {
        // Once isWu is set, the footer is finished with liadCompleteWU and no request is made;
        // otherwise the next page is requested. The new rows arrive later through message 3, so
        // the notify and liadComplete calls here act on the list as it stood before the response.
        if (isWu){
            mLoadListView.liadCompleteWU();
        }else {
            page++;
            initgetJSON();
            if (adaper != null) adaper.notifyDataSetChanged();
            mLoadListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        //很简单，先判断第一条的Y值，再判断是否显示到最顶部
        if (view.getChildAt(0) != null) {
            // Refresh is enabled only when the first row is at position 0 and its top sits at y 0.
            // The null check skips the case where no child views exist yet, which leaves the
            // enabled state as it was.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0){
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

    }

    @Override
    public void onRefresh() {
         // The reset runs on the handler, so the removeCallbacksAndMessages call in onDestroy also
         // cancels a pending refresh.
         handler.postDelayed(new Runnable() { //使用handler的postDelayed实现延时
             @Override
    public void run() {
                 mSwipeRefreshLayout.setRefreshing(false);
                 // The order matters: list is cleared and page, isWu and refreshCount are reset
                 // before initgetJSON. The new request therefore fetches page 1 and captures the
                 // new generation, while older responses are dropped.
                 list.clear();
                 if (adaper != null) adaper.notifyDataSetChanged();
                 page =1;
                 isWu = false;
                 refreshCount++;
                 initgetJSON();
                 if (adaper != null) adaper.notifyDataSetChanged();
                 mLoadListView.liadComplete();

    }
         }, 2000);        //延时的时间，这里为2秒
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and any delayed refresh runnable so that none of them touches
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
