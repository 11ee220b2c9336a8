/*
 * Shows one participant's record for a message and lets the signed-in user submit an evaluation of
 * them, made of text plus three star ratings. onCreate reads the message id, title and seekOrHelp
 * flag from the launching Intent, binds the views, starts the load request in getComment and then
 * wires the click handlers. getComment parses the reply into partakeData, scpl and length and
 * posts message 1 to handler, whose initData fills the views and sets the button's mode. The
 * button checks the text and calls okPingJia, which posts the ratings and returns result code 11
 * on success. partakeData stays null until a load succeeds, so submitting or opening the profile
 * does nothing before that.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评价
 */
public class MyCanYv_PJActivity extends BaseActivity{
    private static String TAG = "MyCanYv_PJActivity";
    //上下文
    private Context context;

    /**
     * Same object as context, kept as a BaseActivity so the shared app object and the showLoad and
     * dismissLoad helpers can be reached from the anonymous callbacks.
     */
    private BaseActivity activity;
    //数据
    private PartakeData partakeData;
    //传的内容
    private String msgdbid ="";
    //服务or帮助
    private String seekOrHelp;
    //参与表DB
    private String parTakeDbid ="";
    //title
    private String msgTitle = "暂无标题";
    //评价内容
    private String content;
    //是否有过评价
    private int length;

    //标题
    private LinearLayout ll_msg_title;
    //无数据提示
    private LinearLayout ll_kong;
    //网络提示
    private LinearLayout ll_wangluo;

    private TextView qianming;
    private TextView tv_title;
    //布局文字
    private TextView neirong;
    //时间
    private TextView tv_time;
    private TextView home_help_Address;

    //信用、单
    private TextView credit;
    private TextView credit2;
    //评价输入框
    private ClearEditText et_message;
    //头像
    private CircleImageView touxiang;
    //等级
    private ImageView home_help_vip;
    //总星星
    private RatingBar rb_normal1;
    private RatingBar rb_normal2;
    private RatingBar rb_normal3;
    //评价
    private Button pingjia;

    //跳转
    private Intent intent;

    /**
     * Holds the fields of the last entry in the reply's helpEvaluateData array; it is set only
     * when that array is non-empty, and initData reads it only when length is 1 or more.
     */
    private HelpEvaluateData scpl;

