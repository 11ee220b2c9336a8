/*
 * Shows one participant entry for a message in a LoadListView inside a SwipeRefreshLayout.
 * getComment posts the message and user ids to the server and turns the returned "data" object
 * into a single Part_all with its User. onCreate reads the ids, title and status from the
 * launching intent. It must call initView before getComment, because getComment clears and fills
 * the list and notifies the adapter that initView creates. When the status is "2", each row offers
 * either writing an evaluation or viewing an existing one, depending on the server's evaluateFlag.
 * A result code of 11 from a started screen closes this activity.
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
import com.pritetix.wenke.rrbtext.activity_public.EvaluateActivity;
import com.pritetix.wenke.rrbtext.activity_public.Evaluate_LookActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Part_all;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YWCBF_XQActivity extends BaseActivity {
    private static String TAG = YWCBF_XQActivity.class.getSimpleName();
    private TextView tv_title;

    private List<Part_all> list;
    private MyAdaper<Part_all> adaper;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout ll_wangluo, ll_kong;
    /**
     * Used only by the load-more check in onLoad; it is never sent with the request.
     */
    private int currentPage = 1;

    /**
     * These defaults are replaced in onCreate by the intent extras, and getStringExtra gives null
     * when the caller did not supply one.
     */
    private String msgdbid = "";
    private String msgTitle = "暂无标题";
    private String twodbid;
    /**
     * Refers to this same activity; getComment reads the current user through activity.app.
     */
    private BaseActivity activity;
    /**
     * Only the value "2" makes bindView show the evaluate or view buttons.
     */
    private String msgStatus;

    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ywcbf__xq);
        activity = this;


        intent = getIntent();
        msgdbid = intent.getStringExtra("msgdbid");
        msgTitle = intent.getStringExtra("msgTitle");
        twodbid = intent.getStringExtra("twodbid");
        msgStatus = intent.getStringExtra("msgStatus");
        Log.d(TAG, "详情页面接收:" + msgStatus);
        Log.d(TAG, "详情页面接收msgdbid:" + msgdbid);
        Log.d(TAG, "详情页面接收:" + msgTitle);
        Log.d(TAG, "详情页面接收:" + twodbid);
        Log.d(TAG, "dbid==" + msgdbid + "==" + twodbid);

        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(msgTitle);

        mListView = (LoadListView) findViewById(R.id.lv_partake);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);


        initView();
        bindEvent();
        getComment();

    }

    public void getComment() {


        // The list is emptied before every request, so each load replaces the entries instead of
        // appending. After a successful reply the list holds one entry.
        list.clear();
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/getfbuser");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Signed as in the nickname request: the MD5 of TYPE, timestamp, APP_ID and APP_SECRET in
        // that order, with the same timestamp sent alongside.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgDbid", msgdbid);
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG + "详情", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        JSONObject msgJSON = jsonObject.getJSONObject("data");
                        Part_all part = new Part_all();
                        // evaluateFlag is kept as a string. bindView treats "0" as not yet
                        // evaluated and any other value as evaluated.
                        part.setIsPL(msgJSON.getString("evaluateFlag"));
                        Log.d(TAG + "解析是否评论过：", msgJSON.getString("evaluateFlag"));

                        // The same dbid fills both dbid and msgDbid, so the evaluation screen
                        // receives one id under both msgDbid and parTakeDbid.
                        part.setDbid(msgJSON.getString("dbid"));
                        part.setMsgDbid(msgJSON.getString("dbid"));
                        // words is optional and falls back to a placeholder. title, createDate and
                        // the user's dbid and urlImg are required, and a missing one throws into
                        // the catch below, which shows the empty view.
                        part.setWords(msgJSON.has("words") ? msgJSON.getString("words") : "暂无留言");
                        // createDate is read as epoch milliseconds, since bindView passes it
                        // straight to new Date.
                        part.setCreateDate(msgJSON.getLong("createDate"));

                        part.setTitle(msgJSON.getString("title"));

                        JSONObject userJSON = msgJSON.getJSONObject("user");
                        Log.d(TAG, userJSON.toString());
                        User user = new User();
                        user.setDbid(userJSON.getString("dbid"));
                        part.setUserDbid(userJSON.getString("dbid"));
                        user.setUrlImg(userJSON.getString("urlImg"));
                        user.setNickname(userJSON.has("nickname") ? userJSON.getString("nickname") : "");
                        Log.d(TAG, user.getUrlImg());

                        part.setUser(user);


                        list.add(part);
                        Log.d(TAG, "######" + list.size());

                        adaper.notifyDataSetChanged();
                        // Exactly one of the empty view, the network-error view and the list is
                        // made visible.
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


                    }
                } catch (Exception e) {
                    // A resp_code other than "000000" leaves every view as it was. A parse failure
                    // shows the empty view.
                    e.printStackTrace();
                    adaper.notifyDataSetChanged();
                    ll_kong.setVisibility(View.VISIBLE);
                    ll_wangluo.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A transport failure shows only the network-error panel.
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                // Cancellation only drops the loading indicator and leaves the views as they were.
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

        // The adapter is built around this list instance. getComment changes it in place, so the
        // adapter sees every change after notifyDataSetChanged.
        list = new ArrayList<Part_all>();
        if (adaper == null) {
            adaper = new MyAdaper<Part_all>(list, R.layout.item_listview_partake_bf) {
                @Override
                public void bindView(ViewHolder holder, Part_all obj, int position) {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    holder.setText(R.id.tv_title, obj.getUser().getNickname());
                    Calendar calendar = Calendar.getInstance();
                    // The date text is built from Calendar fields without zero padding. MONTH is
                    // zero-based, so 1 is added (index 2 becomes 3), and five past nine shows as
                    // 9:5 rather than 09:05.
                    calendar.setTime(new Date(obj.getCreateDate()));
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) +
                            "-" + (calendar.get(Calendar.MONTH) + 1)
                            + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY)
                            + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                    holder.setImageNew(R.id.img_user_face, obj.getUser().getUrlImg());
                    holder.setText(R.id.tv_comment, obj.getWords());
                    // For any other status this binding does not touch tv_ok_pinlun or tv_ok_look,
                    // so they keep whatever visibility the row view already has.
                    if (msgStatus.equals("2")) {
                        // Any evaluateFlag other than "0" counts as already evaluated, and the row
                        // offers the view button instead of the evaluate button.
                        if(!obj.getIsPL().equals("0")){
                            Log.d(TAG,"判断是否评论过（!0 已评论）: "+obj.getIsPL());
                            holder.setVisibility(R.id.tv_ok_pinlun, View.GONE);
                            holder.setVisibility(R.id.tv_ok_look, View.VISIBLE);
                            holder.setOnClickListener(R.id.tv_ok_look, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(YWCBF_XQActivity.this, Evaluate_LookActivity.class);

                                    Bundle bundle = new Bundle();
                                    // position is captured at bind time and used to look up the
                                    // row's item when the button is tapped.
                                    bundle.putString("msgDbid", list.get(position).getDbid());
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });
                        }else if(obj.getIsPL().equals("0")){
                            Log.d(TAG,"判断是否评论过（0未评论）: "+obj.getIsPL());
                            holder.setVisibility(R.id.tv_ok_pinlun, View.VISIBLE);
                            holder.setVisibility(R.id.tv_ok_look, View.GONE);
                            holder.setOnClickListener(R.id.tv_ok_pinlun, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(YWCBF_XQActivity.this, EvaluateActivity.class);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("msgDbid", list.get(position).getMsgDbid());
                                    bundle.putString("parTakeDbid", list.get(position).getDbid());
                                    // Request code 11 is passed here, but onActivityResult checks
                                    // the result code, not the request code.
                                    bundle.putInt("seekOrHelp", 2);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 11);
                                }
                            });

                        }

                    }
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
                // Load-more stops when the list holds fewer than currentPage*10 items. With the
                // single entry getComment produces, 1 < 10 on page 1, so the footer shows that
                // there is no more. The else branch would raise the page and reload, and that
                // reload clears the list first.
                if (list.size() < currentPage * 10) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getComment();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                if (view.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first item is at the top and sits
                    // flush at y 0, so a downward swipe in mid-list scrolls instead of refreshing.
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
            //刷新
            public void onRefresh() {
                // The spinner is stopped after a fixed 2000 ms, whether or not the request has
                // answered by then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // The list is cleared and the page reset before reloading, and getComment clears
                // the list again itself.
                list.clear();
                adaper.notifyDataSetChanged();
                currentPage = 1;
                getComment();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 11 closes this screen, whichever request produced it.
        if (resultCode == 11) {
            finish();
        }
    }

    public void bindEvent() {

        // Row taps do nothing. The only row actions are the two buttons wired in bindView.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }
}
