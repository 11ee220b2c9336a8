/*
 * Shows a user's withdrawal records as a paged list, loading each page with a signed POST request
 * and appending the parsed rows to one list that backs the adapter. onCreate finds the views,
 * wires the listeners, then fetches page 1. Reaching the list end (onLoad) fetches the next page,
 * while pull-to-refresh, tapping the status image and a successful result for request code 1 clear
 * the list and fetch page 1 again. currentPage, isWu and list are the shared state. The request
 * callback reports back through handler messages 4 (empty or list view) and 5 (adapter refresh).
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.CashDetail;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现记录
 */
public class CashDetailActivity extends BaseActivity implements LoadListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = "CashDetailActivity";

    /**
     * Status panel shown in place of the refresh layout when a request fails or page 1 comes back
     * empty.
     */
    private RelativeLayout rl_other;  //显示的页面
    private ImageView img_other;    //网络断开的图片，或者空空如也的图片
    private LoadListView lv_cash;
    MyAdaper<CashDetail> myAdaper;  //普通适配器
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The rows handed to the adapter. It is cleared and appended in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<CashDetail> list = new ArrayList<>();
    /**
     * 1-based page number sent as "page". onLoad raises it, onError lowers it, and the reset paths
     * set it back to 1.
     */
    private int currentPage = 1;
    private int rows = 10;
    /**
     * Set once a page returns fewer than rows items or the server answers "100000". While true,
     * onLoad stops requesting pages.
     */
    private boolean isWu = false;
    private int fetchedCount; //记录本次抓取到的条数
    /**
     * Two fixed decimals, for example 5 becomes "5.00" and 1234.5 becomes "1234.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashdetail);
        app.addActivity(this);
        // Views must exist before bindEvent attaches listeners to them and before initData's
        // callback touches them.
        initView();
        bindEvent();
        initData();
    }

    public void initData() {

        // One timestamp value is both sent and hashed into the signature, so both uses must read
        // the same string.
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL+"/app/bankcardInterface/detailWithdrawCash");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The digest covers TYPE, timestamp, APP_ID and APP_SECRET joined in that order. Changing
        // the order or any part changes the sign value.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("page", currentPage);
        params.addParameter("rows", rows);
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("BindBankActivity", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        // Example with rows = 10: a page of 7 items sets isWu, so the next onLoad
                        // ends paging instead of requesting page+1.
                        fetchedCount = ja.length();
                        if (fetchedCount < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            CashDetail cd = new CashDetail();
                            // dbid has no default. If it is missing, getString throws, the catch
                            // block shows a toast and closes the activity.
                            cd.setDbid(jo.getString("dbid"));
                            // Optional fields fall back to defaults: createDate to the current
                            // time, amounts to 0, serialNumber to an empty string.
                            cd.setCreateDate(jo.has("createDate") ? jo.getLong("createDate") : System.currentTimeMillis());
                            cd.setMoney(jo.has("money") ? jo.getDouble("money") : 0);
                            cd.setSerialNumber(jo.has("serialNumber") ? jo.getString("serialNumber") : "");
                            cd.setSurplusMoney(jo.has("surplusMoney") ? jo.getDouble("surplusMoney") : 0);
                            list.add(cd);
                        }
                        Log.d(TAG, "@@@@@@@@@@@@@@@@@" + list.size());
                        // Message 4 picks the empty image or the list based on the total list
                        // size, not on this page's size.
                        handler.sendEmptyMessage(4);
                    } else if (jsonObject.getString("resp_code").equals("100000")) {
                        // This code only marks the end of paging. No rows are added and message 4
                        // is not sent, so the visible views stay as they were.
                        isWu = true;
                    } else {
                        Log.d(TAG, "网络加载失败");
                        rl_other.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        img_other.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(CashDetailActivity.this, "网络加载异常");
                    finish();
                }
                dismissLoad();
                // Runs for every parsed response, including the error branches and after finish(),
                // so the adapter always redraws.
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                dismissLoad();
                // Steps back so the failed page is requested again. For example, page 3 fails,
                // currentPage returns to 2, and the next onLoad raises it to 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                rl_other.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                img_other.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                dismissLoad();
                // A cancelled request hides the status panel but does not change the page or the
                // list.
                rl_other.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    public void initView() {
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);
        img_other = (ImageView) findViewById(R.id.img_other);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);
        img_other = (ImageView) findViewById(R.id.img_other);
        lv_cash = (LoadListView) findViewById(R.id.lv_cash);
        myAdaper = new MyAdaper<CashDetail>(list, R.layout.item_lv_cash_detail) {
            @Override
            public void bindView(ViewHolder holder, CashDetail obj, int position) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(obj.getCreateDate()));
                // Calendar.MONTH counts from 0, hence the +1. Month and day are not zero-padded.
                holder.setText(R.id.tv_date, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
                holder.setText(R.id.tv_yue, df.format(obj.getSurplusMoney()));
                // The amount is shown with a leading minus as a withdrawal. The balance (tv_yue)
                // is shown unsigned.
                holder.setText(R.id.tv_jine, "-" + df.format(obj.getMoney()));
                holder.setText(R.id.tv_dbid, obj.getSerialNumber());
            }
        };
        lv_cash.setAdapter(myAdaper);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

    }

    public void bindEvent() {
        lv_cash.setOnLoadListener(this);
        // Listeners are attached here so they fire into this activity's callbacks below.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        img_other.setOnClickListener(this);
    }

    public void updateView() {
        // With three pages loaded, fewer than 30 items means the end was reached.
        if (list.size() < currentPage * rows) {

            lv_cash.setFooterViewText("暂无更多");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK triggers a full reset to page 1. Other results just
        // pass to the superclass.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            list.clear();
            myAdaper.notifyDataSetChanged();
            currentPage = 1;
            isWu = false;
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that built the activity, so these
     * cases run on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch ((msg.what)) {
                case 1:
                    updateView();
                    break;
                case 4:
                    // Total size after appending: an empty list here means page 1 itself returned
                    // no rows.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        rl_other.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        img_other.setImageResource(R.mipmap.kong);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        rl_other.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    myAdaper.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with app.addActivity in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        if (isWu) {
            lv_cash.liadCompleteWU();
        } else {
            // The one-second delay runs before the page number is raised and the request is sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    initData();
                    myAdaper.notifyDataSetChanged();
                    lv_cash.liadComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // With no child rows there is nothing to measure, so the refresh state is left unchanged.
        if (view.getChildAt(0) != null) {
            // 判断是否到顶，到顶将刷新进制打开
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                // Pull-to-refresh stays enabled only while the first row sits flush at the top.
                // Further down the list, a downward drag scrolls the list instead.
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner always stops after 1.5 seconds. A reload happens only when a later
                // page has been loaded. On page 1 the refresh does not fetch anything.
                mSwipeRefreshLayout.setRefreshing(false);
                if (currentPage != 1) {
                    isWu = false;
                    lv_cash.liadCompleteKS();
                    // Reset paging state before initData so the request asks for page 1 and isWu
                    // no longer blocks onLoad.
                    list.clear();
                    myAdaper.notifyDataSetChanged();
                    currentPage = 1;
                    initData();
                    myAdaper.notifyDataSetChanged();
                    lv_cash.liadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_other:
                // Retry from the error or empty image: clear the rows and start again from page 1.
                if (list != null) {
                    list.clear();
                }
                currentPage = 1;
                isWu = false;
                if (myAdaper != null) {
                    myAdaper.notifyDataSetChanged();
                }
                initData();
                break;
        }
    }
}
