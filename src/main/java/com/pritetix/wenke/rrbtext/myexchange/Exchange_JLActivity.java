/*
 * Shows a paged list of records fetched from the server's exOrders list endpoint, and opens a
 * record whose status is "1" after a second server check. onCreate finds the views and sets the
 * item click, then getJson posts a signed request for the current page. Its callback parses each
 * array entry into an Exchange_JL, appends it to the shared list, and posts message 1 so handler
 * runs initData, which shows either the empty image or the list through one adapter.
 * Pull-to-refresh resets page and isWu and clears list before reloading, while load-more
 * increments page so the next page is appended. Tapping a status "1" item calls isDuiHuan; a
 * successful check opens ExchangeGoods_DDActivity02 with that record's dbid and finishes this
 * screen.
 */
package com.pritetix.wenke.rrbtext.myexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.mylistview.PullToRefreshLayout;
import com.pritetix.wenke.rrbtext.mylistview.PullableListView;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Exchange_JLActivity extends BaseActivity {
    PullableListView listView;
    private BaseActivity activity;
    /**
     * Formats with at most two fraction digits and no trailing zeros, e.g. 12.5 stays "12.5",
     * 3.456 becomes "3.46" and 7.0 becomes "7".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    private ImageView wangluoImageView;
    private LinearLayout ll_wangluo;
    private Context context;
    /**
     * Page size sent to the server and also the threshold for isWu: a page with fewer than rows
     * entries marks the end of data.
     */
    private int rows = 10;
    /**
     * One-based page number; refresh resets it to 1 and each load-more increments it before
     * calling getJson.
     */
    private int page = 1;
    /**
     * Becomes true once a short page arrives; while true, onLoadMore finishes at once with code 1
     * instead of requesting.
     */
    private boolean isWu = false;
    /**
     * Single list shared by the adapter, the click handler and the network callback; pages
     * accumulate here and only refresh clears it.
     */
    private List<Exchange_JL> list = new ArrayList<>();
    private PullToRefreshLayout refresh_view;
    private Exchange_JL myExchange_JL;
    private MyAdaper<Exchange_JL> adaper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_jl);
        activity = this;
        context = this;
        // initView must run before initClick and getJson, because both use listView and
        // refresh_view, which are found there.
        initView();
        initClick();
        getJson();
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and only getJson's success path sends it.
            switch (msg.what) {
                case 1:
                    initData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        // An empty list, including after a refresh whose reply had no rows, swaps the pull view
        // for the empty-state image.
        if (list.size() == 0) {
            refresh_view.setVisibility(View.GONE);
            ll_wangluo.setVisibility(View.VISIBLE);
            wangluoImageView.setImageResource(R.mipmap.kong);
        } else {
            refresh_view.setVisibility(View.VISIBLE);
            ll_wangluo.setVisibility(View.GONE);
            // The adapter wraps this same list object, so later pages need only
            // notifyDataSetChanged rather than a new adapter.
            if (adaper != null) {
                adaper.notifyDataSetChanged();
                return;
            }
            adaper = new MyAdaper<Exchange_JL>(list, R.layout.myinvitation_shop_jl_item) {
                @Override
                public void bindView(ViewHolder holder, Exchange_JL obj, int position) {
                    holder.setImageNew(R.id.img, obj.getImg());
                    holder.setText(R.id.name, obj.getName());
                    // Status "1", "5" and "10" each get their own label; any other value,
                    // including the "" default from parsing, gets the fallback label.
                    if (obj.getZt().equals("1")) {
                        holder.setText(R.id.zt, "未支付");
                    } else if (obj.getZt().equals("5")) {
                        holder.setText(R.id.zt, "已支付");
                    } else if (obj.getZt().equals("10")) {
                        holder.setText(R.id.zt, "已发货");
                    } else {
                        holder.setText(R.id.zt, "错误");
                    }
                    //设置时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    // getTime holds createDate as epoch milliseconds; a missing createDate gives
                    // 0, shown as the epoch in the device time zone.
                    holder.setText(R.id.time, sdf.format(new Date(obj.getTime())));
                    holder.setText(R.id.jiage, df.format(obj.getJiage()) + "仁民币");
                }
            };
            listView.setAdapter(adaper);
        }
    }

    private void initClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes straight into list, and only records with status "1" react to a
                // tap; any other status does nothing.
                final Exchange_JL exchange_jl = list.get(position);
                if (exchange_jl.getZt().equals("1")) {
                    isDuiHuan(exchange_jl.getDbid());
                }
            }
        });
    }

    private void initView() {
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new MyListener());
        listView = (PullableListView) findViewById(R.id.content_view);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        wangluoImageView = (ImageView) findViewById(R.id.wangluoImageView);
    }

    /**
     * Both callbacks defer their work by 1000 ms with a one-off Handler and first finish the pull
     * gesture with code 0.
     */
    private class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                    page = 1;
                    isWu = false;
                    // Clearing before getJson makes the reply replace the old rows instead of
                    // appending to them; the notify keeps the adapter in step with the emptied
                    // list until the reply arrives.
                    if (list != null) {
                        list.clear();
                    }
                    if (adaper != null) {
                        adaper.notifyDataSetChanged();
                    }
                    getJson();
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            if (isWu) {
                pullToRefreshLayout.loadmoreFinish(1);
            } else {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.loadmoreFinish(0);
                        // page is incremented before getJson so the request asks for the following
                        // page, and its rows are appended to list.
                        page++;
                        getJson();
                        if (adaper != null) {
                            adaper.notifyDataSetChanged();
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

        }
    }

    private void getJson() {
        // The loading indicator shown here is dismissed in onFinished and also in each terminal
        // callback.
        activity.showLoad("正在加载");

        Log.d("兑换记录-进行..", "initData");
        RequestParams params = new RequestParams(
                Constants.URL + "/app/exOrders/exOrdersList");
        Log.d("兑换记录-连接借口？？？", "" + params);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order, so
        // the same timestamp string must be both signed and sent.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
                + Constants.APP_ID + Constants.APP_SECRET));
        // With no logged-in user, userDbid is still sent, as an empty string.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userDbid", "");
        } else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        params.addParameter("page", page);
        params.addParameter("rows", rows);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("兑换记录详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only resp_code "000000" adds rows and updates the view; any other code
                    // leaves the list and the screen unchanged.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("兑换记录-查看--是否为000", respCode);
                        Log.d("兑换记录-查看--是否成功", str);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // With rows 10, a reply of 7 entries sets isWu, while exactly 10 leaves it
                        // false, so one more load-more is needed to reach an empty page.
                        if (data.length() < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject job = data.getJSONObject(i);
                            myExchange_JL = new Exchange_JL();
                            // Each field falls back when its key is absent: "" for strings, 0 for
                            // the time and 0.00 for tmpTotal. A value that is present but cannot
                            // be converted throws and lands in the catch below.
                            myExchange_JL.setDbid(job.has("dbid") ? job.getString("dbid") : "");

                            Log.d("记录列表dbid", "dbid: " + job.optString("dbid"));

                            myExchange_JL.setTime(job.has("createDate") ? job.getLong("createDate") : 0L);
                            myExchange_JL.setZt(job.has("status") ? job.getString("status") : "");
                            myExchange_JL.setJiage(job.has("tmpTotal") ? job.getDouble("tmpTotal") : 0.00);
                            //进入到兑换商品
                            JSONObject goods = job.has("exchangeGoods") ? job.getJSONObject("exchangeGoods") : new JSONObject();
                            myExchange_JL.setImg(goods.has("mainImage") ? goods.getString("mainImage") : "");
                            myExchange_JL.setName(goods.has("exGoodsName") ? goods.getString("exGoodsName") : "");

                            Log.d("兑换记录", "exGoodsName: " + goods.optString("exGoodsName"));
                            Log.d("兑换记录", "tmpTotal: " + job.optDouble("tmpTotal"));

                            list.add(myExchange_JL);
                        }
                        // The view update goes through handler, which was created with the
                        // activity, so initData runs on the activity's thread.
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("兑换记录-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                // A failed request also finishes the screen after the toast, the same as a parse
                // failure.
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("兑换记录-第三个", "" + cex);
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("兑换记录-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }
    //查看是否能兑换
    private void isDuiHuan(final String dbid) {
        // Uses the same signing as getJson but sends only userDbid; the record's dbid is not part
        // of the request and is only passed on to the next screen.
        RequestParams params = new RequestParams(
                Constants.URL+ "/app/exOrders/exOrdersLimit");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("$$$$$$$$", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // On "000000" the next screen gets the dbid extra and this one finishes, so
                    // going back does not return to this list.
                    if (respCode.equals("000000")) {
                        Intent intent = new Intent(Exchange_JLActivity.this, ExchangeGoods_DDActivity02.class);
                        intent.putExtra("dbid", dbid);
                        Log.d("列表", "带过去dbid: " + dbid);
                        startActivity(intent);
                        finish();
                    } else if (respCode.equals("-100001")) {
                        ToastUtils.showShortToast(context, jsonObject.getString("resp_message"));

                    } else if (respCode.equals("-100011")) {
                        ToastUtils.showShortToast(context, jsonObject.getString("resp_message"));
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught here, e.g. when resp_code is missing from the
                    // reply.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "兑换异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("是否能兑换", "onError");
                ex.printStackTrace();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only logs, with no toast, unlike the cancel handling in getJson.
                Log.d("是否能兑换", "onCancelled");
            }

            @Override
            public void onFinished() {
                Log.d("是否能兑换", "onFinished");
            }
        });
    }
}
