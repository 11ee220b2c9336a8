/*
 * Shows a paged, pull-to-refresh list of posts fetched by a signed form POST (helporshare 2,
 * msgStatus 10) for the dbid of app.getUser_2(). Tapping an item that carries a deal code opens a
 * detail screen. onCreate builds the views, wires the listeners and creates the adapter, then
 * requests page 1. Each successful response appends parsed Msg_all items to the shared list and
 * posts handler messages that switch between the list and an empty or network-error panel and
 * refresh the adapter. Refresh, the panel image and a RESULT_OK activity result clear the list and
 * request again. Reaching the bottom requests the next page until a short page or code 100000 sets
 * noMoreData.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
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
 * 发帖  --已交易的帖子
 */
public class DoneShareActivity extends BaseActivity implements View.OnClickListener, LoadListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private static String TAG = "DoneShareActivity";
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backing data of adaper: getJSON appends to it and every reload path clears it in place, so
     * the adapter always sees this same instance.
     */
    private List<Msg_all> list = new ArrayList<>();
    private MyAdaper<Msg_all> adaper;
    private ImageView ImgOnClick;

    private RelativeLayout ll_wangluo;
    private TextView textView;

    /**
     * One-based page number sent as "page"; refresh and the panel tap reset it to 1, and onLoad
     * increments it.
     */
    private int pageIndex = 1;
    private int rows = 10;
    /**
     * Set by a page shorter than rows or by response code 100000; only onRefresh clears it again,
     * and while it is set onLoad stops fetching.
     */
    private boolean noMoreData = false;

    /**
     * Item count of the last successful page, compared against rows to detect the final page.
     */
    private int loadedCount;


    private int help = 1;

    /**
     * Receives messages from getJSON's success callback: 4 picks between the list and the
     * ll_wangluo panel after parsing, and 5 refreshes the adapter after every success response,
     * including non-success codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // With no items the panel shows the empty-state image, unlike the
                    // network-error image set in getJSON.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case 5:
                    adaper.notifyDataSetChanged();
                    break;

            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doneshare);
        // Registered with app here and removed in onDestroy, keeping the pair balanced.
        app.addActivity(this);
        initView();
        bindEvent();
        // initeData must run before getJSON because message 5 from the response calls
        // adaper.notifyDataSetChanged.
        initeData();

        getJSON();
    }

    /**
     * Splits a '|'-separated path string into URLs and binds them to the grid through a new
     * TestGridViewAdapter; for example "a.jpg|b.jpg" gives two images. Null or empty input leaves
     * the grid unchanged.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {

        Log.d("@@@@@@@@@", imgspath);

        if (imgspath != null && !imgspath.equals("")) {
            // split takes a regex, so the pipe is escaped; an unescaped "|" would split between
            // every character.
            String[] imgs = imgspath.split("\\|");
            ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@", "" + imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", "" + imgs[i]);
                imageUrls.add(imgs[i]);
            }
            //设置图片GridView的属性

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Wrap-content params let the grid size itself to its images inside the row's
            // RelativeLayout.
            gv_images.setLayoutParams(lp);
            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this, imageUrls);
            gv_images.setAdapter(imagesAdapter);
        }
    }

    private void initeData() {
        // The adapter is created once and bound to the list; later calls only refresh it.
        if (adaper == null) {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_share1) {
                @Override
                public void bindView(ViewHolder holder, Msg_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(obj.getCreateDate()));
                    // createDate is epoch milliseconds, and Calendar.MONTH is zero-based, hence
                    // the +1. Fields are not zero-padded, so a time of 9:05:07 shows as "9:5:7".
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    holder.setText(R.id.tv_address, obj.getDetailedAddress());
                    holder.setText(R.id.tv_twotype, obj.getType());
                    // A tmpTotal of 0 shows 免费; any other value, for example 15, shows "15元".
                    if (obj.getTmpTotal() == 0) {
                        holder.setText(R.id.tv_money, "免费");
                    } else {
                        holder.setText(R.id.tv_money, obj.getTmpTotal() + "元");
                    }

                    // The image row rl4 is shown only for a non-empty mainImg; getJSON stores ""
                    // when that field is absent, so the null check rarely applies.
                    if (obj.getContentimage() != null && !obj.getContentimage().equals("")) {
                        holder.setVisibility(R.id.rl4, View.VISIBLE);
                        initInfoImages((MyGridView) holder.getView(R.id.gv_images), obj.getContentimage());
                    } else {
                        holder.setVisibility(R.id.rl4, View.GONE);
                    }

                    // img_help_escYss is hidden on every row of this list.
                    holder.setVisibility(R.id.img_help_escYss, View.GONE);
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }

    }

    /**
     * Posts page pageIndex with rows items per page. The loading dialog shown here is dismissed in
     * every callback.
     */
    public void getJSON() {
        showLoad("正在加载");
        //获取json
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        // The same timestamp string is sent as a parameter and mixed into the signature, so the
        // two must match.
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 2);
        params.addParameter("dbid", app.getUser_2().getDbid());
        params.addParameter("msgStatus", 10);
        params.addParameter("page", pageIndex);
        params.addParameter("rows", rows);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d(TAG, result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");

                    // "000000" means data, "100000" only ends paging without touching the views,
                    // and any other code shows the network-error panel.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);

                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        loadedCount = ja.length();
                        // With rows at 10, a page of 10 items keeps paging open, while 9 marks the
                        // last page.
                        if (loadedCount < rows) {
                            noMoreData = true;
                        }

                        // A missing required field makes the getter throw JSONException into the
                        // catch. Items parsed before it stay in list, and message 4 is skipped,
                        // but dismissLoad and message 5 still run.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Log.d(TAG, "@@" + i);
                            Msg_all msg = new Msg_all();

                            msg.setDbid(job1.getString("dbid"));
                            msg.setTitle(job1.getString("title"));
                            msg.setCreateDate(job1.getLong("createDate"));
                            msg.setRmbMoney(job1.getDouble("rmbMoney"));
                            msg.setRrbMoney(job1.getDouble("rrbMoney"));
                            msg.setTmpTotal(job1.getInt("tmpTotal"));
                            msg.setMsgStatus(job1.getInt("msgStatus"));
                            msg.setTwoDbid(job1.getString("twotype"));
                            // Optional fields get defaults: mainImg becomes "", dealCode null
                            // (which makes the item unclickable), detailedAddress 无地址 and type
                            // 暂无分类.
                            msg.setContentimage(job1.has("mainImg") ? job1.getString("mainImg") : "");
                            msg.setDealCode(job1.has("dealCode") ? job1.getString("dealCode") : null);
                            msg.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无地址");
                            msg.setType(job1.has("type") ? job1.getString("type") : "暂无分类");

                            list.add(msg);
                        }
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        noMoreData = true;
                    } else {
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
                // Reached after success codes, error codes and parse failures alike, so the
                // adapter always reflects the current list.
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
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
                dismissLoad();
            }
        });
    }

    public void initView() {
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        textView = (TextView) findViewById(R.id.textView);

        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return clears the list and fetches again; other results leave the
        // screen as it is.
        if (resultCode == RESULT_OK) {
            list.clear();
            adaper.notifyDataSetChanged();
            getJSON();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        ImgOnClick.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or beyond list.size() are ignored. Only items with a dealCode open
                // MySellDetailActivity, which receives the code as extra "dealCode".
                if (i < list.size()) {
                    if (list.get(i).getDealCode() != null) {
                        Intent intent = new Intent(DoneShareActivity.this, MySellDetailActivity.class);
                        intent.putExtra("dealCode", list.get(i).getDealCode());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImgOnClick:
                if (list != null) {
                    list.clear();
                }
                // The panel tap restarts from page 1 but leaves noMoreData as it was.
                pageIndex = 1;
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                getJSON();
                break;
        }
    }

    @Override
    public void onLoad() {
        if (noMoreData) {
            // With paging ended, liadCompleteWU is called instead of fetching.
            mListView.liadCompleteWU();
        } else {
            // 上拉加载，pageindex加1，获取更多数据。
            pageIndex++;
            // getJSON is asynchronous, so the notify and liadComplete below run before the new
            // page arrives; message 5 refreshes the adapter once it does.
            getJSON();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildAt(0) != null) {
            // Pull-to-refresh is enabled only when the first row is at the very top with offset 0,
            // so the swipe does not compete with scrolling up mid-list. With no child views the
            // state is left unchanged.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden after a fixed 2000 ms, independent of when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        //  重新请求网络数据，从第1页开始
        list.clear();
        adaper.notifyDataSetChanged();
        pageIndex = 1;
        // Clearing noMoreData lets onLoad fetch further pages again after a reload.
        noMoreData = false;
        getJSON();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }


    private void reloadData() {
        list.clear();
        adaper.notifyDataSetChanged();
        getJSON();
    }
}
