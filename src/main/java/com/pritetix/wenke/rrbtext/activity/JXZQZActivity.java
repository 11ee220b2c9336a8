/*
 * Shows the details of one ongoing help request and the people who joined it, lets the poster
 * confirm one participant, and lets them cancel the request. onCreate reads the request's ids and
 * status from the launching Intent, binds the views, builds the list adapter and posts a signed
 * "getpart" request. A successful reply fills the shared `part` header object and the `list` of
 * participants, then sends handler message 1, which runs initData to fill the header and set up
 * cancelling. Confirming or cancelling posts a signed request and, on success, finishes with
 * result code 1 or 2 so the caller can refresh.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.entity.MsgUser;
import com.pritetix.wenke.rrbtext.entity.Part_all;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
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
 * Every request here is a form POST through xUtils carrying type, app_id, a millisecond timestamp
 * and an MD5 sign, plus the ids it acts on.
 */
public class JXZQZActivity extends BaseActivity {
    private static String TAG = "JXZQZActivity";
    private Context context;
    private TextView textView;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Participant rows backing the adapter; getComment clears and refills this same instance, and
     * the confirm handler indexes into it by row position.
     */
    private List<Part_all> list = new ArrayList<>();
    private MyAdaper<Part_all> adaper;
    /**
     * Page counter read only by the load-more check; pull-to-refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Request id taken from the Intent extra "msgdbid" and sent as msgdbid or msgDbid;
     * getStringExtra yields null when the extra is absent, replacing this default.
     */
    private String msgdbid = "";
    /**
     * Replaced in onCreate by the "msgTitle" extra, so this text is kept only until then.
     */
    private String msgTitle = "暂无标题";
    private TextView quxiaoYes,quxiaoNo;
    private LinearLayout ll_kong, ll_wangluo;
    private TextView tv_title;
    private CircleImageView touxiang;
    private TextView qianming, tv_time, tv_qian;
    private ImageView home_help_vip;
    private TextView home_help_Address,dw;
    /**
     * Header data for the request and its poster; stays null until getComment gets a "000000"
     * reply, which is why initData runs only after that and the avatar click checks for null.
     */
    private Part_all part;
    /**
     * Request type id sent as twoType when cancelling and as twotype when confirming, the latter
     * only if it is non-null.
     */
    private String twodbid;
    private TextView credit1, credit2;
    private BaseActivity activity;
    private Intent intent;
    /**
     * "8" shows the cancel button, "15" shows the not-cancellable label; other values leave both
     * as the layout sets them.
     */
    private String msgStatus;//是否能取消
    /**
     * Created during construction on the main thread, so message 1 runs initData on that thread
     * after the reply that filled `part` has been handled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    initData();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initViewONE, which puts msgTitle into the title view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxzqz);
        context = this;
        activity = this;
        intent = getIntent();
        msgdbid = intent.getStringExtra("msgdbid");
        msgTitle = intent.getStringExtra("msgTitle");
        twodbid = intent.getStringExtra("twodbid");
        msgStatus = intent.getStringExtra("msgStatus");
        Log.d(TAG, "详情页面接收能否取消:"+ msgStatus);
        Log.d(TAG, "dbid==" + msgdbid+"=="+twodbid);
        initViewONE();
        // initView has to run before getComment, because getComment calls notifyDataSetChanged on
        // the adapter that initView creates.
        initView();
        bindEvent();
        getComment();
    }

    /**
     * Binds the header, credit, empty-state, network-error and cancel views; initData and the
     * callbacks later set these only after this has run.
     */
    private void initViewONE() {
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        textView = (TextView) findViewById(R.id.textView);
        //-------------取消功能
        quxiaoYes = (TextView) findViewById(R.id.quxiaoYes);
        quxiaoNo = (TextView) findViewById(R.id.quxiaoNo);
        mListView = (LoadListView) findViewById(R.id.lv_partake);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(msgTitle);
        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        home_help_vip = (ImageView) findViewById(R.id.home_help_vip);
        home_help_Address = (TextView) findViewById(R.id.home_help_Address);
        qianming = (TextView) findViewById(R.id.qianming);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        dw = (TextView) findViewById(R.id.dw);
    }

