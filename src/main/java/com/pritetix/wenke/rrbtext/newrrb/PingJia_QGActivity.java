/*
 * Shows the profile of the other party to a deal and posts the user's rating of that deal. When
 * the screen opens it takes a deal code from the launching Intent and sends a signed request for
 * the other party's profile. The reply is parsed into the str_ fields, and a Handler message then
 * copies them into the views. Tapping the submit view reads three RatingBars and the comment text,
 * then sends them in a second signed request. A failed profile load closes the screen, while a
 * failed submit only shows a toast.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PingJia_QGActivity extends BaseActivity {
    final static private String TAG = "PingJia_QGActivity";

    private Intent intent;
    private Context context;
    /**
     * This is the same object as this. It is kept typed as BaseActivity so the callbacks can reach
     * showLoad, dismissLoad and app.
     */
    private BaseActivity activity;

    private ImageView touxiang;// 对方的头像
    /**
     * The str_ fields hold the parsed profile values between the network callback and initData,
     * which is the only place that copies them into views.
     */
    private String str_touxiang = "";
    private TextView home_help_Address;// 对方的名字
    private String str_home_help_Address = "";
    private ImageView home_help_vip;// 对方的等级
    /**
     * Starts at 1, but getJiexi stores 0 when the reply has no "grade". The value is passed to
     * PublicGo.imgVIP to pick the drawable for the level.
     */
    private int str_home_help_vip = 1;
    private TextView credit;// 对方的 信用
    private String str_credit = "";
    private TextView credit2;// 对方的单数
    private String str_credit2 = "";
    private TextView qianming;// 对方的签名
    private String str_qianming = "";
    private TextView time;// 评价时间
    private long str_time = 0;


    private ClearEditText et_message;// 对发的评价
    private RatingBar rb_normal1, rb_normal2, rb_normal3;
    /**
     * These are read only at click time, so they always hold the bars' values at the moment of
     * submit.
     */
    private float r1, r2, r3;
    private TextView tijiao;

    /**
     * Taken from the "dealCode" extra and sent with both requests, so it links the profile lookup
     * and the evaluation to one deal.
     */
    private String dealCode;
    private String content;

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia__qg);
        activity = this;
        context = this;
        intent = getIntent();
        dealCode = intent.getStringExtra("dealCode");
        index = intent.getIntExtra("index", 0);
        // Calling getJiexi before initView works because no view is touched in the callback.
        // initData runs from a Handler message, which the main thread handles only after onCreate
        // returns.
        getJiexi();
        initView();
        initGO();

    }


    private void initGO() {
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                r1 = rb_normal1.getRating();//相称度
                r2 = rb_normal2.getRating();//态度
                r3 = rb_normal3.getRating();//速度
                // Trimming turns a comment made only of spaces into an empty string, which is
                // still sent.
                content = et_message.getText().toString().trim();
                getTiJiao();
            }
        });
    }

    /**
     * Needs initView to have run and getJiexi to have filled the str_ fields. For example, credit
     * "A" and partNum "12" show as "信用A" and "12单".
     */
    private void initData() {

        PublicGo.setImageNew(touxiang, str_touxiang);//头像
        home_help_Address.setText(str_home_help_Address);//名字
        home_help_vip.setImageResource(PublicGo.imgVIP(str_home_help_vip));//VIP等级
        credit.setText("信用"+str_credit);//  信用等级
        credit2.setText(str_credit2+"单");//  信用单数
        qianming.setText(str_qianming);// 签名

    }


    private void initView() {
        touxiang = (ImageView) findViewById(R.id.touxiang);
        home_help_Address = (TextView) findViewById(R.id.home_help_Address);
        home_help_vip = (ImageView) findViewById(R.id.home_help_vip);
        credit = (TextView) findViewById(R.id.credit);
        credit2 = (TextView) findViewById(R.id.credit2);
        qianming = (TextView) findViewById(R.id.qianming);
        time = (TextView) findViewById(R.id.time);
        tijiao = (TextView) findViewById(R.id.tijiao);

        et_message = (ClearEditText) findViewById(R.id.et_message);

        rb_normal1 = (RatingBar) findViewById(R.id.rb_normal1);
        rb_normal2 = (RatingBar) findViewById(R.id.rb_normal2);
        rb_normal3 = (RatingBar) findViewById(R.id.rb_normal3);
    }

    private void getJiexi() {
        activity.showLoad("正在加载");

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Constants.URL + "/app/msgHandle/queryUserInfo");
        Log.d("连接借口？？？", params + "");


        // One millisecond timestamp feeds both the timestamp parameter and the sign, so the two
        // always match within a request.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);//应用标识
        params.addParameter("app_id", Constants.APP_ID);//数据包标识
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in exactly that
        // order. getTiJiao builds it the same way.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));//标识

        params.addParameter("dealCode", dealCode);//交易码


        //判断是否登陆
        if (activity.app.getUser_2() == null) {
            params.addParameter("userDbid", "");
        } else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("交易评价-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");// 返回码
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("查看--是否为000", respCode);
                        Log.d("交易评价-查看--是否成功", str);
                        JSONObject data = new JSONObject(jsonObject.get("data").toString());
                        // Each has() check gives a default when a key is missing. A key that is
                        // present with a type that will not convert, such as a non-numeric grade,
                        // throws into the catch below and closes the screen.
                        str_touxiang = data.has("urlImg") ? data.getString("urlImg") : "";
                        str_home_help_Address = data.has("nickname") ? data.getString("nickname") : "";
                        str_home_help_vip = data.has("grade") ? data.getInt("grade") : 0;
                        str_credit = data.has("credit") ? data.getString("credit") : "";
                        str_credit2 = data.has("partNum") ? data.getString("partNum") : "";
                        str_qianming = data.has("sign") ? data.getString("sign") : "";

                        Log.d(TAG, "评价对方的头像: "+str_home_help_Address);
                        // 刷新界面
                        handler.sendEmptyMessage(1);

                    } else {
                        // Any resp_code other than "000000" closes the screen before it shows
                        // profile data.
                        finish();
                        ToastUtils.showShortToast(context, "评价异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    ToastUtils.showShortToast(context, "评价异常");
                }
                // The loading indicator is dismissed here and again in onFinished, so it is hidden
                // on every path.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("交易评价-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                finish();
                ToastUtils.showShortToast(context, "评价异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("交易评价-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("交易评价-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    //提交评论

    private void getTiJiao() {
        // Signs and sends the evaluation with the values initGO captured on the click.
        activity.showLoad("正在加载");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Constants.URL + "/app/msgHandle/helpevaluate");
         Log.d("连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);//应用标识
        params.addParameter("app_id", Constants.APP_ID);//数据包标识
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));//标识

        params.addParameter("dealCode", dealCode);//交易码
        params.addParameter("content", content); // 评价内容
        // The three RatingBar values are sent as floats, for example 4.5, under conform, attitude
        // and payRate.
        params.addParameter("conform", r1);//相称度
        params.addParameter("attitude", r2);//态度
        params.addParameter("payRate", r3);//速度
        // The evaluator role is always sent as 0.
        params.addParameter("evaluateType", 0);// 评价身份，默认传0


        //判断是否登陆
        if (activity.app.getUser_2() == null) {
            params.addParameter("userDbid", "");
        } else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }


        // Every outcome only shows a toast. The screen stays open, so the user can tap submit
        // again.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("交易评价-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");// 返回码
                    if (respCode.equals("000000")) {
                        ToastUtils.showLongToast(PingJia_QGActivity.this, "评价成功");
                    } else {
                        ToastUtils.showLongToast(PingJia_QGActivity.this, "评价失败,请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(PingJia_QGActivity.this, "评价失败,请稍后再试");
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("交易评价-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showLongToast(PingJia_QGActivity.this, "评价失败,请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("交易评价-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("交易评价-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }


    /**
     * Created on the main thread while the activity is built, so initData runs on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what == 1 is acted on. Any other message is passed to the base class.
                case 1:
                    initData();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

}
