/*
 * Shows a paged, pull-to-refresh list of the user's help messages, fetched from the help-or-share
 * message endpoint ten rows per request. getData appends each page to the shared list that the
 * adapter wraps, so pages accumulate. Every reset path clears that list and sets currentPage back
 * to 1 before calling getData. Comparing list.size() with currentPage * 10 decides whether another
 * page exists: a page shorter than ten rows marks the end. Tapping a row opens MyQiuZu_PJActivity
 * for result, a result code of 1 on return reloads from page 1, and leaving this screen reports
 * result code 1 to its caller.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyHelpWanChengActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener {

    private static String TAG = "MyHelpWanChengActivity";
    /**
     * Rows from every page fetched so far; the adapter holds this same list, so changes appear
     * after notifyDataSetChanged.
     */
    private List<Msg_all> list;
    private MyAdaper<Msg_all> adaper;
    /**
     * 1-based page index sent as the page parameter; load-more advances it, a failed later page
     * rolls it back, and a refresh resets it to 1.
     */
    private int currentPage = 1;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Only logged by getData; the request itself sends a fixed msgStatus of 20.
     */
    private int msgStatus = 1;
    /**
     * The network-error panel, the empty-result panel and the swipe layout are toggled so that
     * only one of them is visible after a request settles.
     */
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;
    private TextView textView;
    /**
     * Launching intent, handed back with result code 1 when the screen closes.
     */
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_help_wan_cheng);
        intent = getIntent();
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        textView = (TextView) findViewById(R.id.textView);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();
        // initView later installs its own anonymous listeners on these same views;
        // SwipeRefreshLayout keeps a single refresh listener, so the one set in initView is the
        // one that runs.
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // initView creates the adapter over list and attaches the load-more, scroll and refresh
        // handlers; getData then fetches page 1.
        initView();
        bindEvent();
        getData();
    }

    //设置list数据源
    public void getData() {
        // Sends one page request and, on success, appends that page's rows to list; it never
        // clears list itself, so callers wanting fresh data clear it and reset currentPage first.
        Log.d(TAG, msgStatus + "");
        showLoad("正在加载");
        // 创建网络访问请求
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        String timestamp = System.currentTimeMillis() + "";
        // 这里修改头协议
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // 设置请求的网络参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Signature is the MD5 of type, timestamp, app id and app secret concatenated in that
        // order, using the same timestamp string sent above.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 20);
        // With rows fixed at 10, page n covers items (n-1)*10+1 to n*10, which is why later checks
        // compare list.size() with currentPage * 10.
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {

            // 请求成功后执行
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only the 000000 code is handled; any other code leaves list and panels
                    // unchanged and just dismisses the loader.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", respMessage);
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setValidTime(job1.getLong("validTime"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            // tmpTotal may be absent; 0 is stored then, which the adapter shows as
                            // free.
                            if (job1.has("tmpTotal"))
                                msg.setTmpTotal(job1.getInt("tmpTotal"));
                            else
                                msg.setTmpTotal(0);
                            Log.d("$$$$$$$$$$$$$$$$$$",msg.getTwoDbid());
                            list.add(msg);
                        }
                        Log.d(TAG, "######" + list.size());

                        adaper.notifyDataSetChanged();
                        // Checks the whole accumulated list, not just this page, so an empty later
                        // page still leaves the list visible.
                        if (list.size() == 0) {
                            Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);

                        } else {
                            Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                        }
                        // Fewer rows than currentPage * 10 means the last page came back short: on
                        // page 2 with 14 rows in total, 14 < 20, so the footer says there is no
                        // more.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure keeps any rows already shown; only when nothing has loaded
                    // does it switch to the empty panel.
                    adaper.notifyDataSetChanged();
                    if (list.size() == 0) {
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
                dismissLoad();
            }

            // 请求错误时执行
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A failed load-more undoes the page increment so the next load-more asks for the
                // same page again: failing page 3 returns currentPage to 2 and keeps the list.
                // Otherwise the network-error panel replaces the list.
                if (currentPage > 1 && list.size() > 0) {
                    currentPage--;
                    return;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);

            }

            // 请求取消
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            // 请求完成
            @Override
            public void onFinished() {
                // dismissLoad is also called in the other callbacks, so it can run more than once
                // for one request.
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }


        });
    }

    public void initView() {
        // Builds the adapter only once; later calls just refresh the existing one.
        if (adaper == null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_help_wancheng) {
                Calendar calendar;

                @Override
                public void bindView(ViewHolder holder, Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // Formats createDate (epoch milliseconds) as year-month-day hour:minute:second
                    // without zero padding; Calendar.MONTH is 0-based, hence the +1, so month
                    // index 2 prints as 3 and minute 7 prints as 7, not 07.
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    // A tmpTotal of 0, including when the server omitted it, shows as free;
                    // otherwise the amount is shown in yuan.
                    if (obj.getTmpTotal() == 0) {
                        holder.setText(R.id.tv_money, "免费");
                    } else {
                        holder.setText(R.id.tv_money, obj.getTmpTotal() + "元");
                    }
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // A short last page means the end: after page 1 returns 10 rows, 10 < 10 is false,
                // so page 2 is requested; after page 2 returns 4 rows, 14 < 20, so loading stops.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // Pull-to-refresh is enabled only when the first row sits flush at the top, so a
                // downward drag mid-list scrolls instead of refreshing; with no child rows the
                // state is left as it is.
                if (view.getChildAt(0) != null) {
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is forced off after two seconds even if the request is still
                // running; the request callbacks also turn it off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // The list is cleared and the page reset before fetching, since getData only
                // appends.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 reloads from page 1; any other code keeps the current list.
        if (resultCode == 1) {//刷新
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
    }

    public void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or beyond list.size(), such as a footer row, are ignored.
                if (position < list.size()) {
                    Intent intent = new Intent(MyHelpWanChengActivity.this, MyQiuZu_PJActivity.class);
                    intent.putExtra("msgDbid", list.get(position).getDbid());
                    intent.putExtra("msgTitle", list.get(position).getTitle());

                    intent.putExtra("seekOrHelp", "1");
                    // Only the result code is checked on return, in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns result code 1 with the original launching intent as data; closeClick below does
        // the same.
        setResult(1, intent);
        finish();
    }

    @Override
    public void closeClick(View view) {
        setResult(1, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Resets only when away from the first page; the notify and liadComplete calls below run
        // right after the request is sent, before its rows arrive.
        if (currentPage != 1) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onLoad() {
        // A full set of currentPage * 10 rows means another page may exist, the same rule as the
        // load handler in initView.
        if (list.size() >= currentPage * 10) {
            currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Same top-of-list rule as the scroll handler in initView.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Clears and refetches without resetting currentPage, so it requests whichever page is
     * current.
     */
    private void reloadData() {
        list.clear();
        adaper.notifyDataSetChanged();
        getData();
    }
}
