/*
 * Shows the signed-in user's cancelled help messages in a paged list and lets each one be
 * published again. getData posts a signed request with msgStatus 25 for the current page of 10
 * rows and appends the parsed items to the shared list, which the adapter built in initView
 * renders. Pull-to-refresh, results from other screens and a successful reactivation all clear the
 * list, reset currentPage to 1 and call getData again. Load-more increments currentPage only when
 * the last page came back full. getJiHuo sends the reactivation request for one row and reloads on
 * success.
 */
package com.pritetix.wenke.rrbtext.activity_help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;
import com.pritetix.wenke.rrbtext.view.MyGridView;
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
 * 已取消的助学列表，可重新发布
 */
public class CancleHelpActivity1 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener  {

    /**
     * Log tag, also used for the raw server responses.
     */
    private static String TAG = "CancleHelpActivity1";
    private LoadListView mListView;
    private BaseActivity activity;
    /**
     * Backing list shared with the adapter: getData appends to it, and every reload path clears it
     * before fetching page 1 again.
     */
    private List<Msg_all> list;
    private MyAdaper<Msg_all> adaper;
    /**
     * One-based page index; with 10 rows per page, list.size() < currentPage * 10 means the last
     * page was short, so there is no more data.
     */
    private int currentPage = 1;
    /**
     * Incremented by every getData call so a response can tell whether a newer request has started
     * since it was sent.
     */
    private int loadSeq;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Intent intent;
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canclehelp);
        activity = this;
        intent = getIntent();
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();


        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // initView must run before getData, because getData's callback calls
        // adaper.notifyDataSetChanged and would throw if the adapter were still null.
        initView();
        bindEvent();
        getData();
    }
    /**
     * Fetches one page and appends it; callers that need a fresh list clear list and reset
     * currentPage before calling.
     */
    public void getData() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and app secret concatenated in that
        // order, so the timestamp sent must be the same string that was hashed.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 1);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 25);
        params.addParameter("page", currentPage);
        params.addParameter("rows", 10);
        // Captured per request; only the response whose seq still equals loadSeq is applied.
        // Example: page 2 is in flight with seq 2, then a refresh starts seq 3, so the page 2
        // reply is ignored and cannot append stale rows to the cleared list.
        final int seq = ++loadSeq;


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");

                    // A non-success code or a superseded request leaves the list and the visible
                    // panels unchanged.
                    if (respCode.equals("000000") && seq == loadSeq) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);

                            Msg_all msg = new Msg_all();
                            // dbid, title, createDate, validTime, rmbMoney, rrbMoney and twotype
                            // are read without a has() check. If one is missing, a JSONException
                            // jumps to the catch below. Rows already added stay in the list, but
                            // notifyDataSetChanged and the panel updates are skipped.
                            msg.setDbid(job.getString("dbid"));
                            msg.setTitle(job.getString("title"));
                            msg.setCreateDate(job.getLong("createDate"));
                            msg.setValidTime(job.getLong("validTime"));
                            //人民币
                            msg.setRmbMoney(job.getDouble("rmbMoney"));
                            //人人币
                            msg.setRrbMoney(job.getDouble("rrbMoney"));


                            // twotype is stored as the message's second-level type id; getJiHuo
                            // later sends it back as twoType.
                            msg.setTwoDbid(job.getString("twotype"));

                            // Optional fields fall back to defaults: tmpTotal to 0, mainImg to an
                            // empty string (which hides the image row), detailedAddress to "无地址"
                            // and type to "暂无分类".
                            msg.setTmpTotal(job.has("tmpTotal") ? job.getInt("tmpTotal") : 0);

                            msg.setContentimage(job.has("mainImg") ? job.getString("mainImg") : "");

                            msg.setDetailedAddress(job.has("detailedAddress") ? job.getString("detailedAddress") : "无地址");

                            msg.setType(job.has("type") ? job.getString("type") : "暂无分类");
                            Log.d("$$$$$$$$$$$$$$$$$$", msg.getTwoDbid());

                            list.add(msg);
                        }

                        Log.d(TAG, "######" + list.size() + "");
                        adaper.notifyDataSetChanged();

                        // Visibility is chosen from the whole accumulated list, not this page, so
                        // an empty later page still shows the loaded rows.
                        if (list.size() == 0) {

                            Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size() + "");
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size() + "");
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                        }
                        // Example: page 2 returns 7 rows, the list holds 17, and 17 < 20, so the
                        // footer reports no more data.
                        if (list.size() < currentPage * 10) {
                            mListView.setFooterViewText("暂无更多");
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Splits imgspath on the literal '|' (escaped because split takes a regex) and gives each
     * piece to a new TestGridViewAdapter as one image URL. For example, "a.jpg|b.jpg" yields two
     * cells. A null or empty string leaves the grid untouched.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath != null && !imgspath.equals("")) {

            String[] imgs = imgspath.split("\\|");

            ArrayList<String> imageUrls = new ArrayList<>();
            Log.d("@@@@@@@@@", imgs.length + "");
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", imgs[i] + "");
                imageUrls.add(imgs[i]);
            }
            // The grid is given wrap-content layout params each time a row is bound.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);

            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this, imageUrls);

            gv_images.setAdapter(imagesAdapter);
        }
    }


    /**
     * Creates the adapter only once, and installs the load-more, scroll and refresh listeners on
     * the list view and swipe layout.
     */
    public void initView() {
        if (adaper == null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_help1) {
                @Override
                public void bindView(ViewHolder holder, final Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);

                    // The creation time is formatted field by field with no zero padding, so
                    // minute 7 shows as "7", and the month is shifted by one because Calendar
                    // months start at 0.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));

                    //时间
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));

                    // 帮助内容

                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    //地址
                    holder.setText(R.id.tv_address, obj.getDetailedAddress());
                    //类型

                    holder.setText(R.id.tv_twotype, obj.getType());
                        //金额
                    holder.setText(R.id.tv_money, obj.getTmpTotal() + "元");
                    holder.setVisibility(R.id.img_help_escYss, View.GONE);
                    //激活按钮
                    holder.setVisibility(R.id.jihuo, View.VISIBLE);
                    holder.setText(R.id.jihuo, "重新发布");
                    // A listener is attached on every bind because views are reused. Each bind
                    // captures the current row's obj, so a reused view reactivates the right
                    // message.
                    holder.setOnClickListener(R.id.jihuo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getJiHuo(obj);
                        }
                    });
                    //图片
                    if (obj.getContentimage() != null && !obj.getContentimage().equals("")) {
                        holder.setVisibility(R.id.rl4, View.VISIBLE);
                        initInfoImages((MyGridView) holder.getView(R.id.gv_images), obj.getContentimage());
                    } else {
                        holder.setVisibility(R.id.rl4, View.GONE);
                    }

                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
        //上拉加载
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // Pages are requested only when the previous page was full, to avoid asking the
                // server for a page past the end.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                if (view.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first row is at the very top, so
                    // swiping down inside a scrolled list scrolls it instead of triggering a
                    // refresh.
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {//listivew到最顶部启用swiperefreshlayout
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {//否则禁用swipe
                        mSwipeRefreshLayout.setEnabled(false);
                    }

                    Log.d("onScroll", "###################");
                }
            }


        });

        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 两秒后收起刷新状态，同时从第一页重新加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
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
        if (resultCode == 1) {
            list.clear();
            adaper.notifyDataSetChanged();
            currentPage = 1;
            getData();
        }
    }

    public void bindEvent() {
        // 条目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Positions at or beyond the loaded items are ignored, so they never index past
                // the end of list.
                if (i >= list.size()) return;

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Returns the launching intent with result code 1 so the caller can treat it like the
        // reload signal used in onActivityResult.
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
        //已加载过后续页时，清空并从第一页重新加载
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
        //当前页已满10条时才加载下一页
        if (list.size() >= currentPage * 10) {
            currentPage++;
            getData();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        //判断listview是否到顶部，到顶部时启用swiperefreshlayout，否则禁用
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {//listivew到最顶部启用swiperefreshlayout
                mSwipeRefreshLayout.setEnabled(true);
            } else {//否则禁用swipe
                mSwipeRefreshLayout.setEnabled(false);
            }

        }
    }

    /**
     * Asks the server to reactivate one cancelled message, identified by its dbid, the current
     * user's dbid and its twoType.
     */
    public void getJiHuo(Msg_all obj) {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/activateCancelMsg");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        //消息dbid
        params.addParameter("msgDbid", obj.getDbid());
        //发送用户dbid
        params.addParameter("userDbid", app.getUser_2().getDbid());
        //消息类型dbid
        params.addParameter("twoType", obj.getTwoDbid());


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code") ;
                    // On success, an alert is shown and the list is reloaded from page 1 so it
                    // reflects the server's new state.
                    if (respCode.equals("000000")) {
                        activity.showAlert("激活状态", "激活成功", 0, new MyAlertDialog.MyAlertDialogListener() {
                            @Override
                            public void dialogClosed() {
                                activity.dismissAlert();
                            }
                        });
                        list.clear();
                        adaper.notifyDataSetChanged();
                        currentPage = 1;
                        getData();
                    } else {
                        // A non-success code shows a failure alert whose close also finishes this
                        // screen, unlike the network-error alert below, which only dismisses
                        // itself.
                        activity.showAlert("激活状态", "激活失败", 1, new MyAlertDialog.MyAlertDialogListener() {
                            @Override
                            public void dialogClosed() {
                                activity.dismissAlert();
                                activity.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
                activity.showAlert("激活状态", "激活失败", 1, new MyAlertDialog.MyAlertDialogListener() {
                    @Override
                    public void dialogClosed() {
                        activity.dismissAlert();
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }


        });
    }


}
