/*
 * Lists service entries fetched with serveStatus 8, ten per page, with pull-to-refresh, load-more
 * and a reply status on each row. onCreate runs initView, bindEvent and getData in that order,
 * because the listeners and the request need the views, list and adapter from initView. getData
 * appends each parsed page to list and switches between the list, empty and error panels.
 * Load-more advances currentPage, while pull-to-refresh and a RESULT_OK return both clear list and
 * restart at page 1. Tapping a row whose status is 15 opens ServiceUndoneDetailActivity with that
 * entry's dbid, and the detail screen's result comes back through onActivityResult.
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

public class ServiceUndoneActivity extends BaseActivity {
    private static String TAG ="ServiceUndoneActivity";
    private LoadListView mListView;
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows handed to the adapter in initView. getData appends to it, and the click handler, panel
     * choice and paging checks read it, so any full reload clears it first.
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
        setContentView(R.layout.activity_serviceundone);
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
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_service_undone) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    // createDate is taken as epoch milliseconds and read in the device's default
                    // time zone.
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so a
                    // time three seconds past the minute ends in :3 rather than :03.
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-"
                            + (calendar.get(Calendar.MONTH) + 1) + "-" +
                            calendar.get(Calendar.DATE) + " " +
                            calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                            calendar.get(Calendar.MINUTE) + ":" +
                            calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    // Only an exact zero rrbMoney shows the fixed free label; any other value is
                    // printed followed by the currency label.
                    if (obj.getRrbMoney() == 0)
                        holder.setText(R.id.tv_money, "免费");
                    else
                        holder.setText(R.id.tv_money, obj.getRrbMoney() + " 仁人币");

                    // Status 8 and status 15 each map to their own fixed label, and any other
                    // value gets the fallback label. Rows that lacked serveMsgStatus were stored
                    // as 8 by getData.
                    if (obj.getMsgStatus() == 8) {
                        holder.setText(R.id.tv_status, "未回复");
                    }else  if (obj.getMsgStatus() == 15) {
                        holder.setText(R.id.tv_status, "已回复");
                    }else{
                        holder.setText(R.id.tv_status, "未知");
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
        // Only RESULT_OK triggers a reload. The list is emptied first because getData appends.
        if (resultCode==RESULT_OK){
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past list.size() are ignored, so list.get cannot go out of
                // range.
                if (i<list.size()) {
                    // Only status 15 rows open the detail screen. Request code 1 is not checked on
                    // return; any RESULT_OK reloads from page 1.
                    if (list.get(i).getMsgStatus()==15) {
                        Intent intent = new Intent(ServiceUndoneActivity.this, ServiceUndoneDetailActivity.class);
                        intent.putExtra("serveDbid", list.get(i).getDbid());
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // A short list means there are no more pages, so only the footer text changes.
                // Example: currentPage 1 with 10 rows gives 10 < 10 false, so currentPage becomes
                // 2 and that page is fetched; with 7 rows the footer text is set instead.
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
                // (position 0 with its top at y 0), so the swipe does not fire mid-list. With no
                // child views, the enabled state is left unchanged.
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
                // Cleared and reset before getData, which reads currentPage and appends to
                // list.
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

        // Unlike ServiceDoneActivity, no helporshare parameter is sent, and serveStatus 8 is the
        // fixed filter.
        params.addParameter("userDbid",  app.getUser_2().getDbid());
        params.addParameter("serveStatus", 8);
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
                        // A missing required field throws here. Earlier rows from this response
                        // remain in list, the catch notifies the adapter and the panel update below
                        // is skipped.
                        for (int i = 0; i < ja.length(); i++) {

                            JSONObject job1 = ja.getJSONObject(i);
                            Log.d(TAG, "@@" + i);
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("serveAsk"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            // A row without serveMsgStatus defaults to 8, so it shows the status-8
                            // label and tapping it opens nothing.
                            msg.setMsgStatus(job1.has("serveMsgStatus") ?job1.getInt("serveMsgStatus"):8);
                            list.add(msg);
                        }

                        Log.d(TAG, "######" + list.size());

                        adaper.notifyDataSetChanged();
                        // The empty panel appears only when no rows are held at all, so an empty
                        // later page keeps the existing list visible.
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
                        // Example: if page 2 brings the total to 14 rows, then 14 < 20, so the
                        // footer reports no more rows and onLoad stops requesting pages.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }

                    }
                } catch (Exception e) {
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
                Log.d(TAG,"网络加载失败");
                // A failed later page with rows already shown keeps the list and steps currentPage
                // back, so the next load-more retries the same page. Example: page 2 fails with 10
                // rows held, currentPage returns to 1, and 10 < 10 is false, so onLoad requests
                // page 2 again.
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
