/*
 * Loads the logged-in user's participation record and earlier evaluations for one message, shows
 * the participant's profile, and submits a new or follow-up rating. onCreate reads msgDbid,
 * msgTitle and seekOrHelp from the launching intent, binds the views, then getComment posts to
 * govaluate. On success it fills partakeData and scpl and sends message 1 to handler, whose
 * handleMessage calls initData to paint them. The evaluate button checks the text and calls
 * okPingJia, which posts the comment and three ratings to helpevaluate and finishes with result
 * code 11 on success; until getComment succeeds partakeData is null and okPingJia returns early.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyQiuZu_PJActivity extends BaseActivity {
    private static String TAG = "MyQiuZu_PJActivity";
    private LinearLayout ll_msg_title;
    //求助内容的变量
    private String msgdbid = "";
    private String parTakeDbid = "";
    /**
     * Taken from the intent and forwarded unchanged as the seekOrHelp parameter of helpevaluate.
     */
    private String seekOrHelp;
    private String msgTitle = "暂无标题";
    /**
     * Same object as this, kept so the anonymous callbacks can reach app, showLoad and
     * dismissLoad.
     */
    private BaseActivity activity;
    /**
     * Built from the govaluate response; stays null until that request succeeds, which both the
     * avatar click and okPingJia check.
     */
    private PartakeData partakeData;
    /**
     * Holds the last entry of helpEvaluateData; only assigned when that array is non-empty, and
     * initData reads it only when length is at least 1.
     */
    private HelpEvaluateData scpl;
    private Context context;
    private TextView credit1;
    private TextView credit2;
    private Intent intent;
    private TextView tv_title;
    private CircleImageView touxiang;
    private ImageView home_help_vip;
    private TextView home_help_Address;
    private TextView qianming;
    private TextView tv_time;
    private TextView neirong;
    private LinearLayout ll_kong;
    private LinearLayout ll_wangluo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhelpcommit);
        activity = this;
        context = this;
        intent = getIntent();
        //接收传来的消息参数
        msgdbid = intent.getStringExtra("msgDbid");
        // The caller must supply these extras: msgDbid and seekOrHelp go into the requests,
        // msgTitle into tv_title.
        msgTitle = intent.getStringExtra("msgTitle");
        seekOrHelp = intent.getStringExtra("seekOrHelp");
        initViewONE();
        //页面医加载就得到跟你有关的评论。
        getComment();
        // Runs after initViewONE has looked up touxiang and pingjia; without that order the
        // listener calls would hit null views.
        bindEvent();
    }

    /**
     * 赋值控件-第一个页面
     */
    private void initViewONE() {
        //信用
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);
        //标题父控件
        ll_msg_title = (LinearLayout) findViewById(R.id.ll_msg_title);
        //评论没有东西
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        //异常情况
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        //初始化的控件
        rb_normal1 = (RatingBar) findViewById(R.id.rb_normal1);
        rb_normal2 = (RatingBar) findViewById(R.id.rb_normal2);
        rb_normal3 = (RatingBar) findViewById(R.id.rb_normal3);
        pingjia = (Button) findViewById(R.id.pingjia);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        //设置标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(msgTitle);
        //头像
        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        //vip
        home_help_vip = (ImageView) findViewById(R.id.home_help_vip);
        //名字
        home_help_Address = (TextView) findViewById(R.id.home_help_Address);
        //签名
        qianming = (TextView) findViewById(R.id.qianming);
        //时间
        tv_time = (TextView) findViewById(R.id.tv_time);
        //内容
        neirong = (TextView) findViewById(R.id.neirong);
    }

    //赋值
    private void initData() {
        //信用
        credit1.setText("信用 " + partakeData.getUser().getCredit());
        // Every value here is read through getUser(), so this runs only after getComment has set
        // partakeData together with its user.
        credit2.setText(partakeData.getUser().getCredit2() + " 单");
        //赋值头像
        PublicGo.setImageNew(touxiang, partakeData.getUser().getUrlImg());
        home_help_vip.setImageResource(PublicGo.imgVIP(partakeData.getUser().getVip()));
        home_help_Address.setText(partakeData.getUser().getNickname());
        qianming.setText(partakeData.getUser().getSign());
        tv_time.setText("参与时间：" + PublicGo.cjTimeNYR(partakeData.getCreateDate()));
        // length is the count of earlier evaluations: 0 labels the button for a first evaluation;
        // 1 fills the form with the earlier text and ratings so it can be amended; 2 or more shows
        // the last one and disables the button with the bg_round background, so nothing more can
        // be sent.
        if (length == 0) {
            pingjia.setText("首次评价");
        } else if (length == 1) {
            pingjia.setText("追加评价");
            et_message.setText("" + scpl.getContent());
            // conform, attitude and payRate map to rb_normal1, rb_normal2 and rb_normal3, the same
            // mapping okPingJia uses when sending.
            rb_normal1.setRating(scpl.getConform());
            rb_normal2.setRating(scpl.getAttitude());
            rb_normal3.setRating(scpl.getPayRate());
            Log.d(TAG, "显示上次评价：" + "态度: " + scpl.getAttitude());
        } else {
            pingjia.setText("追加评价");
            pingjia.setEnabled(false);
            pingjia.setBackgroundResource(R.drawable.bg_round);
            et_message.setText("" + scpl.getContent());
            rb_normal1.setRating(scpl.getConform());
            rb_normal2.setRating(scpl.getAttitude());
            rb_normal3.setRating(scpl.getPayRate());
            Log.d(TAG, "显示上次评价：" + "态度: " + scpl.getAttitude());
        }
    }

    /**
     * 势力家在数据网络的获取方法
     */
    public void getComment() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/govaluate");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Signed like the other requests: MD5 of TYPE, timestamp, APP_ID and APP_SECRET in that
        // order, sharing one timestamp string.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        Log.d(TAG + "已完成求助评价--上传参数--msgDbid:", msgdbid);
        params.addParameter("msgDbid", msgdbid);
        // userDbid comes from app.getUser_2(), so a logged-in user is required before this screen
        // opens.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        //开始加载
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG + "已完成求助评价:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "000000" (parse the record) and "100000" (show the empty view and hide
                    // the title block) are handled; any other code just closes the loading
                    // indicator and leaves the views as they were.
                    String respCode = jsonObject.getString("resp_code");
                    //如果正常解析
                    if (respCode.equals("000000")) {
                        partakeData = new PartakeData();
                        JSONObject pd = jsonObject.getJSONObject("partakeData");
                        //提取参与者信息
                        JSONObject msgUserJSON = pd.getJSONObject("user");
                        PartakeDataUser pdUser = new PartakeDataUser();
                        pdUser.setUrlImg(msgUserJSON.getString("urlImg"));
                        Log.d(TAG, "解析头像: " + msgUserJSON.getString("urlImg"));
                        // A missing credit falls back to the integer resource R.integer.credit and
                        // a missing partNum to 0; the other user keys are required and throw if
                        // absent.
                        pdUser.setCredit(msgUserJSON.has("credit") ? msgUserJSON.getInt("credit") : getResources().getInteger(R.integer.credit));
                        pdUser.setCredit2((msgUserJSON.has("partNum") ? msgUserJSON.getInt("partNum") : 0));
                        pdUser.setNickname(msgUserJSON.getString("nickname"));
                        pdUser.setVip(msgUserJSON.getInt("grade"));
                        pdUser.setSign(msgUserJSON.getString("sign"));
                        pdUser.setCyrdbid(msgUserJSON.getString("dbid"));

                        partakeData.setCreateDate(pd.getLong("createDate"));
                        partakeData.setDbid(pd.getString("dbid"));
                        partakeData.setUser(pdUser);

                        //如果存在历史评论，则记录上次的评价
                        JSONArray helpEvaluateData = new JSONArray(jsonObject.get("helpEvaluateData").toString());
                        length = helpEvaluateData.length();
                        if (length != 0) {
                            scpl = new HelpEvaluateData();
                            for (int i = 0; i < helpEvaluateData.length(); i++) {
                                JSONObject job1 = helpEvaluateData.getJSONObject(i);
                                //页面评价赋值
                                scpl.setContent(job1.getString("content"));
                                scpl.setPayRate(job1.getInt("payRate"));
                                scpl.setAttitude(job1.getInt("attitude"));
                                scpl.setConform(job1.getInt("conform"));
                            }
                        }
                        // initData runs when handler processes message 1, by which point
                        // partakeData, length and scpl are all set.
                        handler.sendEmptyMessage(1);
                    } else if (respCode.equals("100000")) {
                        ToastUtils.showShortToast(MyQiuZu_PJActivity.this, "暂无参与");
                        ll_msg_title.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        ll_kong.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a missing required key, closes the screen rather
                    // than showing a half-filled record.
                    finish();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("已完成求助评价-第二个", "onError");
                //如果网络加载失败，则显示网络加载失败界面
                ex.printStackTrace();
                //加载空白页
                dismissLoad();
                // On a network error the title block and empty view are hidden and only the
                // network-failure view is shown.
                ll_msg_title.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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

    //评价的控件
    private RatingBar rb_normal1;
    private RatingBar rb_normal2;
    private RatingBar rb_normal3;
    private Button pingjia;
    /**
     * Number of earlier evaluations from the last govaluate response; initData branches on it.
     */
    private int length;
    private ClearEditText et_message;
    /**
     * Text captured from et_message when the button is pressed, read by okPingJia as the content
     * parameter.
     */
    private String content;
    private List<Part_all> list;//参与列表接收的list

    /**
     * Created as a field of the activity, so handleMessage runs on the main thread and initData
     * can update the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 事件方法-第一页面
     */

    public void bindEvent() {
        //跳转个人
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user the avatar opens LoginActivity; otherwise Personage opens
                // only once partakeData is loaded and the participant's dbid differs from the
                // current user's, so tapping one's own avatar does nothing.
                if (activity.app.getUser_2() != null) {
                    if (partakeData != null && !activity.app.getUser_2().getDbid().equals(partakeData.getUser().getCyrdbid())) {
                        //去个人
                        Intent i = new Intent(context, Personage.class);
                        i.putExtra("dbid", partakeData.getUser().getCyrdbid());
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        //点击事件
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取评论
                content = et_message.getText().toString();
                // An empty comment is rejected with a toast; any other text, even only spaces, is
                // sent.
                if (content.equals("")||content==null) {
                    ToastUtils.showShortToast(MyQiuZu_PJActivity.this, "评价不能为空！");
                    Log.d(TAG, "评价不能为空");
                    Log.d(TAG, "内容: " + content);
                } else {
                    Log.d(TAG, "不是空");
                    Log.d(TAG, "内容: " + content);
                    okPingJia();
                }
            }
        });
    }

    private void okPingJia() {
        // Guards against pressing the button before getComment has produced partakeData, since
        // parTakeDbid is read from it.
        if (partakeData == null) {
            return;
        }
        activity.showLoad("正在加载");
        Log.d("评价-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/helpevaluate");
        Log.d("评价-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        Log.d(TAG, "评价userDbid: " + activity.app.getUser_2().getDbid());
        Log.d(TAG, "评价msgDbid: " + msgdbid);
        Log.d(TAG, "评价parTakeDbid: " + partakeData.getDbid());
        Log.d(TAG, "评价seekOrHelp: " + seekOrHelp);
        params.addParameter("msgDbid", msgdbid);
        params.addParameter("parTakeDbid", partakeData.getDbid());
        //求助/帮我的
        params.addParameter("seekOrHelp", seekOrHelp);
        Log.d(TAG, "评价content: " + content);
        Log.d(TAG, "评价conform: " + rb_normal1.getRating());
        Log.d(TAG, "评价attitude: " + rb_normal2.getRating());
        Log.d(TAG, "评价payRate: " + rb_normal3.getRating());
        //评价内容
        params.addParameter("content", content);
        // getRating returns a float, so for example 3.5 stars is sent as 3.5; rb_normal1 is
        // conform, rb_normal2 attitude, rb_normal3 payRate.
        params.addParameter("conform", rb_normal1.getRating());
        //工作态度
        params.addParameter("attitude", rb_normal2.getRating());
        //支付速度
        params.addParameter("payRate", rb_normal3.getRating());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("评价-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    //如果正常解析
                    if (respCode.equals("000000")) {
                        ToastUtils.showShortToast(MyQiuZu_PJActivity.this, "评论成功");
                        // Result code 11 with the launching intent tells the caller the evaluation
                        // was stored; the screen closes right after.
                        setResult(11, intent);
                        finish();
                    } else {
                        // Any other code keeps the screen open with the entered text, so the user
                        // can press the button again.
                        ToastUtils.showShortToast(MyQiuZu_PJActivity.this, "评论失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MyQiuZu_PJActivity.this, "评论失败");
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("评价-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(MyQiuZu_PJActivity.this, "评论失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("评价-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("评价-第四个", "onFinished");
                // dismissLoad runs here too, so the indicator closes whichever of the other
                // callbacks ran first.
                activity.dismissLoad();
            }
        });
    }
}
