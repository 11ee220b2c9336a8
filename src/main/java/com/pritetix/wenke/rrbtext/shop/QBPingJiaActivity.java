/*
 * Shows a paged list of evaluations for one item, whose dbid comes from the launching Intent's
 * "dbid" extra. initJieXi posts a signed form request with the current page, page size and filter.
 * It parses each returned entry into a Shop_QBPJ, appends it to the list it shares with
 * QBPingJiaTestListViewAdapter, and then notifies the adapter. Pull-to-refresh and the five filter
 * buttons clear that list, reset the page to 1 and call initJieXi again, while the list's
 * load-more callback increments the page before calling it. isWu, set from each response, stops
 * further paging, and after each response the code switches between the empty, network-error and
 * list views.
 */
package com.pritetix.wenke.rrbtext.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is itself the listener for both pull-to-refresh and the list's load-more and scroll
 * callbacks.
 */
public class QBPingJiaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;
    private QBPingJiaTestListViewAdapter listViewAdapter;
    private List<Shop_QBPJ> list = new ArrayList<>();
    private LoadListView mListView;
    private int help = 1;
    private String dbid;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private RadioButton mRadioButton4;
    private RadioButton mRadioButton5;
    /**
     * Page number sent to the server, starting at 1; onLoad increments it, and onRefresh and a
     * filter change reset it to 1.
     */
    private int p = 1;
    /**
     * Page size sent as "rows", and also the threshold each response's length is compared with to
     * set isWu.
     */
    private int rows = 10;
    /**
     * Filter sent as "evaluateType" while tutu is false: empty for button 1, and "1", "2" or "3"
     * for buttons 2 to 4.
     */
    private String evaluateType = "";
    /**
     * When true, onLoad requests no further page. It is set from the length of each successful
     * response, or set outright by code 100000.
     */
    private boolean isWu = false;
    private BaseActivity activity;
    /**
     * Set only by button 5. While true, the request sends img=1 in place of evaluateType.
     */
    private boolean tutu;
    private LinearLayout ll_kong;
    private LinearLayout ll_wangluo;
    private static final String TAG = "QBPingJiaActivity";
    /**
     * Number of entries in the most recent successful response.
     */
    private int rowCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbping_jia);
        mContext = this;
        activity = this;

        // Sent with every request as produceDbid.
        dbid = getIntent().getStringExtra("dbid");

        // Must run first, because every later step uses the views and widgets found here.
        initView();

        // The request is asynchronous, and its callback runs later on the main thread, after
        // initData below has built the adapter it notifies.
        initJieXi();
        initData();

        // Registered after initView has already checked button 1, so that first check triggers no
        // second request; the first load comes from initJieXi above.
        initOnChecked();
    }

    private void initJieXi() {
        // Each callback below dismisses this loading dialog, so it closes whether the request
        // succeeds, fails or is cancelled.
        activity.showLoad("正在加载");

        Log.d("全部评价-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/produce/getAllEva");

        Log.d("全部评价-连接借口？？？", params + "");

        // One millisecond value is used both as the timestamp parameter and inside the sign hash,
        // so the two always match.
        String timestamp = (System.currentTimeMillis()) + "";


        /**
         * 请求头,格式:application/x-www-form-urlencoded
         */
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        /**
         * 参数:type
         */
        params.addParameter("type", Constants.TYPE);
        /**
         * 参数:appid
         */
        params.addParameter("app_id", Constants.APP_ID);
        /**
         * 参数:时间戳
         */
        params.addParameter("timestamp", timestamp);
        /**
         * 参数:sign
         */
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));


        // With p 3 and rows 10, the request carries page=3 and rows=10.
        params.addParameter("page", p);
        params.addParameter("rows", rows);


        // Only one of the two filters is sent, so while tutu is true the current evaluateType is
        // ignored.
        if (tutu) {
            params.addParameter("img", "1");
        } else {
            params.addParameter("evaluateType", evaluateType);
        }
        params.addParameter("produceDbid", dbid);// 物品的dbid
        // userDbid is added only when a user object is present.
        if (activity.app.getUser_2() != null)
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());// 当前用户dbid
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("全部评价-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code"); // 返回代码 /000000 证明 成功
                    // Only "000000" takes the parsing path; "100000" and any other code are
                    // handled below.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("全部评价-查看--是否为000", respCode);
                        Log.d("全部评价-查看--是否成功", str);


                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());

                        rowCount = ja.length();
                        // For example, 7 items with rows 10 means this is the last page; a full
                        // page (after a refresh or another filter) lets it page on again.
                        isWu = rowCount < rows;

                        // Entries are appended, not swapped in, so pages accumulate until a
                        // refresh or a filter change clears the list.
                        for (int i1 = 0; i1 < ja.length(); i1++) {
                            JSONObject job1 = ja.getJSONObject(i1);
                            Shop_QBPJ pingJia = new Shop_QBPJ();


                            // An item without "user" or "listRe" throws. The catch below then
                            // drops the rest of the page and shows the network error view.
                            JSONObject user1 = job1.getJSONObject("user");

                            // Missing fields fall back to defaults: "" for strings, grade 1,
                            // credit and partNum from integer resources, and 0 for createDate and
                            // num.
                            pingJia.setuWm(user1.has("nickname") ? user1.getString("nickname") : ""); //网名
                            Log.d("Shop_QBPJ", "解析网名: " + user1.optString("nickname"));
                            pingJia.setuImg(user1.has("urlImg") ? user1.getString("urlImg") : ""); // 头像
                            pingJia.setuVip(user1.has("grade") ? user1.getInt("grade") : 1); // Vip 等级
                            pingJia.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit)); // 获取信用
                            pingJia.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : getResources().getInteger(R.integer.dan)); // 单


                            pingJia.setUdbid(user1.has("dbid") ? user1.getString("dbid") : ""); // 用户dbid
                            pingJia.setContent(job1.has("content") ? job1.getString("content") : ""); // 内容
                            pingJia.setTime(job1.has("createDate") ? job1.getLong("createDate") : 0); //时间
                            pingJia.setNumber(job1.has("num") ? job1.getInt("num") : 0); //数量
                            pingJia.setImg(job1.has("img") ? job1.getString("img") : ""); // 图片

                            JSONArray listRe = new JSONArray(job1.get("listRe").toString());
                            // Each pass overwrites the reply text, so the row keeps only the
                            // detaile of the last element in listRe.
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject listRe2 = listRe.getJSONObject(j);

                                pingJia.setLbhf(listRe2.has("detaile") ? listRe2.getString("detaile") : ""); // 回复内容

                            }

                            list.add(pingJia);
                        }


                        // list holds every page loaded so far, so the empty view appears only when
                        // no page has returned any entry.
                        if (list.size() == 0) {
                            Log.d("Shop_QBPJ",
                                    "空空空空空空空空空空空空空空空"
                                            + list.size());
                            ll_kong.setVisibility(View.VISIBLE);
                            ll_wangluo.setVisibility(View.GONE);

                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            Log.d("Shop_QBPJ",
                                    "不是空空空空空空空空空空空空空空空"
                                            + list.size());
                            ll_kong.setVisibility(View.GONE);
                            ll_wangluo.setVisibility(View.GONE);

                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }

                        listViewAdapter.notifyDataSetChanged();

                    } else if (respCode.equals("100000")) {
                        isWu = true;
                    } else {
                        Log.d("Shop_QBPJ", "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        ll_kong.setVisibility(View.GONE);

                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listViewAdapter.notifyDataSetChanged();
                    ll_wangluo.setVisibility(View.VISIBLE);
                    ll_kong.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                // dismissLoad also runs in onFinished, so it is called twice on this path.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("全部评价-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d("Shop_QBPJ", "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("全部评价-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("全部评价-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * Advances the page and fetches it, unless the last response marked the end. The footer is
     * marked complete as soon as the request starts, before its response arrives.
     */
    @Override // 加载更多
    public void onLoad() {
        if (!isWu) {
            p++;
            initJieXi();
            listViewAdapter.notifyDataSetChanged();
            //通知listview加载完毕
            mListView.liadComplete();
        } else {
            // No request is made; the footer is told there is nothing more.
            mListView.liadCompleteWU();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildAt(0) != null) {
            //判断当前显示的条目
            //当第一个条目可见时 并且 第一个条目停留顶部没有移动
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }


    }

    @Override //刷新
    public void onRefresh() {
        // The spinner is stopped by a fixed 2000 ms timer, not by the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //結束刷新
                mSwipeRefreshLayout.setRefreshing(false);

            }

        }, 2000);
        // Clears the rows before resetting the page to 1. isWu is not reset here; the new response
        // sets it again.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        p = 1;
        initJieXi();
        listViewAdapter.notifyDataSetChanged();
        //通知listview加载完毕
        mListView.liadComplete();


    }

    private void initData() {
        // The adapter keeps this same list object, so later clears and appends show up once
        // notifyDataSetChanged is called.
        listViewAdapter = new QBPingJiaTestListViewAdapter(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    /**
     * Each button clears the rows and requests page 1 again with its filter.
     */
    private void initOnChecked() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Every button restarts from page 1; the old pages are cleared in each branch.
                p = 1;
                switch (i) {
                    case R.id.mRadioButton1:
                        tutu = false;
                        evaluateType = "";
                        list.clear();
                        listViewAdapter.notifyDataSetChanged();
                        initJieXi();
                        break;
                    case R.id.mRadioButton2:
                        tutu = false;
                        evaluateType = "1";
                        list.clear();
                        listViewAdapter.notifyDataSetChanged();
                        initJieXi();
                        break;
                    case R.id.mRadioButton3:
                        tutu = false;
                        evaluateType = "2";
                        list.clear();
                        listViewAdapter.notifyDataSetChanged();
                        initJieXi();
                        break;
                    case R.id.mRadioButton4:
                        tutu = false;
                        evaluateType = "3";
                        list.clear();
                        listViewAdapter.notifyDataSetChanged();
                        initJieXi();
                        break;
                    case R.id.mRadioButton5:
                        // evaluateType keeps its previous value, but tutu keeps it out of the
                        // request.
                        tutu = true;
                        list.clear();
                        listViewAdapter.notifyDataSetChanged();
                        initJieXi();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);

        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.mRadioButton1);
        mRadioButton2 = (RadioButton) findViewById(R.id.mRadioButton2);
        mRadioButton3 = (RadioButton) findViewById(R.id.mRadioButton3);
        mRadioButton4 = (RadioButton) findViewById(R.id.mRadioButton4);
        mRadioButton5 = (RadioButton) findViewById(R.id.mRadioButton5);
        // Runs before initOnChecked registers its listener, so this check starts no request.
        mRadioGroup.check(R.id.mRadioButton1);


        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

}
