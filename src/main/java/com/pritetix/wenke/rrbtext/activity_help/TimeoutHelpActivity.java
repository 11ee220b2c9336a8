/*
 * Shows a paged list of help messages fetched from the server and lets the user pull to refresh or
 * scroll down to load the next page. getData posts a signed request for page currentPage and
 * appends each parsed row to list, the list the adapter was built from. It then picks the empty,
 * network-error or list layout. Refresh, load-more and result handling all change currentPage and
 * list before calling getData again. onCreate must create list and the adapter before the first
 * getData call, because the response callback notifies the adapter.
 */
package com.pritetix.wenke.rrbtext.activity_help;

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
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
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

public class TimeoutHelpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {

    private static String TAG = "TimeoutHelpActivity";
    private LoadListView mListView;
    private LinearLayout ll_wangluo, ll_kong;
    /**
     * 1-based page index sent to the server; each page asks for 10 rows, so the checks against
     * currentPage * 10 assume list holds every page loaded so far.
     */
    private int currentPage = 1;
    private MyAdaper<Msg_all> adaper;
    /**
     * Accumulates rows across pages; only the refresh and result paths clear it.
     */
    private List<Msg_all> list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Launching intent, handed back unchanged as result data when the screen closes.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeouthelp);

        intent = getIntent();
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        // list has to exist before initView, which builds the adapter from it.
        list = new ArrayList<>();
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initView();
        bindEvent();

        // Called after initView so that adaper is non-null when the response callback calls
        // notifyDataSetChanged.
        getData();
    }

    public void getData() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, the millisecond timestamp, app id and app secret
        // concatenated in that order; the same timestamp string goes out as its own parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        //请求体
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 30);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");

                    // Any other resp_code leaves list and all layouts unchanged; only the loading
                    // dialog is dismissed.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", respMessage);
                        JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Msg_all msg = new Msg_all();
                            // getString, getLong and getDouble throw when a key is missing. The
                            // catch then ends the loop, so rows parsed before the bad one stay in
                            // list and the catch notifies the adapter.
                            msg.setDbid(json.getString("dbid"));
                            msg.setTitle(json.getString("title"));
                            msg.setCreateDate(json.getLong("createDate"));
                            msg.setValidTime(json.getLong("validTime"));
                            msg.setRmbMoney(json.getDouble("rmbMoney"));
                            msg.setRrbMoney(json.getDouble("rrbMoney"));
                            msg.setTwoDbid(json.getString("twotype"));
                            int tmpTotal = 0;
                            // tmpTotal is optional, so a missing key shows as 0 instead of
                            // aborting the row loop.
                            if (json.has("tmpTotal")) tmpTotal = json.getInt("tmpTotal");
                            msg.setTmpTotal(tmpTotal);
                            Log.d("$$$$$$$$$$$$$$$$$$", msg.getTwoDbid());
                            list.add(msg);
                        }
                        Log.d(TAG, "######" + list.size());
                        adaper.notifyDataSetChanged();

                        // The empty layout appears only when no page has produced a row, because
                        // list keeps the rows of earlier pages.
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
                        // A short last page ends paging. For example, on page 2 with 17 rows, 17 <
                        // 20, so the footer reads "no more".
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
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A failed load-more keeps the rows already shown and steps currentPage back. For
                // example, if page 3 fails with 20 rows loaded, currentPage returns to 2 and the
                // next load-more asks for page 3 again. Failures on the first page or with an
                // empty list show the network-error layout.
                if (currentPage > 1 && list.size() > 0) {
                    currentPage--;
                    return;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                // Stops the spinner and dismisses the loading dialog once more at the end of every
                // request, whatever its outcome.
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });

    }

    public void initView() {
        if (adaper == null) {
            // Builds the adapter only once; later calls just refresh the existing one.
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_timeout_help) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));

                    // Month gets + 1 because Calendar.MONTH is zero-based. No field is
                    // zero-padded, so minute 5 shows as "5", not "05".
                    holder.setText(R.id.tv_createdate,
                            calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                                    + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY)
                                    + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    // Shows tmpTotal, not rmbMoney or rrbMoney, as the amount.
                    holder.setText(R.id.tv_money, obj.getTmpTotal() + "元");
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
                // The next page is requested only when the last one came back full. For example,
                // with currentPage 1 and 10 rows, 10 is not below 10, so page 2 is fetched; with 7
                // rows the footer shows "no more" instead.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                // getChildAt(0) is null while the list has no rows, and then the refresh enabled
                // state is left as it was.
                if (view.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first row is at the very top, so
                    // dragging down inside a scrolled list scrolls it instead of starting a
                    // refresh.
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });

        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread, so after two seconds the spinner is
                // hidden there even if the request has not finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //两秒钟
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // The list is cleared and reset to page 1 before reloading, because getData()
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

        // Result code 1 is the code this screen itself returns on back or close, and on it the
        // list is rebuilt from page 1.
        if (resultCode == 1) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
    }

    public void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past list.size() are not backed by a row in list, such as a
                // footer, and are dropped.
                if (position >= list.size()) return;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns the launching intent with code 1 so the caller can reload, the same convention
        // onActivityResult checks here.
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
        // Does nothing while still on page 1.
        if (currentPage != 1) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
            // getData() is asynchronous, so these calls run before the new page arrives; the
            // refresh of the view itself happens in onSuccess.
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onLoad() {
        // Uses the same full-page test as the load listener set in initView. The page is advanced
        // before getData, which steps it back if the request fails.
        if (list.size() >= currentPage * 10) {
            this.currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Same top-of-list rule as the scroll listener set in initView.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }
}
