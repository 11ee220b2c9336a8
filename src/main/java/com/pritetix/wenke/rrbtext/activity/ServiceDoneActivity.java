/*
 * Lists service entries fetched with fixed filters, ten per page, with pull-to-refresh and
 * load-more. onCreate runs initView, bindEvent and getData in that order, because the listeners
 * and the request use the views, list and adapter that initView creates. getData posts one page
 * request for currentPage, appends the parsed rows to list, and then shows the list, the empty
 * panel or the error panel. Load-more advances currentPage, and pull-to-refresh clears list and
 * resets it to 1. When a later page fails while rows are already shown, currentPage steps back so
 * the next load-more retries that page.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServiceDoneActivity extends BaseActivity {
    private static String TAG ="ServiceDoneActivity";
    private LoadListView mListView;
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows handed to the adapter in initView. getData appends to it, and the panel choice and
     * paging checks read its size, so a full reload must clear it first.
     */
    private List<Msg_all> list;
    /**
     * One-based page number sent as the page parameter. With 10 rows per page, list.size() <
     * currentPage * 10 means the last response came back short.
     */
    private int currentPage = 1;
    private MyAdaper<Msg_all> adaper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicedone);
        // initView must run first, since bindEvent and getData dereference the views, list and
        // adapter it assigns.
        initView();
        bindEvent();
        getData();
    }

    public void initView() {
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();
        // On the first call adaper is null, so the adapter is built over list and attached to the
        // ListView here.
        if (adaper == null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_service_done) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj,int position) {
                    Log.d(TAG,"$$$$$$$$$$"+position);
                    Calendar calendar = Calendar.getInstance();
                    // createDate is taken as epoch milliseconds and read in the device's default
                    // time zone.
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so
                    // seven minutes past the hour prints as :7 rather than :07.
                    holder.setText(R.id.tv_createdate ,calendar.get(Calendar.YEAR)+"-"
                            +(calendar.get(Calendar.MONTH) + 1)+"-"+
                            calendar.get(Calendar.DATE)+" "+
                            calendar.get(Calendar.HOUR_OF_DAY)+":"+
                            calendar.get(Calendar.MINUTE)+":"+
                            calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    // Only an exact zero rrbMoney shows the fixed free label; any other value is
                    // printed followed by the currency label.
                    if (obj.getRrbMoney() == 0)
                        holder.setText(R.id.tv_money, "免费");
                    else
                        holder.setText(R.id.tv_money, obj.getRrbMoney() + " 仁人币");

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
        // Reloads on any result code. getData appends to list as it stands.
        getData();
    }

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
                // A short list means there are no more pages, so only the footer text changes.
                // Example: currentPage 2 with 17 rows gives 17 < 20, so the footer text is set;
                // with 20 rows, currentPage becomes 3 and that page is fetched.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // Pull-to-refresh is enabled only while the first item sits at the very top
                // (position 0 with its top at y 0), so the swipe does not fire while the list is
                // scrolled. With no child views, the enabled state is left as it was.
                if (view.getChildAt(0) != null) {
                    if (view.getChildAt(0).getY() == 0 && firstVisibleItem == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });

        //监听下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //2秒后，显示不在刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // The list is cleared and currentPage reset before getData, which reads
                // currentPage and appends.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }
        });
    }
    public void getData() {

        // The loading indicator stays up until one of the request callbacks calls dismissLoad.
        showLoad("正在加载");
        //访问地址
        RequestParams params = new RequestParams(Constants.URL + "/app/serveInterface/selectServeByStatus");
        // The same millisecond timestamp string is sent as a parameter and folded into sign, which
        // is the MD5 of type, timestamp, app id and secret concatenated in that order.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // helporshare and serveStatus are fixed filter values sent with every page request from
        // this screen.
        params.addParameter("helporshare", 2);
        params.addParameter("userDbid",  app.getUser_2().getDbid());
        params.addParameter("serveStatus", 20);
        params.addParameter("page", currentPage);
        // rows must stay 10 to match the currentPage * 10 checks in onLoad and onSuccess.
        params.addParameter("rows", 10);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG,result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any other resp_code leaves list, panels and footer as they were, and only
                    // dismissLoad runs afterwards.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        // data is re-parsed from its string form as an array, so a non-array value
                        // throws into the catch.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        // A missing field throws mid-loop. Rows are collected first and added to
                        // list only when the whole page parses; the catch below shows the error view.
                        List<Msg_all> rows = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {

                            JSONObject job1 = ja.getJSONObject(i);
                            Log.d(TAG, "@@" + i);
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("serveAsk"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));

                            rows.add(msg);
                        }
                        list.addAll(rows);

                        Log.d(TAG, "######" + list.size());

                        adaper.notifyDataSetChanged();
                        // The empty panel appears only when no rows are held at all, so an empty
                        // later page keeps the existing list visible.
                        if (list.size() == 0) {
                            Log.d(TAG,"空空空空空空空空空空空空空空空" + list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            Log.d(TAG,"不是空空空空空空空空空空空空空空空"+ list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Example: if page 1 returns 4 rows, then 4 < 10, so the footer reports no
                        // more rows at once and onLoad will not request page 2.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adaper.notifyDataSetChanged();
                    ll_wangluo.setVisibility(View.VISIBLE);
                    ll_kong.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG,"网络加载失败");
                // A failed later page with rows already shown keeps the list and steps currentPage
                // back, so the next load-more retries the same page. Example: page 3 fails with 20
                // rows held, currentPage returns to 2, and 20 < 20 is false, so onLoad requests
                // page 3 again.
                if (currentPage > 1 && list.size() > 0) {
                    currentPage--;
                    return;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                // Hides the loading indicator whatever the outcome. The other callbacks also call
                // dismissLoad, so it can run more than once for one request.
                dismissLoad();
            }
        });
    }
}
