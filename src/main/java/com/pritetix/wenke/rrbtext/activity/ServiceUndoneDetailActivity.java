/*
 * Loads and shows one pending service reply, then lets the user confirm it. onCreate reads
 * serveDbid from the launching intent, finds the views, attaches the click handlers and then calls
 * getData. getData posts a signed request and fills the shared msg object and msgDbid from the
 * response. It then sends message 1 to handler, whose handleMessage calls updateView to copy msg
 * into the views. The confirm button posts serveDbid, the user id and the reply and message ids
 * back to the server, and on the success code returns RESULT_OK and closes.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServiceUndoneDetailActivity extends BaseActivity {
    /**
     * Holds this screen as a BaseActivity so the anonymous listeners can reach app and its
     * logged-in user.
     */
    private BaseActivity activity;
    private Context context;
    private static String TAG = "ServiceUndoneDetailActivity";
    private CircleImageView img_touxiang;
    private TextView tv_msg_nickname;
    private TextView credit;
    private TextView credit2;
    private ImageView img_vip_version;
    private TextView tv_msg_sign;
    private TextView tv_title;
    private TextView tv_time;
    private TextView btn_ok;
    /**
     * Comes from the "serveDbid" intent extra and is null when that extra is absent, which getData
     * checks before any request.
     */
    private String serveDbid = "";
    /**
     * Shared by getData's callback, which fills it, and by updateView and the confirm button,
     * which read it; until a load succeeds it has no user and no dbid.
     */
    private Msg_all msg = new Msg_all();
    /**
     * Set only from the detail response and sent back unchanged by the confirm request; it stays
     * "" if the response has no msgDbid.
     */
    private String msgDbid = "";
    /**
     * Kept so the confirm success path can hand the launching intent back through setResult.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_undone_detail);
        intent = getIntent();
        activity = this;
        context = this;
        serveDbid = intent.getStringExtra("serveDbid");
        // initView must run before bindEvent, because bindEvent attaches listeners to the views
        // that initView finds.
        initView();
        bindEvent();
        getData();
    }

    public void initView() {
        img_touxiang = (CircleImageView) findViewById(R.id.img_touxiang);
        tv_msg_nickname = (TextView) findViewById(R.id.tv_msg_nickname);
        credit = (TextView) findViewById(R.id.credit);
        credit2 = (TextView) findViewById(R.id.credit2);
        img_vip_version = (ImageView) findViewById(R.id.img_vip_version);
        tv_msg_sign = (TextView) findViewById(R.id.tv_msg_sign);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
    }

    /**
     * Network callbacks post message 1 here instead of touching views themselves; the handler uses
     * the looper of the thread that built the activity, so updateView runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void updateView() {
        // Skips drawing until getData has attached a user, so an empty or failed load leaves the
        // layout as inflated.
        if (msg != null && msg.getUser() != null) {
            Log.d(TAG, msg.getCreateDate() + "");
            PublicGo.setImageNew(img_touxiang, msg.getUser().getUrlImg());
            tv_msg_nickname.setText(msg.getUser().getNickname());
            tv_msg_sign.setText(msg.getUser().getSign());
            img_vip_version.setImageResource(PublicGo.imgVIP(msg.getUser().getGrade()));
            tv_title.setText(msg.getTitle());
            tv_time.setText("回复时间：" + PublicGo.cjTimeNYR(msg.getCreateDate()));
            credit.setText("信用 " + msg.getUser().getCredit());
            credit2.setText(msg.getUser().getCredit2() + " 单");
        }
    }

    public void bindEvent() {
        img_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity.app.getUser_2()!=null){
                    // Opens the profile only for someone else; tapping one's own avatar, or
                    // tapping before the reply's user is loaded, does nothing.
                    if(msg.getUser()!=null && !activity.app.getUser_2().getDbid().equals(msg.getUser().getDbid())) {
                        Intent intent =new Intent(context,Personage.class);
                        intent.putExtra("dbid",msg.getUser().getDbid());
                        startActivity(intent);
                    }
                }else{
                    Intent intent=new Intent(context,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm flow: the loader stays up until one of the callbacks below dismisses it.
                showLoad("正在加载");
                RequestParams params = new RequestParams(Constants.URL + "/app/serveInterface/confirmReply");
                String timestamp = System.currentTimeMillis() + "";
                // The sign is the MD5 of the type, timestamp, app id and app secret joined in that
                // order; the secret itself is not sent, only the timestamp and the digest.
                String sign = MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET);
                params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                params.addParameter("type", Constants.TYPE);
                params.addParameter("app_id", Constants.APP_ID);
                params.addParameter("timestamp", timestamp);
                params.addParameter("sign", sign);
                params.addParameter("serveDbid", serveDbid);
                // Sends an empty userDbid when nobody is logged in.
                params.addParameter("userDbid", app.getUser_2()!=null?app.getUser_2().getDbid():"");
                // msg.getDbid() is still "" if the detail load has not succeeded.
                params.addParameter("replyDbid", msg.getDbid());
                params.addParameter("msgDbid",msgDbid);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resp_code = jsonObject.getString("resp_code");
                            // Only the exact code "000000" closes the screen; any other code just
                            // dismisses the loader and leaves the user here.
                            if (resp_code.equals("000000")) {
                                // RESULT_OK lets the caller know a reply was confirmed.
                                setResult(RESULT_OK,intent);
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
        });
    }

    public void getData() {
        // A missing serveDbid ends the screen at once with a short toast, before any loader or
        // request.
        if(serveDbid==null){
            Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/serveInterface/goingServeInfo");
        String timestamp = System.currentTimeMillis() + "";
        String sign = MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", sign);
        params.addParameter("serveDbid", serveDbid);
        // Same signed form as the confirm request, identifying the service and the current user,
        // or "" when logged out.
        params.addParameter("userDbid", app.getUser_2() != null ? app.getUser_2().getDbid() : "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    if (resp_code.equals("000000")) {
                        JSONObject msgJson = jsonObject.getJSONObject("data");
                        // Optional fields fall back to defaults: empty text, the current time for
                        // createDate and 0 for tmpTotal.
                        msg.setDbid(msgJson.has("dbid")?msgJson.getString("dbid"):"");
                        msg.setTitle(msgJson.has("words")?msgJson.getString("words"):"");
                        msg.setCreateDate(msgJson.has("createDate")?msgJson.getLong("createDate"):System.currentTimeMillis());
                        msg.setTmpTotal(msgJson.has("tmpTotal")?msgJson.getInt("tmpTotal"):0);
                        msgDbid = msgJson.has("msgDbid")?msgJson.getString("msgDbid"):"";
                        // "user", its "dbid" and its "urlImg" are required; if any is missing a
                        // JSONException is caught below, the handler message is skipped and
                        // nothing is drawn.
                        JSONObject userJson = msgJson.getJSONObject("user");
                        User user = new User();
                        user.setDbid(userJson.getString("dbid"));
                        user.setUrlImg(userJson.getString("urlImg"));
                        user.setGrade(userJson.has("grade")?userJson.getInt("grade"):0);
                        user.setNickname(userJson.has("nickname")?userJson.getString("nickname"):"");
                        user.setSign(userJson.has("sign")?userJson.getString("sign"):"");
                        // Missing credit or partNum values fall back to the integer resources
                        // credit and dan.
                        user.setCredit(userJson.has("credit")?userJson.getInt("credit"):getResources().getInteger(R.integer.credit));
                        user.setCredit2(userJson.has("partNum")?userJson.getInt("partNum") : getResources().getInteger(R.integer.dan));
                        msg.setUser(user);
                    }
                    // Sent for any code that parses; on a non-success code msg keeps whatever user
                    // it had, so updateView redraws the old data or nothing.
                    handler.sendEmptyMessage(1);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns RESULT_OK triggers a fresh load of the detail.
        if (resultCode == RESULT_OK) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
