/*
 * Shows one posted service request, picked by the shareDbid extra, together with the list of
 * service responses attached to it. onCreate finds the views, wires the retry image, builds the
 * list adapter and then calls getData. getData posts a signed form request and parses the reply
 * into the shared msg header object and the list. Parsing ends by queuing handler messages 1, 4
 * and 5, which redraw the header, choose between the list and the empty/failure panel, and redraw
 * the rows. Returning from the reply screen with RESULT_OK, or tapping the panel image, runs
 * getData again, which replaces the list contents.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.activity_public.SerReplayActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is also the click listener for the retry image, and onClick dispatches on the view
 * id.
 */
public class ShareUudoneDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 上拉下拉刷新控件
     */
    private SwipeRefreshLayout spl_service;
    /**
     * 服务的listview
     */
    private ListView lv_service;
    /**
     * 网络加载失败
     */
    private RelativeLayout ll_wangluo;
    /**
     * 网络加载失败的图片
     */
    private ImageView ImgOnClick;
    /**
     * Holds this activity and is used as the Context for intents built inside the adapter's row
     * listeners.
     */
    private Context context;
    private CircleImageView img_touxiang;
    /**
     * 信用等级
     */
    private TextView credit;
    private TextView credit2;
    /**
     * 昵称
     */
    private TextView tv_msg_nickname;
    /**
     * vip版本
     */
    private ImageView img_vip_version;
    /**
     * 个性签名
     */
    private TextView tv_msg_sign;
    /**
     * 帖子标题
     */
    private TextView tv_title;
    /**
     * 发布时间
     */
    private TextView tv_time;
    /**
     * 钱
     */
    private TextView tv_qian;
    /**
     * 帖子地址
     */
    private TextView tv_msg_address;
    private Intent intent;
    private static String TAG = "ShareUudoneDetail";
    /**
     * 接收传递过来的shareDbid
     */
    private String shareDbid = "";
    /**
     * Header post data, created once here and filled field by field in getData; its user is set
     * only on a successful parse.
     */
    private Msg_all msg = new Msg_all();
    /**
     * 内容list
     */
    private List<Msg_all> list = new ArrayList<>();
    /**
     * Wraps the same list that getData clears and refills in place, so notifyDataSetChanged is
     * enough to redraw the rows.
     */
    private MyAdaper<Msg_all> adapter;
    /**
     * Same instance as this, typed as BaseActivity so the row listeners can read app.getUser_2()
     * for the login check.
     */
    private BaseActivity activity;

    private int p = 1;
    private int rows = 10;

    private boolean isWu = false;
    private int rowCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_undone_detail);

        intent = getIntent();
        activity = this;
        context = this;
        // A missing extra leaves shareDbid null, and getData then closes the screen instead of
        // loading.
        shareDbid = intent.getStringExtra("shareDbid");
        // initView must come before initData, because initData sets the adapter on lv_service.
        // initData must come before getData, because the parse callbacks call
        // adapter.notifyDataSetChanged.
        initView();
        bindEvent();

        initData();
        getData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each row shows one response: its user's avatar, name, signature, credit, order count,
        // VIP badge, age and request text.
        adapter = new MyAdaper<Msg_all>(list,R.layout.item_listview_share_undone_detail) {
            @Override
            public void bindView(ViewHolder holder, final Msg_all obj, final int position) {
                // The reply listener reads list.get(index) at click time, so it sees whatever row
                // is at that position when tapped.
                final int index = position;
                holder.setImage(R.id.img_user_face, obj.getUser().getUrlImg());
                holder.setText(R.id.tv_title, obj.getUser().getNickname());
                holder.setText(R.id.tv_comment, obj.getUser().getSign());
                // For example, credit 5 and partNum 12 render as "信用 5" and "12 单".
                holder.setText(R.id.CYRcredit1, "信用 " + obj.getUser().getCredit());
                holder.setText(R.id.CYRcredit2, obj.getUser().getCredit2() + " 单");
                holder.setImageResource(R.id.home_help_vip, PublicGo.imgVIP(obj.getUser().getGrade()));
                holder.setText(R.id.tv_createdate, "发布时间：" + PublicGo.createDateNYR1(obj.getCreateDate())+"前");
                holder.setText(R.id.tv_content, "服务要求: "+obj.getTitle());

                // Only status 8 counts as unanswered and shows the reply button. Any other value,
                // including the 0 used when serveMsgStatus is absent, shows as answered with the
                // button hidden.
                if (obj.getMsgStatus() == 8) {
                    holder.setVisibility(R.id.tv_goreplay, View.VISIBLE);
                    holder.setText(R.id.tv_status,"未回复");
                }else{
                    holder.setVisibility(R.id.tv_goreplay, View.GONE);
                    holder.setText(R.id.tv_status,"已回复");
                }

                holder.setOnClickListener(R.id.img_user_face, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-in user opens the profile screen for other users, and tapping
                        // their own avatar does nothing. Without a login, the login screen opens
                        // instead.
                        if (activity.app.getUser_2()!=null){
                            if(!activity.app.getUser_2().getDbid().equals(obj.getUser().getDbid())){
                                Intent intent = new Intent(context,Personage.class);
                                intent.putExtra("dbid", obj.getUser().getDbid());
                                startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(context,LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                holder.setOnClickListener(R.id.tv_goreplay, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // msgDbid is the header post's dbid from the response, while serDbid and
                        // the user fields come from the tapped row; tmpTotal carries the header's
                        // reward amount.
                        Intent intent = new Intent(ShareUudoneDetailActivity.this, SerReplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msgDbid", msg.getDbid());
                        bundle.putString("serDbid", list.get(index).getDbid());
                        bundle.putString("userface", list.get(index).getUser().getUrlImg());
                        bundle.putString("nickname", list.get(index).getUser().getNickname());
                        bundle.putString("sign", list.get(index).getUser().getSign());
                        bundle.putInt("grade", list.get(index).getUser().getGrade());
                        bundle.putLong("createDate", list.get(index).getCreateDate());
                        bundle.putString("content", list.get(index).getTitle());
                        bundle.putDouble("tmpTotal",msg.getTmpTotal());
                        bundle.putString("username",list.get(index).getUser().getUsername());
                        intent.putExtras(bundle);
                        // Request code 1; onActivityResult reloads on RESULT_OK whatever the code.
                        startActivityForResult(intent,1);
                    }
                });

            }
        };
        lv_service.setAdapter(adapter);
    }

    public void initView() {
        img_touxiang = (CircleImageView) findViewById(R.id.img_touxiang);
        credit = (TextView) findViewById(R.id.credit);
        credit2 = (TextView) findViewById(R.id.credit2);
        tv_msg_nickname = (TextView) findViewById(R.id.tv_msg_nickname);
        img_vip_version = (ImageView) findViewById(R.id.img_vip_version);
        tv_msg_sign = (TextView) findViewById(R.id.tv_msg_sign);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_qian= (TextView) findViewById(R.id.tv_qian);
        tv_msg_address= (TextView) findViewById(R.id.tv_msg_address);

        lv_service = (ListView) findViewById(R.id.lv_service);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
    }

    public void updateView() {
        // updateView is reached through handler message 1, which getData sends only after
        // msg.setUser, so the getUser() calls below have a parsed user to read.
        if (msg!=null){
            Log.d(TAG, "" + msg.getCreateDate());
            PublicGo.setImageNew(img_touxiang,msg.getUser().getUrlImg());
            tv_msg_nickname.setText(msg.getUser().getNickname());
            credit.setText("信用 "+msg.getUser().getCredit());
            credit2.setText(msg.getUser().getCredit2()+" 单");
            tv_msg_sign.setText(msg.getUser().getSign());
            img_vip_version.setImageResource(PublicGo.imgVIP(msg.getUser().getGrade()));
            tv_title.setText(msg.getTitle());
            tv_time.setText("发布时间："+PublicGo.createDateNYR1(msg.getCreateDate())+"前");
            tv_msg_address.setText(msg.getDetailedAddress());
            // Concatenating the double prints a whole amount with a trailing .0, so a reward of 20
            // shows as "悬赏金额: 20.0元".
            tv_qian.setText("悬赏金额: "+msg.getTmpTotal()+"元");

            adapter.notifyDataSetChanged();
        }
    }

    public void bindEvent() {
        ImgOnClick.setOnClickListener(this);
    }

    public void getData() {
        // Without a post id there is nothing to request, so a toast is shown and the screen closes
        // before any network call.
        if (shareDbid==null){
            Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/serveInterface/selectServeByMsgDbid");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order. It uses
        // the same timestamp string sent in the timestamp parameter, so both come from one
        // currentTimeMillis call.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgDbid", shareDbid);
        // Guests send an empty userDbid rather than omitting the field.
        params.addParameter("userDbid", app.getUser_2() != null ? app.getUser_2().getDbid() : "");
        // Every load asks for page 1 with 10 rows and replaces the list, so at most the first page
        // of responses is shown.
        params.addParameter("page", 1);
        params.addParameter("rows", 10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only resp_code "000000" is success, and any other code shows the failure
                    // panel. A missing resp_code throws and falls into the catch, which closes the
                    // screen.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        JSONObject msgJson = jsonObject.getJSONObject("msg");
                        msg.setDbid(msgJson.has("dbid")?msgJson.getString("dbid"):"");
                        msg.setTitle(msgJson.has("title")?msgJson.getString("title"):"");
                        // Missing optional fields fall back to empty text, to the current time for
                        // createDate, or to zero. credit and partNum fall back to the integer
                        // resources credit and dan.
                        msg.setCreateDate(msgJson.has("createDate")?msgJson.getLong("createDate"):System.currentTimeMillis());
                        msg.setDetailedAddress(msgJson.has("detailedAddress")?msgJson.getString("detailedAddress"):"");
                        // getDouble keeps any fraction, so a reward of 12.5 shows as 12.5.
                        msg.setTmpTotal(msgJson.has("tmpTotal")?msgJson.getDouble("tmpTotal"):0);

                        // user, dbid and urlImg are read without a has check, so their absence
                        // throws JSONException and the catch below closes the screen.
                        JSONObject userJson = msgJson.getJSONObject("user");
                        User user = new User();
                        user.setDbid(userJson.getString("dbid"));
                        user.setUrlImg(userJson.getString("urlImg"));
                        user.setCredit(userJson.has("credit") ? userJson.getInt("credit") : getResources().getInteger(R.integer.credit));
                        user.setCredit2(userJson.has("partNum")? userJson.getInt("partNum"):getResources().getInteger(R.integer.dan));
                        user.setGrade(userJson.has("grade")? userJson.getInt("grade"):0);
                        user.setNickname(userJson.has("nickname")?userJson.getString("nickname"):"");
                        user.setSign(userJson.has("sign")?userJson.getString("sign"):"");
                        msg.setUser(user);

                        JSONArray serJA=jsonObject.getJSONArray("data");
                        // The list is cleared only on a success code, just before refilling, so a
                        // non-success reply leaves the previous rows in list.
                        list.clear();
                        for (int i = 0; i < serJA.length(); i++) {
                            JSONObject serJO = serJA.getJSONObject(i);
                            Msg_all ser = new Msg_all();
                            ser.setDbid(serJO.has("dbid")?serJO.getString("dbid"):"");
                            ser.setCreateDate(serJO.has("createDate")?serJO.getLong("createDate"):System.currentTimeMillis());
                            ser.setTitle(serJO.has("serveAsk")?serJO.getString("serveAsk"):"");
                            // A missing serveMsgStatus becomes 0, which the row binder treats as
                            // answered.
                            ser.setMsgStatus(serJO.has("serveMsgStatus") ? serJO.getInt("serveMsgStatus") : 0);

                            JSONObject serUserJson = serJO.getJSONObject("user");
                            User serUser = new User();
                            serUser.setDbid(serUserJson.getString("dbid"));
                            serUser.setUrlImg(serUserJson.getString("urlImg"));
                            serUser.setGrade(serUserJson.has("grade")?serUserJson.getInt("grade"):0);
                            serUser.setNickname(serUserJson.has("nickname")?serUserJson.getString("nickname"):"");
                            serUser.setSign(serUserJson.has("sign")?serUserJson.getString("sign"):"");
                            serUser.setUsername(serUserJson.has("username")?serUserJson.getString("username"):"");
                            serUser.setCredit(serUserJson.has("credit") ? serUserJson.getInt("credit") : getResources().getInteger(R.integer.credit));
                            serUser.setCredit2(serUserJson.has("partNum")? serUserJson.getInt("partNum"):getResources().getInteger(R.integer.dan));

                            ser.setUser(serUser);

                            list.add(ser);
                        }
                        // Queued in this order, so the header is redrawn first and then the
                        // list/empty panel choice is made from the freshly filled list.
                        handler.sendEmptyMessage(1);
                        handler.sendEmptyMessage(4);
                    } else {
                        // Shows the failure panel with the wangluo image; tapping ImgOnClick
                        // retries through onClick.
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        lv_service.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing required field, shows a toast and
                    // closes the activity.
                    e.printStackTrace();
                    ToastUtils.showShortToast(ShareUudoneDetailActivity.this, "网络加载异常");
                    finish();
                }

                // Reached after the success branch, the failure-code branch and a caught exception
                // alike, so loading is dismissed and message 5 redraws the rows in each case.
                dismissLoad();
                handler.sendEmptyMessage(5);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                ll_wangluo.setVisibility(View.VISIBLE);
                lv_service.setVisibility(View.GONE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                // dismissLoad also runs here, after success, error or cancel.
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * Created as an instance field, so it is tied to the looper of the thread that constructs the
     * activity. Inside handleMessage, the parameter msg is the Message and hides the msg field.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateView();
                    break;

                case 4:
                    // An empty data array reuses the failure panel with the kong image, so the
                    // same ImgOnClick tap retries the load.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        lv_service.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        lv_service.setVisibility(View.VISIBLE);
                    }
                    break;

                case 5:
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK reloads. The reply screen is the only one started for a
        // result here, so this refreshes row statuses after a reply.
        if (resultCode==RESULT_OK){
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImgOnClick:
                // Clearing and redrawing before getData empties the list view while the reload
                // runs.
                if (list != null) {
                    list.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getData();
                break;
        }
    }
}