    private  List<Part_all> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_can_yv__pj);
        activity = this;
        context = this;
        intent = getIntent();

        msgdbid = intent.getStringExtra("msgDbid");
        msgTitle = intent.getStringExtra("msgTitle");

        seekOrHelp = intent.getStringExtra("seekOrHelp");
        initViewONE();
        getComment();
        bindEvent();
    }

    private void initViewONE() {

        ll_msg_title = (LinearLayout) findViewById(R.id.ll_msg_title);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);

        //星星
        //符合
        rb_normal1 = (RatingBar) findViewById(R.id.rb_normal1);
        //态度
        rb_normal2 = (RatingBar) findViewById(R.id.rb_normal2);
        //payRate
        rb_normal3 = (RatingBar) findViewById(R.id.rb_normal3);

        //评价按钮
        pingjia = (Button) findViewById(R.id.pingjia);
        //信用
        credit = (TextView) findViewById(R.id.credit);
        //单
        credit2 = (TextView) findViewById(R.id.credit2);
        //内容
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
     * Created as a field initializer, so it is bound to the main thread's looper; network
     * callbacks send message 1 here to run initData, and any other what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Must run only after getComment has filled partakeData, since every user field is read
     * through it without null checks.
     */
    private void initData() {
        credit.setText("信用 " + partakeData.getUser().getCredit());
        credit2.setText(partakeData.getUser().getCredit2() + " 单");
        PublicGo.setImageNew(touxiang,partakeData.getUser().getUrlImg());
        home_help_vip.setImageResource(PublicGo.imgVIP(partakeData.getUser().getVip()));
        home_help_Address.setText(partakeData.getUser().getNickname());
        qianming.setText(partakeData.getUser().getSign());
        tv_time.setText("参与时间：" + PublicGo.cjTimeNYR(partakeData.getCreateDate()));

        // The button's mode follows the number of earlier evaluations: 0 gives a first evaluation
        // with empty inputs; 1 prefills the text and stars so the user can add one more; 2 or
        // more, for example a list of three, prefills from the last entry and disables the button,
        // so no further evaluation can be sent.
        if (length == 0) {
            pingjia.setText("首次评价");
        } else if (length == 1) {
            pingjia.setText("追加评价");

            et_message.setText(""+scpl.getContent());
            rb_normal1.setRating(scpl.getConform());
            rb_normal2.setRating(scpl.getAttitude());
            rb_normal3.setRating(scpl.getPayRate());
            Log.d(TAG, "显示上次评价：态度: " + scpl.getAttitude());
        } else {

            pingjia.setText("追加评价");
            pingjia.setEnabled(false);
            pingjia.setBackgroundResource(R.drawable.bg_round);

            et_message.setText(""+scpl.getContent());
            rb_normal1.setRating(scpl.getConform());
            rb_normal2.setRating(scpl.getAttitude());
            rb_normal3.setRating(scpl.getPayRate());

            Log.d(TAG, "显示上次评价：态度: " + scpl.getAttitude());
        }
    }

    // 获取参与及评价信息
    public void getComment() {
        // Loads participation and earlier evaluations for msgdbid as the current user, and must
        // finish before okPingJia can send anything.
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/govaluate");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order;
        // okPingJia builds the same value, and changing the order in one place makes that
        // request's sign differ.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        Log.d(TAG + "已完成参与评价--上传参数--msgDbid:", msgdbid);
        params.addParameter("msgDbid", msgdbid);
        // Assumes a signed-in user, because getUser_2() is dereferenced without a null check.
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d(TAG + "已完成参与评价:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        partakeData = new PartakeData();

                        JSONObject pd = jsonObject.getJSONObject("partakeData");
                        // The profile shown comes from msgData.user, while only createDate and
                        // dbid are taken from partakeData.
                        JSONObject user = jsonObject.getJSONObject("msgData").getJSONObject("user");
                        PartakeDataUser pdUser = new PartakeDataUser();
                        pdUser.setUrlImg(user.getString("urlImg"));
                        pdUser.setNickname(user.getString("nickname"));
                        pdUser.setNickdbid(user.getString("dbid"));
                        // If credit or partNum is absent, the values from the integer resources
                        // credit and dan are shown instead.
                        pdUser.setCredit(user.has("credit") ? user.getInt("credit") : getResources().getInteger(R.integer.credit));
                        pdUser.setCredit2(user.has("partNum") ? user.getInt("partNum") : getResources().getInteger(R.integer.dan));
                        // 等级
                        pdUser.setVip(user.getInt("grade"));
                        //签名
                        pdUser.setSign(user.getString("sign"));
                        partakeData.setCreateDate(pd.getLong("createDate"));
                        partakeData.setDbid(pd.getString("dbid"));
                        partakeData.setUser(pdUser);


                        // Re-parses the value's text as an array, so a missing key or a non-array
                        // value throws and drops to the catch below.
                        JSONArray helpEvaluateData = new JSONArray(jsonObject.get("helpEvaluateData").toString());

                        length = helpEvaluateData.length();

                        if (length != 0){
                            scpl = new HelpEvaluateData();
                            // Every pass overwrites the same scpl, so only the last array element
                            // survives; with two entries, the second one's content and ratings are
                            // shown.
                            for (int i1 = 0; i1 < helpEvaluateData.length(); i1++) {
                                JSONObject job1 = helpEvaluateData.getJSONObject(i1);
                                scpl.setContent(job1.getString("content"));
                                scpl.setPayRate(job1.getInt("payRate"));
                                scpl.setAttitude(job1.getInt("attitude"));
                                scpl.setConform(job1.getInt("conform"));

                            }
                        }

                        // The views are updated through the handler rather than directly here.
                        handler.sendEmptyMessage(1);


                    } else if (respCode.equals("100000")) {
                        // For this response code the title and network-error panels are hidden and
                        // only the empty-data panel is shown; any other code leaves the layout
                        // unchanged and only dismisses the loader.
                        ToastUtils.showShortToast(MyCanYv_PJActivity.this, "暂无参与");

                        //只显示无数据提示
                        ll_msg_title.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        ll_kong.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any missing key or malformed JSON in the reply closes the screen instead of
                    // showing partial data.
                    e.printStackTrace();
                    finish();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("已完成参与评价-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                //显示网络不佳布局
                ll_msg_title.setVisibility(View.GONE);
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("已完成参与评价-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("已完成参与评价-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * Called after getComment has started, but both listeners test partakeData or the button state
     * at click time, so early clicks are harmless.
     */
    public void bindEvent() {

        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看用户个人中心
                if (activity.app.getUser_2() != null) {
                    // The profile page opens only after a successful load and only for another
                    // user; tapping your own avatar does nothing.
                    if (partakeData != null && !activity.app.getUser_2().getDbid().equals(partakeData.getUser().getNickdbid())) {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", partakeData.getUser().getNickdbid());
                        startActivity(intent);
                    }
                } else {
                    // With no signed-in user, tapping the avatar goes to the login screen instead.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //et_message
                content = et_message.getText().toString();
                // The text is never null here, so only an empty field is rejected; whitespace-only
                // text passes and is submitted.
                if (content.equals("") || content == null) {

                    ToastUtils.showShortToast(MyCanYv_PJActivity.this, "评价不能为空！");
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

    /**
     * Submits the evaluation typed on screen; the early return keeps the request from running
     * before a load has filled partakeData.
     */
    private void okPingJia() {
        if (partakeData == null) {
            return;
        }
        // Loader calls go through activity so the same BaseActivity helpers as getComment are
        // used.
        activity.showLoad("正在加载");
        Log.d("评价-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/helpevaluate");
        Log.d("评价-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Signed exactly as in getComment, with a fresh timestamp for each request.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", activity.app.getUser_2().getDbid());

        Log.d(TAG, "评价userDbid: " + activity.app.getUser_2().getDbid());
        Log.d(TAG, "评价msgDbid: " + msgdbid);
        Log.d(TAG, "评价parTakeDbid: " + partakeData.getDbid());
        Log.d(TAG, "评价seekOrHelp: " + seekOrHelp);
        params.addParameter("msgDbid", msgdbid);//msgdbid
        // parTakeDbid comes from the loaded record, while msgDbid and seekOrHelp are forwarded
        // unchanged from the launching Intent.
        params.addParameter("parTakeDbid", partakeData.getDbid());
        params.addParameter("seekOrHelp", seekOrHelp);

        Log.d(TAG, "评价content: " + content);
        Log.d(TAG, "评价conform: " + rb_normal1.getRating());
        Log.d(TAG, "评价attitude: " + rb_normal2.getRating());
        Log.d(TAG, "评价payRate: " + rb_normal3.getRating());

        params.addParameter("content", content);//内容
        // Ratings are sent as the RatingBar float values, in the same conform, attitude and
        // payRate mapping that initData uses to prefill the bars.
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
                        //评价成功，返回上一界面
                        ToastUtils.showShortToast(MyCanYv_PJActivity.this,"评论成功");
                        // Result code 11 with the launching Intent tells the caller an evaluation
                        // was stored before this screen closes.
                        setResult(11, intent);
                        finish();

                    } else {
                        // Any non-success code only shows a toast, so the screen stays open with
                        // the input kept for another try.
                        ToastUtils.showShortToast(MyCanYv_PJActivity.this, "评论失败");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MyCanYv_PJActivity.this, "评论失败");
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The screen stays open after a network failure, so the same evaluation can be
                // sent again.
                Log.d("评价-第二个", "" + ex);
                ex.printStackTrace();

                activity.dismissLoad();
                ToastUtils.showShortToast(MyCanYv_PJActivity.this, "评论失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // A cancelled request only hides the loader and shows no message.
                Log.d("评价-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // This callback also hides the loader, so it is dismissed whichever of the other
                // callbacks ran.
                Log.d("评价-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }
}
