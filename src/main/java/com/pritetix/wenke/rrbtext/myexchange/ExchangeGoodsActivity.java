/*
 * Lists exchangeable goods page by page from the getExGoodsList endpoint in a pull-to-refresh
 * list, and opens the detail, record, balance and rule screens. getJson posts a signed request for
 * the current page, appends the parsed rows to list, shows rrbMoney in textView9, and posts
 * message 1 so handler builds or refreshes the adapter. Refresh resets page to 1 and clears list
 * before fetching, while load-more advances page unless a short page has set noMoreData. A network
 * error, a cancellation or a parse failure toasts and finishes the activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.RenRenBiActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.mylistview.PullToRefreshLayout;
import com.pritetix.wenke.rrbtext.mylistview.PullableListView;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 兑换商品
 */
public class ExchangeGoodsActivity extends BaseActivity {

    /**
     * Both activity and context hold this instance, set in onCreate; the listeners and callbacks
     * use them.
     */
    private BaseActivity activity;
    private Context context;
    DecimalFormat df = new DecimalFormat("#.##");
    PullableListView listView;
    private LinearLayout ll_jilu;
    private LinearLayout ll_mingxi;
    private LinearLayout ll_guize;
    private TextView textView9;

    /**
     * rows is both the page size sent to the server and the threshold that sets noMoreData.
     */
    private int rows = 10;//设置分页属性
    private int page = 1;//设置分页属性
    /**
     * Set when a page comes back short; only a pull-to-refresh clears it.
     */
    private boolean noMoreData = false;
    /**
     * Reused only as a scratch reference in the parse loop; each row gets a new object, so the
     * list entries are distinct.
     */
    private ExchangeGoods myExchangeGoods;
    private List<ExchangeGoods> list = new ArrayList<ExchangeGoods>();
    private MyAdaper<ExchangeGoods> adaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods);
        activity = this;
        context = this;
        // initView must run first, since initClick and getJson use the views it looks up.
        initView();
        initClick();
        getJson();
    }

    private void initClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ExchangeGoods_XQActivity.class);
                // The tapped position indexes list, which is the adapter's backing list, and that
                // item's dbid is passed to the detail screen.
                intent.putExtra("dbid", list.get(position).getDbid());
                startActivityForResult(intent, 1);
            }
        });

        ll_jilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getUser_2() is null the user is logged out and is sent to LoginActivity
                // instead.
                if (activity.app.getUser_2() != null) {
                    Intent jlIntent = new Intent(context, Exchange_JLActivity.class);
                    startActivityForResult(jlIntent, 1);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        ll_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.app.getUser_2() != null) {
                    Intent mxIntent = new Intent(context, RenRenBiActivity.class);
                    startActivityForResult(mxIntent, 9);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // activity is this same instance, so this is the same call as the plain
                    // startActivityForResult used in the other branches.
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule page address is built from Constants.URL and handed to
                // Exchange_GZActivity as webUrl.
                String webUrl = Constants.URL + "/app/reg/rrbRule";
                Intent guizeIntent = new Intent(context, Exchange_GZActivity.class);
                guizeIntent.putExtra("webUrl", webUrl);
                guizeIntent.putExtra("zt", "");
                startActivityForResult(guizeIntent, 9);

            }
        });

    }

    /**
     * The first successful load builds the adapter over the list; later loads only notify it. Rows
     * show mainImage, not the url field.
     */
    private void initData() {
        if (adaper != null) {
            adaper.notifyDataSetChanged();
            return;
        }
        adaper = new MyAdaper<ExchangeGoods>(list, R.layout.myinvitation_shop_item) {
            @Override
            public void bindView(ViewHolder holder, ExchangeGoods obj, int position) {
                holder.setImageNew(R.id.tv_url, obj.getMainImage());
                holder.setText(R.id.tv_name, obj.getName());
                holder.setText(R.id.tv_jiage, "" + df.format(obj.getJiage()));//仁民币
                holder.setText(R.id.tv_jiage02, "市场参考价：" + df.format(obj.getJiage02()) + "元");//现金
                Log.d("加载兑换商品", "exGoodsName: " + obj.getName());
            }
        };

        listView.setAdapter(adaper);


    }

    private void initView() {
        //下拉刷新
        PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new MyListener());
        listView = (PullableListView) findViewById(R.id.content_view);

        ll_jilu = (LinearLayout) findViewById(R.id.ll_jilu);
        ll_mingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        ll_guize = (LinearLayout) findViewById(R.id.ll_guize);
        textView9 = (TextView) findViewById(R.id.textView9);
    }


    /**
     * A Handler built without a Looper binds to the thread that creates it, which is the main
     * thread during activity construction. Message 1 from getJson's callback builds or refreshes
     * the adapter, and any other what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // After a 1000 ms delay the refresh state is ended, and the list is cleared and the
            // adapter notified so the old rows disappear while the reload runs.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                    // page must be reset before getJson reads it, or the refresh would fetch a
                    // later page into the emptied list.
                    page = 1;
                    noMoreData = false;
                    if (list != null) list.clear();
                    if (adaper != null) adaper.notifyDataSetChanged();
                    getJson();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }


        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // When the last page came back short, load-more ends at once and no request is sent.
            if (noMoreData) {
                pullToRefreshLayout.loadmoreFinish(1);
            } else {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.loadmoreFinish(0);
                        // page is advanced before getJson reads it, so after page 1 the next load
                        // asks for page 2.
                        page = page + 1;
                        getJson();
                        // This runs as soon as getJson returns, before the response arrives; the
                        // new rows appear later, when message 1 reaches initData.
                        if (adaper != null) adaper.notifyDataSetChanged();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * 获取json
     */
    private void getJson() {
        activity.showLoad("正在加载");
        Log.d("累计邀请-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/exGoods/getExGoodsList");
        Log.d("累计邀请-连接借口？？？", "" + params);

        String type = Constants.TYPE;
        String app_id = Constants.APP_ID;
        String timestamp = System.currentTimeMillis() + "";
        // The sign is the MD5 of type, timestamp, app_id and the secret joined in that order, so
        // reordering them changes the hash; the timestamp is the current time in milliseconds.
        String sign = MD5Util.md5(type + timestamp + app_id + Constants.APP_SECRET);

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", type);
        params.addParameter("app_id", app_id);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", sign);

        if (activity.app.getUser_2() == null) {
            // A logged-out user sends an empty userDbid.
            params.addParameter("userDbid", "");
        } else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        params.addParameter("page", page);
        params.addParameter("rows", rows);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("累计邀请详情-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any other resp_code skips parsing and posts no message, so the list stays as
                    // it was, while the loader is still dismissed below.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("累计邀请-查看--是否为000", respCode);
                        Log.d("累计邀请-查看--是否成功", respMessage);

                        JSONArray data = jsonObject.getJSONArray("data");

                        // getString throws when rrbMoney is absent, and that lands in the catch,
                        // which finishes the activity.
                        textView9.setText(jsonObject.getString("rrbMoney"));

                        // With rows at 10, a page of 7 sets noMoreData and later load-mores end
                        // without a request; a page of exactly 10 leaves it false, so one more
                        // page is requested.
                        if (data.length() < rows) {
                            noMoreData = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject job = data.getJSONObject(i);
                            myExchangeGoods = new ExchangeGoods();
                            // Every field falls back to "" or 0.00 when its key is absent, so a
                            // partial record still adds a row; detailImage is stored as url.
                            myExchangeGoods.setUrl(job.has("detailImage") ? job.getString("detailImage") : "");
                            myExchangeGoods.setName(job.has("exGoodsName") ? job.getString("exGoodsName") : "");
                            myExchangeGoods.setJiage(job.has("price") ? job.getDouble("price") : 0.00);
                            myExchangeGoods.setJiage02(job.has("marketPrice") ? job.getDouble("marketPrice") : 0.00);
                            myExchangeGoods.setDbid(job.has("dbid") ? job.getString("dbid") : "");
                            myExchangeGoods.setMainImage(job.has("mainImage") ? job.getString("mainImage") : "");
                            myExchangeGoods.setRollImage(job.has("rollImage") ? job.getString("rollImage") : "");
                            // These logs use optString, so a missing exGoodsName, price or
                            // marketPrice logs an empty value.
                            Log.d("解析兑换商品", "exGoodsName: " + job.optString("exGoodsName"));
                            Log.d("解析兑换商品", "price: " + job.optString("price"));
                            Log.d("解析兑换商品", "marketPrice: " + job.optString("marketPrice"));
                            // Pages are appended rather than replaced, which is how the list
                            // grows; only a refresh empties it.
                            list.add(myExchangeGoods);
                        }

                        // Adapter work is routed through handler message 1 instead of calling
                        // initData here.
                        handler.sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    // A malformed response or a missing required key ends here; the activity is
                    // closed, not just the request.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }

                // The loader is dismissed here and again in onFinished, which runs after every
                // outcome.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("累计邀请-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                // Like a parse failure, a network error closes the whole screen after the toast.
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("累计邀请-第三个", "" + cex);
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                // A cancellation is treated the same as an error: toast, then finish.
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("累计邀请-第四个", "onFinished");
                // onFinished dismisses the loader again after success, error or cancellation
                // alike.
                activity.dismissLoad();
            }
        });
    }
}
