/*
 * Shows the current user's participation records (helporshare 1, partStatus 1) as a paged list
 * with pull-to-refresh and load-more. getData posts a signed request for currentPage with 10 rows
 * per page and parses each entry into a Part with a nested Msg_all. It appends the rows to list,
 * notifies the adapter and switches between the empty, network-error and list views. list and
 * currentPage are shared state: the refresh paths clear the list and set the page to 1, load-more
 * increments the page, and a network error steps it back. Back and close both return result 1 with
 * the starting intent.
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
import com.pritetix.wenke.rrbtext.entity.Part;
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

/**
 * 进行中---参与
 */
public class WWC_CanYuActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {
    private Intent intent;
    private LoadListView mListView;
    private LinearLayout ll_kong;
    private LinearLayout ll_wangluo;
    private TextView textView;
    private MyAdaper<Part> adaper;
    private List<Part> list;
    private static String TAG = "WWC_CanYuActivity";
    private int msgStatus = 1;
    /**
     * One-based page number sent to the server; a page holds 10 rows, and the checks against
     * currentPage * 10 rely on that size.
     */
    private int currentPage = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wwc__can_yu);
        intent = getIntent();
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        textView = (TextView) findViewById(R.id.textView);

        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //设置下拉进度的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);


        initView();
        bindEvent();
        getData();
    }

    public void getData() {

        Log.d(TAG, msgStatus + "");
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/getpart");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order; the same timestamp string is also sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("partStatus", 1);
        params.addParameter("page", currentPage);
        // Must stay equal to the 10 used in the "no more" checks, or the footer and load-more
        // decisions go wrong.
        params.addParameter("rows", 10);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //进度条去掉
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // Only resp_code "000000" is parsed; any other code leaves list and views
                    // unchanged and just dismisses the loader.
                    if (code.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                        Log.d("参与--进行中--是否为000", code);
                        Log.d("参与--进行中--是否成功", message);
                        // 解析JSON数据，封装到list集合
                        JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_in = jsonArray.getJSONObject(i);
                            Part part = new Part();
                            part.setDbid(jsonObject_in.getString("dbid"));//参与的dbid
                            // Optional fields fall back to defaults: createDate to now, text to ""
                            // and numbers to 0. dbid and msg_all are read without a check, so a
                            // missing one throws into the catch. Rows parsed before it stay in
                            // list, but the notify and view switching below are skipped.
                            part.setCreateDate(jsonObject_in.has("createDate") ? jsonObject_in.getLong("createDate") : System.currentTimeMillis());//参与的创建时间
                            part.setWords(jsonObject_in.has("words") ? jsonObject_in.getString("words") : "");//参与的文字内容
                            part.setFile(jsonObject_in.has("file") ? jsonObject_in.getString("file") : "");//参与的文件
                            part.setPartStatus(jsonObject_in.has("partStatus") ? jsonObject_in.getInt("partStatus") : 0);//参与的状态
                            JSONObject msg_all = jsonObject_in.getJSONObject("msg_all");
                            Msg_all msg = new Msg_all();
                            msg.setDbid(msg_all.getString("dbid"));
                            msg.setTitle(msg_all.has("title") ? msg_all.getString("title") : "");//标题
                            msg.setCreateDate(msg_all.has("createDate") ? msg_all.getLong("createDate") : System.currentTimeMillis());//创建时间
                            msg.setValidTime(msg_all.has("validTime") ? msg_all.getLong("validTime") : 0);//截至时间
                            msg.setRmbMoney(msg_all.has("rmbMoney") ? msg_all.getDouble("rmbMoney") : 0d);
                            msg.setRrbMoney(msg_all.has("rrbMoney") ? msg_all.getDouble("rrbMoney") : 0d);
                            msg.setTwoDbid(msg_all.has("twotype") ? msg_all.getString("twotype") : "");//分类的二级类型ID
                            msg.setTmpTotal(msg_all.has("tmpTotal") ? msg_all.getInt("tmpTotal") : 0);
                            Log.d("$$$$$$$$$$$$$$$$$$",msg.getTwoDbid());
                            part.setMsg(msg);
                            // Rows accumulate across pages; only the refresh paths,
                            // onActivityResult and escQZ clear them.
                            list.add(part);

                        }
                        Log.d(TAG, "######" + list.size());

                        adaper.notifyDataSetChanged();

                        // An empty result on page 1 shows the empty view in place of the list.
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

                        // Fewer rows than full pages means the server has run out; e.g. on page 2
                        // with 15 rows, 15 < 20, so the footer reads 暂无更多.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onFinished calls dismissLoad as well, so the loader is hidden on every outcome.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //进度条去掉
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // 加载失败时回退页码，以便之后重新加载该页
                if (currentPage > 1) {
                    currentPage--;
                }
                // The error view replaces the whole list, even when earlier pages were already
                // shown.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //进度条去掉
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                //进度条去掉
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }

        });

    }


    public void initView() {

        //listview开始
        if (adaper == null) {
            // The adapter is created once over the shared list; later calls only notify it.
            adaper = new MyAdaper<Part>(list, R.layout.item_listview_canyu_wwc) {
                @Override
                public void bindView(ViewHolder holder, Part obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so
                    // 09:05:03 shows as 9:5:3.
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " " +
                            calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getWords());//文字内容
                    holder.setText(R.id.tv_helptitle, obj.getMsg().getTitle());//标题

                    // A tmpTotal of 0 shows as 免费, and any other value shows as the number
                    // followed by 元.
                    if (obj.getMsg().getTmpTotal() == 0) {
                        holder.setText(R.id.tv_money, "免费");//金额
                    } else {
                        holder.setText(R.id.tv_money, obj.getMsg().getTmpTotal() + "元");//金额
                    }

                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        //监听listview滚动条的位置
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                //上拉加载...
                Log.d("onLoad", "###################");
                // 加载下一页数据currentpage++；
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                //下拉刷新...
                if (view.getChildAt(0) != null) {
                    // 当滚动到第一位并且第一个Item的支持为0的时候才允许下拉刷新
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    Log.d("onScroll", "###################");
                }

            }
        });
        // SwipeRefreshLayout keeps a single listener, so this one replaces the activity registered
        // in onCreate and handles every pull.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新设置内容，刷新，把进度条去掉
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // Clearing before the reload stops page 1 from being appended after the old rows.
                list.clear();
                adaper.notifyDataSetChanged();
                // 重置当前页
                currentPage = 1;
                getData();
            }
        });

        //listview结束


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 and result 2 both reload from page 1.
        if (resultCode == 1) {
            list.clear();
            adaper.notifyDataSetChanged();

            //重新获取第一页数据
            currentPage = 1;
            getData();
        }
        //回传2时重刷
        if (resultCode == 2) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
    }

    /**
     * 事件监听
     */
    public void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns result 1 with the intent that started this activity, the same as closeClick.
        setResult(1, intent);
        finish();
    }

    @Override
    public void closeClick(View view) {
        setResult(1, intent);
        finish();
    }

    // 下拉刷新...
    @Override
    public void onRefresh() {
        // getData is asynchronous, so the notify and load-complete calls below run before the
        // new rows arrive.
        if (currentPage != 1) {
            // Does nothing while already on page 1; otherwise it resets to page 1 and reloads.
            list.clear();
            adaper.notifyDataSetChanged();
            // 重置当前页
            currentPage = 1;
            // 加载第一页数据
            getData();
            // 为ListView填充数据
            adaper.notifyDataSetChanged();
            // 通知ListView刷新数据完毕
            mListView.liadComplete();
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoad() {
        // Same rule as the anonymous onLoad: move on only when the loaded pages are full, e.g. 20
        // rows on page 2 leads to page 3.
        if (list.size() >= currentPage * 10) {
            // 加载下一页数据currentpage++；
            currentPage++;
            getData();
            // 为ListView填充数据
            adaper.notifyDataSetChanged();
            // 通知ListView刷新数据完毕
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Same top-of-list check as the anonymous onScroll: pull-to-refresh is allowed only when
        // the first row is flush with the top.
        if (view.getChildAt(0) != null) {

            // 当滚动到第一位并且第一个Item的支持为0的时候才允许下拉刷新
            if (firstVisibleItem == 0
                    && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    //清空列表并重新加载数据
    private void escQZ() {
        // Unlike the other reload paths, this keeps currentPage as it is, so the reload requests
        // that page number rather than page 1.
        list.clear();
        adaper.notifyDataSetChanged();

        getData();
    }


}
