/*
 * Loads the user's messages from the server page by page, ten rows at a time, into a scrolling
 * list, and switches between the list, an empty view and a network-error view. getData signs and
 * posts the request for currentPage and appends each returned row to list, which the adapter
 * draws. Pull to refresh clears list and restarts at page 1, while scrolling to the end asks for
 * the next page only when the last one came back full. currentPage and list are shared by these
 * paths and must move together, since the page-end checks compare list.size() with currentPage *
 * 10.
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

public class ServiceCancelActivity extends BaseActivity {

    private static String TAG = "ServiceCancelActivity";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * ll_wangluo is shown after a failed request with no rows loaded; ll_kong is shown when a
     * successful request leaves list empty.
     */
    private LinearLayout ll_wangluo, ll_kong;
    private LoadListView mListView;
    private List<Msg_all> list;
    private MyAdaper<Msg_all> adaper;
    /**
     * One-based page number sent as "page"; onError steps it back when a later page fails.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicedone);
        initView();
        bindEvent();
        getData();
    }

    /**
     * 控件初始
     */
    public void initView() {
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();
        // The adapter is built only on the first call and bound to list, so later changes to list
        // appear after notifyDataSetChanged.
        if (adaper == null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_service_done) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    // createDate is read as milliseconds since the epoch.
                    calendar.setTime(new Date(obj.getCreateDate()));

                    // Calendar.MONTH counts from 0, hence the + 1. Fields are not zero-padded, so
                    // a minute of 7 prints as "7", not "07".
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                            + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY)
                            + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));

                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    // A zero rrbMoney is labelled as free; any other amount is printed followed by
                    // the currency label.
                    if (obj.getRrbMoney()==0) {
                        holder.setText(R.id.tv_money, "免费");
                    } else {
                        holder.setText(R.id.tv_money, obj.getRrbMoney() + " 仁人币");
                    }
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }


    /**
     * 绑定监听事件
     */
    public void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {

            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // A page shorter than 10 rows means there is nothing more to fetch. With
                // currentPage 1 and 7 rows the footer shows no more, while 10 rows moves on to
                // page 2.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage += 1;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // With no child row (an empty list) the refresh state is left as it is. Otherwise
                // pull to refresh is enabled only when the first row sits at the very top, so it
                // cannot fire while the list is scrolled down.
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
                // The spinner is stopped after 2000 ms whether or not the request has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // list is emptied and the page reset before loading, so a refresh replaces the
                // rows instead of appending page 1 again.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });
    }

    /**
     * 分页获取服务信息列表
     */
    public void getData() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        // The same timestamp string is both sent and hashed, so the sign belongs to this request;
        // the concatenation order is TYPE, timestamp, APP_ID, APP_SECRET.
        String params_timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", params_timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + params_timestamp + Constants.APP_ID + Constants.APP_SECRET));

        // Fixed filters for this list; rows must stay 10 to match the 10 used by the page-end
        // checks.
        params.addParameter("helporshare", 2);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 8);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    // Only "000000" counts as success; any other code leaves list and the views as
                    // they were.
                    if (resp_code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", resp_code);
                        Log.d("助学-查看--是否成功", resp_message);
                        // data is turned back into text and parsed again as an array. Each object
                        // must have all five fields, or getString, getLong or getDouble throws and
                        // the catch below runs.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Log.d(TAG, "@@" + i);
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            // Rows are appended, so successive pages build up in list.
                            list.add(msg);
                        }
                        Log.d(TAG, "######" + list.size());
                        adaper.notifyDataSetChanged();
                        // The visibility switch tests the whole list size, not just this page, so
                        // an empty later page keeps the list shown.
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

                        // Example: on page 2 with 17 rows, 17 < 20, so the footer is set to no
                        // more.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are logged and the adapter is told about any rows already
                    // added. The loading dialog is still dismissed below.
                    e.printStackTrace();
                    adaper.notifyDataSetChanged();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // When a later page fails and rows are already shown, currentPage is rolled back
                // (for example from 3 to 2). The next load then asks for page 3 again, and the
                // list stays visible.
                if (currentPage > 1 && list.size() > 0) {
                    currentPage--;
                    return;
                }
                // A network failure with no rows loaded shows the error view and hides the list.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                // dismissLoad is called from this callback and from onCancelled as well as from
                // onSuccess and onError.
                dismissLoad();
            }
        });
    }

}