    /**
     * Called from handler message 1 after `part` has been filled; it reads `part` unguarded and
     * registers the cancel click listener again on each call.
     */
    private void initData() {
        //====================（发布的信息）能否取消=========== 8:可取消   15:不可取消
        if (msgStatus.equals("8")){ //进行中未确认
            quxiaoYes.setVisibility(View.VISIBLE);
            quxiaoNo.setVisibility(View.GONE);
        }else if (msgStatus.equals("15")){//进行中已确认
            quxiaoYes.setVisibility(View.GONE);
            quxiaoNo.setVisibility(View.VISIBLE);
        }
        // Cancelling posts the request id, its type and the logged-in user's dbid to
        // cancelhelporsharemsg.
        quxiaoYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "取消 求助 的监听");
                //-----------取消发布------------
                showLoad("正在加载");
                RequestParams params = new RequestParams(Constants.URL + "/app/user/cancelhelporsharemsg");
                String timestamp = "" + System.currentTimeMillis();
                params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                params.addParameter("type", Constants.TYPE);
                params.addParameter("app_id", Constants.APP_ID);
                params.addParameter("timestamp", timestamp);
                // Sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order;
                // the same timestamp string goes out as its own parameter so both match.
                params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp +
                        Constants.APP_ID + Constants.APP_SECRET));
                // Reads the logged-in user through app.getUser_2() with no null check.
                params.addParameter("userDbid",app.getUser_2().getDbid());
                params.addParameter("msgDbid", msgdbid);//消息dbid
                params.addParameter("twoType", twodbid);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Log.d("取消 求助的结果集：", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resp_code = jsonObject.getString("resp_code");
                            // Only "000000" counts as success; any other code, or a reply that
                            // fails to parse, keeps the page open with only the loading dialog
                            // dismissed.
                            if (resp_code.equals("000000")) {
                                //刷新发帖信息
                                ToastUtils.showShortToast(JXZQZActivity.this,"取消成功!");
                                // Result code 2 tells the caller the request was cancelled; the
                                // confirm path uses 1.
                                setResult(2,intent);
                                finish();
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
                        // A failed cancel swaps the list area for the network-error view, as a
                        // failed detail load does.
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
        });

        // Header fields come from the poster's MsgUser; credit falls back to R.integer.credit and
        // the order count to 0 when the reply omits them.
        PublicGo.setImageNew(touxiang, part.getMsgUser().getUrlImg());
        home_help_vip.setImageResource(PublicGo.imgVIP(part.getMsgUser().getGrade()));
        home_help_Address.setText(part.getMsgUser().getNickname());
        Log.d(TAG, "加载求助人的消息--网名: " + part.getMsgUser().getNickname());
        qianming.setText(part.getMsgUser().getSign());
        credit1.setText("信用 "+part.getMsgUser().getCredit());
        credit2.setText(part.getMsgUser().getCredit2() + " 单");
        Log.d(TAG, "加载求助人的单数: " + part.getMsgUser().getCredit2() + " 单");
        tv_time.setText("发布时间："+ PublicGo.cjTimeNYR(part.getCreateDate()));
        tv_qian.setText("悬赏金额："+part.getTmpTotal() + "元");
        // Joins province, address, county and street in that order with no separator; any field
        // missing from the reply was stored as "" and drops out.
        dw.setText(part.getProvince()+part.getAddress()+part.getCounty()+part.getStreet());
    }

    /**
     * Loads the request and all its participants in one call, clearing the list first, so every
     * call replaces the whole contents rather than appending a page.
     */
    public void getComment() {
        list.clear();
        adaper.notifyDataSetChanged();
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/getpart");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp +
                Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", msgdbid);//消息id
        // On "000000" it fills `part` and the list, shows empty or list; on "100000" it shows the
        // empty view; on a network failure it shows the error view.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG+"进行中求助详情:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        // A fresh Part_all replaces the previous header on each successful load,
                        // so the avatar listener reads the latest poster.
                        part = new Part_all();
                        //消息
                        JSONObject msg = jsonObject.getJSONObject("msg");
                        //求助的消息的 人物信息
                        JSONObject msgUserJSON = msg.getJSONObject("user");
                        MsgUser msgUser = new MsgUser();
                        msgUser.setUrlImg(msgUserJSON.getString("urlImg"));
                        // has() guards optional keys; a key without such a guard that is missing
                        // makes getString, getInt or getLong throw JSONException, aborting the
                        // parse in the catch below.
                        msgUser.setCredit(msgUserJSON.has("credit") ? msgUserJSON.getInt("credit") :
                                getResources().getInteger(R.integer.credit));
                        msgUser.setCredit2(msgUserJSON.has("partNum") ? msgUserJSON.getInt("partNum") : 0);
                        msgUser.setNickname(msgUserJSON.getString("nickname"));
                        msgUser.setNickdbid(msgUserJSON.getString("dbid"));
                        Log.d(TAG, "解析求助人的消息--网名: " + msgUserJSON.getString("nickname"));
                        msgUser.setGrade(msgUserJSON.getInt("grade"));
                        msgUser.setSign(msgUserJSON.getString("sign"));
                        //发布时间
                        part.setCreateDate(msg.getLong("createDate"));
                        // Optional request fields default to "" or 0; rmbMoney is stored through
                        // setRrbMoney but not shown by initData.
                        part.setRrbMoney(msg.has("rmbMoney") ? msg.getString("rmbMoney") : "");
                        part.setTmpTotal(msg.has("tmpTotal") ? msg.getDouble("tmpTotal") : 0);
                        part.setProvince(msg.has("province") ? msg.getString("province") : "");
                        part.setAddress(msg.has("address") ? msg.getString("address") : "");
                        part.setCounty(msg.has("county") ? msg.getString("county") : "");
                        part.setStreet(msg.has("street") ? msg.getString("street") : "");
                        part.setMsgUser(msgUser);
                        //参与人的信息
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject msgJSON = ja.getJSONObject(i);
                            Part_all row = new Part_all();
                            //-------------是否评论过
                            row.setIsPL(msgJSON.getString("evaluateFlag"));
                            Log.d(TAG+"解析是否评论过：", msgJSON.getString("evaluateFlag"));
                            row.setDbid(msgJSON.getString("dbid"));//参与信息dbid
                            row.setMsgDbid(msgJSON.getString("msgDbid"));//信息dbid
                            row.setUserDbid(msgJSON.getString("userDbid"));//参与人的dbid
                            //留言
                            row.setWords(msgJSON.has("words") ? msgJSON.getString("words") : "暂无留言");
                            row.setCreateDate(msgJSON.getLong("createDate"));
                            //参与人员的信息
                            JSONObject userJSON = msgJSON.getJSONObject("user");
                            User user = new User();
                            user.setDbid(userJSON.getString("dbid"));
                            user.setUrlImg(userJSON.getString("urlImg"));
                            user.setSign(userJSON.getString("sign"));
                            user.setGrade(userJSON.getInt("grade"));
                            // A participant's nickname is optional and defaults to "". The log
                            // line below reads the defaulted value.
                            user.setNickname(userJSON.has("nickname") ? userJSON.getString("nickname") : "");
                            // Participant credit defaults to the app resource R.integer.credit,
                            // order count to 0, matching the poster's defaults above.
                            user.setCredit(userJSON.has("credit") ? userJSON.getInt("credit") :
                                    getResources().getInteger(R.integer.credit));
                            user.setCredit2(userJSON.has("partNum") ? userJSON.getInt("partNum") : 0);
                            Log.d(TAG, "解析参与人的单数: " + (userJSON.has("partNum") ? userJSON.getInt("partNum") : 0));
                            Log.d(TAG, user.getUrlImg());
                            Log.d(TAG, "解析参与人员--" + i + "--" + user.getNickname());
                            row.setUser(user);
                            list.add(row);
                        }
                        // Message 1 is sent before the visibility switch below; initData then
                        // reads the `part` set just above.
                        handler.sendEmptyMessage(1);
                        Log.d(TAG, "######" + list.size());
                        adaper.notifyDataSetChanged();
                        // Zero participants, e.g. a request nobody joined, shows the empty view
                        // and hides the list even though the header data loaded.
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
                    } else if (respCode.equals("100000")) {
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Creates the adapter only once, so a second call just refreshes the rows and registers the
     * scroll and refresh listeners again.
     */
    public void initView() {
        if (adaper == null) {
            adaper = new MyAdaper<Part_all>(list, R.layout.item_listview_partake_jxz) {
                @Override
                public void bindView(ViewHolder holder, final Part_all obj, final int position) {
                    // Each row shows the participant's name, grade icon, join time, avatar, sign
                    // and credits, and wires an avatar click and a confirm click.
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    //参加帖子的人名
                    holder.setText(R.id.tv_title, obj.getUser().getNickname());
                    Log.d(TAG, "加载参与信息--: " + position + "--" + obj.getUser().getNickname());
                    //等级标识
                    holder.setImageResource(R.id.home_help_vip, PublicGo.imgVIP(obj.getUser().getGrade()));
                    //时间
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so
                    // minute 5 prints as "5", e.g. "9:5:3" for 09:05:03.
                    calendar.setTime(new Date(obj.getCreateDate()));
                    holder.setText(R.id.tv_createdate, "参与时间：" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                            + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":"
                            + calendar.get(Calendar.SECOND));
                    //头像
                    holder.setImageNew(R.id.img_user_face, obj.getUser().getUrlImg());
                    //标签 //评论
                    holder.setText(R.id.tv_comment, obj.getUser().getSign());
                    holder.setText(R.id.CYRcredit1, "信用 "+obj.getUser().getCredit());
                    holder.setText(R.id.CYRcredit2, obj.getUser().getCredit2() + " 单");
                    Log.d(TAG, "加载参与人的单数: " + obj.getUser().getCredit2() + " 单");
                    //-------------------------------------------参与人头像
                    holder.setOnClickListener(R.id.img_user_face, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping another user's avatar opens their profile by dbid; tapping
                            // your own does nothing; when nobody is logged in it opens
                            // LoginActivity instead.
                            if (activity.app.getUser_2() != null) {
                                if (!activity.app.getUser_2().getDbid().equals(obj.getUser().getDbid())) {
                                    Intent intent = new Intent(context, Personage.class);
                                    intent.putExtra("dbid", obj.getUser().getDbid());
                                    startActivity(intent);
                                } else return;
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    //------------------------------------ 确认参与人
                    holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming posts the row's request dbid, participation dbid,
                            // participant dbid and userDbid to confirmpart; position is the
                            // adapter index, so it matches `list` only while the list is
                            // unchanged.
                            showLoad("正在加载");
                            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/confirmpart");
                            String timestamp = "" + System.currentTimeMillis();
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            params.addParameter("type", Constants.TYPE);
                            params.addParameter("app_id", Constants.APP_ID);
                            params.addParameter("timestamp", timestamp);
                            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp +
                                    Constants.APP_ID + Constants.APP_SECRET));
                            params.addParameter("msgdbid", list.get(position).getMsgDbid());//信息dbid
                            params.addParameter("partdbid", list.get(position).getDbid());//参与信息dbid
                            params.addParameter("partuser", list.get(position).getUser().getDbid());//参与人员dbid
                            params.addParameter("userdbid", list.get(position).getUserDbid());
                            // twotype is sent only when the launching Intent carried a "twodbid"
                            // extra.
                            if (twodbid != null) {
                                Log.d("@@@@@@@@@",twodbid);
                                params.addParameter("twotype",twodbid);//消息类型
                            }
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.d(TAG, result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String resp_code = jsonObject.getString("resp_code");
                                        // On "000000" the page closes with result code 1 so the
                                        // caller can reload; other codes leave it open.
                                        if (resp_code.equals("000000")) {
                                            //刷新发帖信息
                                            setResult(1,intent);
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dismissLoad();
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.d("助学-第二个", "onError");
                                    ex.printStackTrace();
                                    dismissLoad();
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
                    });
                }
            };
            mListView.setAdapter(adaper);
            adaper.notifyDataSetChanged();
        } else {
            adaper.notifyDataSetChanged();
        }
        // Load-more and scroll callbacks from the custom LoadListView decide when paging and
        // pull-to-refresh apply.
        mListView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("onLoad", "###################");
                // Treats a page as 10 rows: with currentPage 1 and 7 rows it shows "暂无更多"; with 10
                // rows it moves to page 2 and calls getComment, which reloads the whole list.
                if (list.size() < 10 * currentPage) {
                    mListView.setFooterViewText("暂无更多");
                } else {
                    currentPage++;
                    getComment();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem) {
                if (view.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when row 0 is first and its top edge sits at
                    // y 0, so an upward swipe inside the list scrolls instead of refreshing.
                    if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                        // 设置是否要刷新
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mSwipeRefreshLayout.setEnabled(false);

                    }
                    Log.d("onScroll", "###################");
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after 2000 ms whether or not the reload has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
                // Resets to page 1 and reloads; getComment clears the list again itself.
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
        // Result code 11 from any child activity closes this page too.
        if (resultCode==11){
            finish();
        }
    }

    /**
     * The avatar listener relies on `part`, which is null until the first successful load, so
     * clicks before then fall into the return branch.
     */
    public void bindEvent() {
        //求助人信息
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.app.getUser_2() != null) {
                    // Opens the poster's profile only if `part` exists and the poster is not the
                    // logged-in user; otherwise it just returns.
                    if (part != null && !activity.app.getUser_2().getDbid().equals(part.getMsgUser().getNickdbid())) {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", part.getMsgUser().getNickdbid());
                        startActivity(intent);
                    } else return;
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Row taps are accepted but do nothing; the row's own avatar and confirm views carry the
        // actions.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
}
