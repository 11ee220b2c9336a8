/*
 * Shows one participation on a message, with any evaluation already saved for it, and lets the
 * user send a new or added rating. onCreate reads the message id, title and seekOrHelp flag from
 * the Intent, binds the views, then posts to govaluate. A reply coded "000000" fills partakeData,
 * scpl and length, and handler message 1 then runs initData to show them. Tapping the button posts
 * the text and three star ratings to helpevaluate. A reply coded "000000" there returns result 11
 * and closes the screen.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.entity.HelpEvaluateData;
import com.pritetix.wenke.rrbtext.entity.Part_all;
import com.pritetix.wenke.rrbtext.entity.PartakeData;
import com.pritetix.wenke.rrbtext.entity.PartakeDataUser;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * BaseActivity supplies showLoad/dismissLoad and the app object whose getUser_2() gives the dbid
 * of the user who submits the evaluation.
 */
public class ServiceCommitActivity extends BaseActivity {
    private PartakeData partakeData;
    private static String TAG = "ServiceCommit";
    /**
     * Holds this activity, so okPingJia can reach showLoad, dismissLoad and app from inside its
     * callbacks.
     */
    private BaseActivity activity;
    private Button pingjia;
    private ClearEditText et_message;
    private String content;
    private String msgdbid = "";
    private String parTakeDbid = "";
    private String msgTitle = "暂无标题";
    private List<Part_all> list;
    private String seekOrHelp;
    private TextView tv_time,home_help_Address, qianming, tv_title, neirong;
    private CircleImageView touxiang;
    private Intent intent;
    private ImageView home_help_vip;
    private RatingBar rb_normal1, rb_normal2, rb_normal3;
    /**
     * Count of entries in helpEvaluateData from the last load; initData uses it to pick the button
     * mode.
     */
    private int length;
    /**
     * Three containers switched by the load callbacks: the normal content header, the "nothing
     * here" view and the network-error view.
     */
    private LinearLayout ll_msg_title, ll_kong, ll_wangluo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhelpcommit);
        activity = this;
        intent = getIntent();
        // getStringExtra gives null when the extra is missing, replacing the default. msgDbid is
        // sent with both requests.
        msgdbid = intent.getStringExtra("msgDbid");
        msgTitle = intent.getStringExtra("msgTitle");
        seekOrHelp = intent.getStringExtra("seekOrHelp");
        // Views must be bound before getComment, because its callbacks change ll_msg_title,
        // ll_kong and ll_wangluo. bindEvent needs pingjia set.
        initViewONE();
        getComment();
        bindEvent();
    }

    private void initViewONE() {
        ll_msg_title = (LinearLayout) findViewById(R.id.ll_msg_title);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);

        rb_normal1 = (RatingBar) findViewById(R.id.rb_normal1);
        rb_normal2 = (RatingBar) findViewById(R.id.rb_normal2);
        rb_normal3 = (RatingBar) findViewById(R.id.rb_normal3);
        pingjia = (Button) findViewById(R.id.pingjia);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(msgTitle);

        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        home_help_vip = (ImageView) findViewById(R.id.home_help_vip);
        home_help_Address = (TextView) findViewById(R.id.home_help_Address);
        qianming = (TextView) findViewById(R.id.qianming);
        tv_time = (TextView) findViewById(R.id.tv_time);
        neirong = (TextView) findViewById(R.id.neirong);
    }

    /**
     * Runs only from handler message 1, which is sent after partakeData is built. So getUser() and
     * getCreateDate() are filled here.
     */
    private void initData() {
        if (seekOrHelp.equals("1"))
            neirong.setText("求助内容");
        else if (seekOrHelp.equals("2"))
            neirong.setText("参与内容");
        PublicGo.setImageNew(touxiang, partakeData.getUser().getUrlImg());
        home_help_vip.setImageResource(PublicGo.imgVIP(partakeData.getUser().getVip()));//设置vip图标
        home_help_Address.setText(partakeData.getUser().getNickname());
        qianming.setText(partakeData.getUser().getSign());
        tv_time.setText("参与时间：" + PublicGo.cjTimeNYR(partakeData.getCreateDate()));


        // With 0 entries the button offers a first evaluation. With 1 it offers an addition,
        // prefilled from scpl. With 2 or more, for example length 2, it shows the saved entry but
        // is disabled with the bg_round background, so no further evaluation can be sent.
        if (length == 0) {
            pingjia.setText("首次评价");
        } else if (length == 1) {
            pingjia.setText("追加评价");
            // scpl is non-null here, because getComment creates it whenever length is not 0.
            et_message.setText(scpl.getContent() + "");
            rb_normal1.setRating(scpl.getConform());
            rb_normal2.setRating(scpl.getAttitude());
            rb_normal3.setRating(scpl.getPayRate());
            Log.d(TAG, "显示上次评价：态度: " + scpl.getAttitude());
        } else {
            pingjia.setText("追加评价");
            pingjia.setEnabled(false);
            pingjia.setBackgroundResource(R.drawable.bg_round);
            et_message.setText(scpl.getContent() + "");
            rb_normal1.setRating(scpl.getConform());
            rb_normal2.setRating(scpl.getAttitude());
            rb_normal3.setRating(scpl.getPayRate());
            Log.d(TAG, "显示上次评价：态度: " + scpl.getAttitude());
        }
    }

    /**
     * Holds the fields of the last entry in helpEvaluateData. The loop in getComment overwrites it
     * for each entry.
     */
    private HelpEvaluateData scpl;

    //请求界面的信息
    public void getComment() {
        // The loading dialog is closed in every callback below. onFinished also closes it after
        // success or error.
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/govaluate");
        String timestamp = System.currentTimeMillis() + "";
        //请求头
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order.
        // okPingJia builds it the same way, so the timestamp parameter must match the one hashed.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        Log.d(TAG + "msgDbid:", msgdbid);
        params.addParameter("msgDbid", msgdbid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG + "已完成求助评价:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        partakeData = new PartakeData();
                        JSONObject pd = jsonObject.getJSONObject("partakeData");
                        JSONObject msgUserJSON = pd.getJSONObject("user");
                        PartakeDataUser pdUser = new PartakeDataUser();
                        pdUser.setUrlImg(msgUserJSON.getString("urlImg"));
                        pdUser.setNickname(msgUserJSON.getString("nickname"));
                        pdUser.setVip(msgUserJSON.getInt("grade"));
                        pdUser.setSign(msgUserJSON.getString("sign"));

                        partakeData.setCreateDate(pd.getLong("createDate"));
                        partakeData.setDbid(pd.getString("dbid"));
                        partakeData.setUser(pdUser);
                        // The value is turned back into text and parsed as a JSONArray. So a
                        // non-array helpEvaluateData throws, which lands in the catch and closes
                        // the activity.
                        JSONArray helpEvaluateData = new JSONArray(jsonObject.get("helpEvaluateData").toString());
                        length = helpEvaluateData.length();
                        if(length != 0){
                            scpl = new HelpEvaluateData();
                            // Each pass writes into the same scpl object. With entries A then B,
                            // the content and ratings of B remain.
                            for (int i = 0; i < helpEvaluateData.length(); i++) {
                                JSONObject job = helpEvaluateData.getJSONObject(i);
                                scpl.setContent(job.getString("content"));
                                scpl.setPayRate(job.getInt("payRate"));
                                scpl.setAttitude(job.getInt("attitude"));
                                scpl.setConform(job.getInt("conform"));
                            }
                        }
                        // initData is reached through the Handler, not called directly. It runs on
                        // the thread whose looper the handler was built with, the one that created
                        // the activity.
                        handler.sendEmptyMessage(1);
                    } else if (respCode.equals("100000")) {
                        ToastUtils.showShortToast(ServiceCommitActivity.this, "暂无参与");
                        ll_msg_title.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        ll_kong.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing key or a bad type in the reply closes the screen rather than
                    // showing partial data.
                    finish();
                }
                dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("已完成求助评价-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                ll_msg_title.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("已完成求助评价-第三个", "onCancelled");
                dismissLoad();

            }
            @Override
            public void onFinished() {
                Log.d("已完成求助评价-第四个", "onFinished");
                dismissLoad();

            }
        });
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity.
     * Only what == 1 is handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void bindEvent() {
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = et_message.getText().toString();
                // Only non-empty text goes on to okPingJia. Ratings alone, with blank text, are
                // refused with a toast.
                if (!(content.equals("") || content == null)) {
                    Log.d(TAG, "不是空");
                    Log.d(TAG, "内容: " + content);
                    okPingJia();// 执行评价
                } else {
                    ToastUtils.showShortToast(ServiceCommitActivity.this, "评价不能为空！");
                    Log.d(TAG, "评价不能为空");
                    Log.d(TAG, "内容: " + content);
                }

            }
        });
    }

    private void okPingJia() {
        // partakeData stays null until getComment succeeds. A tap before then, or after a failed
        // load, sends nothing.
        if (partakeData == null) {
            return;
        }
        activity.showLoad("正在加载");
        Log.d("评价-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/helpevaluate");
        Log.d("评价-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        //请求头
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // The evaluating user comes from the shared app object, not from the Intent.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        Log.d(TAG, "评价userDbid: " + activity.app.getUser_2().getDbid());
        Log.d(TAG, "评价msgDbid: " + msgdbid);
        Log.d(TAG, "评价parTakeDbid: " + partakeData.getDbid());
        Log.d(TAG, "评价seekOrHelp: " + seekOrHelp);//1表示求助，2表示参与
        params.addParameter("msgDbid", msgdbid);
        // parTakeDbid is the dbid read from partakeData in the govaluate reply, so the evaluation
        // is tied to that participation.
        params.addParameter("parTakeDbid", partakeData.getDbid());
        params.addParameter("seekOrHelp", seekOrHelp);
        Log.d(TAG, "评价content: " + content);
        Log.d(TAG, "评价conform: " + rb_normal1.getRating());
        Log.d(TAG, "评价attitude: " + rb_normal2.getRating());
        Log.d(TAG, "评价payRate: " + rb_normal3.getRating());
        params.addParameter("content", content);
        // The RatingBar values are sent as floats. rb_normal1, rb_normal2 and rb_normal3 map to
        // conform, attitude and payRate, in the same order initData uses to prefill them.
        params.addParameter("conform", rb_normal1.getRating());
        params.addParameter("attitude", rb_normal2.getRating());
        params.addParameter("payRate", rb_normal3.getRating());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("评价-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        ToastUtils.showShortToast(ServiceCommitActivity.this, "评论成功");
                        // Result code 11 is returned with the Intent that started this activity,
                        // so the caller can tell that an evaluation was saved.
                        setResult(11, intent);
                        finish();
                    } else {
                        ToastUtils.showShortToast(ServiceCommitActivity.this, "评论失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(ServiceCommitActivity.this, "评论失败");
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("评价-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(ServiceCommitActivity.this, "评论失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("评价-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("评价-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

}
