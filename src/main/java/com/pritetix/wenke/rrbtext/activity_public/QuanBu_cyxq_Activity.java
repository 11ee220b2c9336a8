/*
 * Shows a paged list of participation entries for one message, chosen by the "msgDbid" intent
 * extra, with pull-to-refresh and load-more. onCreate binds the views and listeners, gives the
 * adapter the shared list, and calls getJSON for page 1. getJSON posts a signed form request,
 * turns each returned entry into a QuanBu_cyxq appended to list, then posts handler messages that
 * switch between the list and the empty/error placeholder and refresh the adapter. pageNumber,
 * isWu and list are shared by all paths: onLoad advances the page, while onRefresh and the
 * placeholder tap clear list and restart from page 1.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.entity.CanYuUser;
import com.pritetix.wenke.rrbtext.entity.QuanBu_cyxq;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuanBu_cyxq_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, View.OnClickListener {
    /**
     * One-based page index sent as "page"; onLoad increments it, refresh and the placeholder tap
     * set it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Page size sent as "rows"; a reply with fewer entries than this marks the last page.
     */
    private int rows = 10;
    private int resultCount;
    private LoadListView mListView;
    private QuanBuTestListViewAdapter listViewAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True once no further page is expected; onLoad then only calls liadCompleteWU instead of
     * requesting again.
     */
    private boolean isWu = false;
    public Intent intent;
    /**
     * The single list instance handed to the adapter; getJSON appends to it and refresh clears it,
     * so only notifyDataSetChanged is needed afterwards.
     */
    private List<QuanBu_cyxq> list = new ArrayList<>();
    private String msgDbid = "默认msgDbid";
    private final static String TAG = "QuanBu_cyxq";
    /**
     * Same object as this, kept so the request callback can call showLoad and dismissLoad.
     */
    private BaseActivity activity;
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyxq);
        activity = this;
        context =this;
        intent = getIntent();
        msgDbid = intent.getStringExtra("msgDbid");
        Log.d("全部详情参与 接收的-msgdbid", msgDbid);
        // Order matters: the views must exist before listeners are set, and the adapter must exist
        // before getJSON's callback notifies it.
        initView();
        initOnClick();
        inifData();
        getJSON();
    }

    private void initOnClick() {
        ImgOnClick.setOnClickListener(this);
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }


    private void initView() {
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    private void inifData() {
            Log.d(TAG, "进入适配器: ");
            listViewAdapter = new QuanBuTestListViewAdapter(intent,QuanBu_cyxq_Activity.this, list);
            mListView.setAdapter(listViewAdapter);
    }

    @Override
    public void onLoad() {
        // Example: page 1 returns 10 entries, so a scroll to the bottom requests page 2; if that
        // returns 4, isWu becomes true and the next scroll stops here.
        if (isWu) {
            mListView.liadCompleteWU();
        } else {
            pageNumber++;
            // The request is asynchronous, so the notify below runs before new rows arrive; they
            // show up through handler message 5.
            getJSON();
            listViewAdapter.notifyDataSetChanged();
            mListView.liadComplete();
        }


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Pull-to-refresh is enabled only when the first row is at position 0 with its top at y 0,
        // so dragging down mid-list scrolls instead of refreshing; with no child the state is left
        // as is.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity
     * and runs these UI changes there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    inifData();
                    break;
                case 4: {
                    // After a successful page, an empty list swaps the list for the placeholder
                    // with the "kong" image; otherwise the placeholder is hidden.
                    if (list.size()==0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                    }else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空"+list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 5:
                    listViewAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRefresh() {
        // The spinner is hidden after a fixed 2 seconds, whether or not the request has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Clearing and resetting page and isWu before the request makes the new page 1 replace old
        // rows instead of appending to them.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        pageNumber = 1;
        isWu = false;
        getJSON();
        mListView.liadComplete();
    }

    private void getJSON() {
        activity.showLoad("正在加载");
        Log.d("全部详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/cysjInterface/cyall");
        Log.d("全部详情-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is an MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in this order, so
        // the order and the timestamp sent must match.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", pageNumber);
        params.addParameter("rows", rows);
        Log.d("全部详情-msgdbid", msgDbid);
        params.addParameter("msgDbid", msgDbid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("全部详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // "000000" means data follows; "100000" is treated as no more data; any other
                    // code shows the network placeholder.
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("全部详情-查看--是否为000", respCode);
                        Log.d("全部详情-查看--是否成功", respMessage);
                        // The data value is re-parsed from its string form into an array.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        resultCount = ja.length();
                        // Example: rows is 10 and 7 entries arrive, so 7 < 10 sets isWu; an empty
                        // array also sets it.
                        if (resultCount < rows) {
                            isWu = true;
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job = ja.getJSONObject(i);
                            QuanBu_cyxq part = new QuanBu_cyxq();
                            CanYuUser user = new CanYuUser();
                            // A missing required field throws JSONException, caught below: entries
                            // parsed so far stay in list, message 4 is skipped, but dismissLoad
                            // and message 5 still run.
                            user.setNickname(job.getJSONObject("user").getString("nickname"));
                            Log.d(TAG, "解析网名"+job.getJSONObject("user").getString("nickname"));
                            user.setUrlImg(job.getJSONObject("user").getString("urlImg"));
                            user.setDbid(job.getJSONObject("user").getString("dbid"));
                            user.setGrade(job.getJSONObject("user").getInt("grade"));
                            // Absent credit falls back to the R.integer.credit resource and absent
                            // partNum to 0, stored through setCredit2.
                            user.setCredit(job.getJSONObject("user").has("credit") ?
                                    job.getJSONObject("user").getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(job.getJSONObject("user").has("partNum") ?
                                    job.getJSONObject("user").getInt("partNum") : 0);
                            part.setCreateDate(job.getLong("createDate"));
                            part.setDetaile(job.getString("words"));
                            part.setMsgDbid(job.getString("msgDbid"));
                            part.setPartStatus(job.getInt("partStatus"));
                            part.setUserDbid(job.getString("userDbid"));
                            Log.d(TAG, "信息发布人（求助）的dbid: "+job.getString("userDbid"));
                            part.setPartUser(job.getString("partUser"));
                            part.setPartdbid(job.getString("dbid"));
                            part.setMainImg(job.getString("file"));
                            part.setIsHide(job.getInt("isHide"));
                            Log.d(TAG, "作品是否隐藏: "+job.getString("isHide"));
                            part.setUser(user);
                            list.add(part);
                            Log.d(TAG, "添加到list里"+String.valueOf(list));
                        }
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        isWu = true;
                    } else {
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismissLoad is called again in onFinished, so every path hides the loading
                // indicator.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("全部详情-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                // The list is not cleared on error, so a tap on the placeholder image retries from
                // page 1 over an empty list.
                ll_wangluo.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("全部详情-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("全部详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the placeholder image clears what was loaded and restarts the request from
            // page 1.
            case R.id.ImgOnClick:
                if (list != null) {
                    list.clear();
                }
                pageNumber = 1;
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                getJSON();
                break;
        }
    }
}
