/*
 * Shows a paged list of unpaid help records for the user from app.getUser_2() and lets each one be
 * paid. getData posts a signed request for one page of ten records and appends the parsed Msg_all
 * rows to list. The MyAdaper built in initView reads list directly, so each change to list is
 * followed by notifyDataSetChanged. currentPage holds the shared paging state: load-more raises it
 * before getData, while refresh and a pay result clear list and reset it to 1. A failed later page
 * lowers it again. A row's pay button opens PayActivity for result, and result code 1 reloads from
 * the first page.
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
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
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

public class UnPayHelpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {
    private static String TAG = "UnPayHelpActivity";
    //总数据集
    private List<Msg_all> list;
    //对应的适配器
    private MyAdaper<Msg_all> adaper;
    /**
     * 页的index
     */
    private int currentPage = 1;
    //自定义ListView
    private LoadListView mListView;
    /**
     * Pull-to-refresh container around the list; it is hidden when the empty or network-error
     * layout is shown.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * ll_wangluo is the network-error layout and ll_kong the empty-result layout; at most one of
     * them is made visible at a time.
     */
    private LinearLayout ll_wangluo, ll_kong;
    /**
     * Launching intent, kept so it can be handed back as result data on exit.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpayhelp);

        intent = getIntent();
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        //自定义通用的
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);

        // Must exist before initView, because the adapter is built over this same list instance
        // and never gets a copy.
        list = new ArrayList<>();

        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //初始化
        this.initView();
        this.bindEvent();
        //填充数据
        this.getData();
    }

    /**
     * Fetches page currentPage and appends its rows to list without clearing it, so callers that
     * want a fresh list must clear list and reset currentPage first.
     */
    public void getData() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        // The same timestamp string goes into both the parameter and the sign, so the two always
        // match.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        //获得时间戳
        params.addParameter("timestamp", timestamp);
        //签名：类型、时间戳、应用id和密钥拼接后取MD5
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // helporshare 1 with msgStatus 1 selects the records this screen lists as unpaid.
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 1);
        // page is 1-based and rows fixes the page size at 10; the "currentPage * 10" checks
        // elsewhere depend on this value.
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if resp_code is missing; the catch below then only notifies
                    // the adapter.
                    String respCode = jsonObject.getString("resp_code");
                    // Any other code leaves list and the visible layouts unchanged, and only the
                    // loading dialog is dismissed.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        JSONObject job1;
                        for (int i = 0; i < ja.length(); i++) {
                            job1 = ja.getJSONObject(i);
                            Msg_all msg = new Msg_all();
                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setValidTime(job1.getLong("validTime"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            // tmpTotal may be absent, and then it is stored as 0, so the row shows
                            // "0元" and 0 is passed as totle.
                            msg.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            Log.d("$$$$$$$$$$$$$$$$$$", msg.getTwoDbid());
                            list.add(msg);
                        }
                        Log.d(TAG, "######" + list.size());
                        // Notified once after the whole page has been appended, not once per row.
                        adaper.notifyDataSetChanged();
                        // The check runs on the whole list, so an empty later page still leaves
                        // the earlier rows visible.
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
                        // A short page means the server has no more. Example: with currentPage 2,
                        // 17 rows is less than 20, so the footer reads "暂无更多".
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
                // A failed load-more undoes its page increment (3 back to 2) and keeps the rows
                // already shown. Only a failed first page, or a later page with an empty list,
                // shows the network-error layout.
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
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    public void initView() {
        if (adaper == null) {
            // Created only once; later calls just notify, because the adapter already reads list.
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_un_pay_help) {
                @Override
                public void bindView(ViewHolder holder, final Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));

                    // Builds the date from Calendar fields. MONTH is 0-based, hence the +1. No
                    // field is zero-padded, so 9:05:03 shows as 9:5:3.
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    holder.setText(R.id.tv_money,obj.getTmpTotal()+"元");
                    holder.setOnClickListener(R.id.tv_gotopay, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(UnPayHelpActivity.this, PayActivity.class);
                            intent.putExtra("totle",obj.getTmpTotal());
                            // The cast drops the fraction, so 12.7 is sent as 12, while rmbMoney
                            // is sent as a double.
                            intent.putExtra("rrbMoney", (int)obj.getRrbMoney());
                            intent.putExtra("rmbMoney",obj.getRmbMoney());
                            intent.putExtra("dbid",obj.getDbid());
                            intent.putExtra("twotype",obj.getTwoDbid());
                            intent.putExtra("subject","悬赏发布支付");
                            // Request code 1; onActivityResult below checks only the result code.
                            UnPayHelpActivity.this.startActivityForResult(intent,1);
                        }
                    });
                }
            };
            mListView.setAdapter(adaper);
        } else {
            //有的话，直接刷新适配器
            adaper.notifyDataSetChanged();
        }

        // Loads the next page only when the last load filled its page. Example: 20 rows on page 2
        // moves to page 3, while 15 rows shows "暂无更多".
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                //给加载状态，页面处理。
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {

                //listview，滑到顶边，开启下拉刷新，反之关闭
                if (view.getChildAt(0) != null) {
                    // Swipe refresh is enabled only when the first item is at index 0 and its top
                    // is at y 0. Anywhere else, a downward drag scrolls the list instead of
                    // refreshing.
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }
            }
        });

        //mSwipeRefreshLayout帮助下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after 2000 ms whatever the request is doing; getData's
                // callbacks may also stop it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);

                //清除集合中的数据，通知适配器更新数据
                list.clear();
                adaper.notifyDataSetChanged();

                //将参数，恢复初始值。
                currentPage = 1;

                getData();
            }
        });

    }

    /**
     * A result code of 1 from any launched activity reloads the list from page 1, so a completed
     * payment drops out of the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==1){
            //清除集合中的数据，通知适配器更新数据
            list.clear();
            adaper.notifyDataSetChanged();
            //将参数，恢复初始值。
            currentPage = 1;
            getData();
        }
    }

    public void bindEvent() {
        //设置条目的点击事件
            this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past list.size() have no Msg_all behind them, so they are
                // ignored.
                if (i >= list.size()) return;

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both exit paths return result code 1 with the launching intent as data.
        setResult(1,intent);
        finish();
    }

    @Override
    public void closeClick(View v) {
        setResult(1,intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Does nothing while on page 1. Otherwise it clears list and resets to page 1 before
        // fetching; the notify after getData runs before the asynchronous response arrives.
        if (currentPage != 1) {
            //恢复默认
            list.clear();
            //刷新适配器
            adaper.notifyDataSetChanged();

            //修改参数---恢复默认
            currentPage = 1;

            //加载数据
            getData();
            //刷新适配器
            adaper.notifyDataSetChanged();

            //加载完成功
            mListView.liadComplete();
        }

    }

    @Override
    public void onLoad() {
        // Loads the next page only when every page so far came back full, which is the same test
        // as the load listener in initView.
        if (list.size() >= currentPage * 10) {
            //修改参数
            currentPage++;
            //加载数据
            getData();
            //刷新适配器
            adaper.notifyDataSetChanged();
            //加载完成功
            mListView.liadComplete();
        }
    }

    /**
     * Same rule as the scroll listener in initView: refresh is enabled only with the first row at
     * the very top.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildAt(0) != null) {
            //列表在顶部且首项y==0时开启下拉刷新，否则关闭
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0 ) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }
}
