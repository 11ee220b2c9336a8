/*
 * Shows the two reviews left on one deal, identified by the "dealCode" extra, by fetching them
 * from the server and filling a top panel and a bottom panel. onCreate starts the signed POST in
 * getJiexi and then binds the views in initView. The asynchronous response is parsed into
 * PingJia_QG_Look entries in list, and a handler message then triggers initData. initData puts the
 * logged-in user's own review in the top panel and any other review in the bottom panel, or shows
 * a single-review notice when only one comes back.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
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

public class PingJia_QG_Look_Activity extends BaseActivity {
    private static final String TAG = PingJia_QG_Look_Activity.class.getSimpleName();
    /**
     * Same instance as this, kept as a BaseActivity so app, showLoad and dismissLoad can be
     * reached through it.
     */
    private BaseActivity activity;
    private Context context;

    private RatingBar pjdj;  //评价等级
    private RatingBar pjdj2;  //评价等级

    private ImageView touxiang;//头像
    private ImageView home_help_vip;//会员等级
    private TextView home_help_Address;//昵称
    private TextView credit;//信誉
    private TextView credit2;//发布单数
    private TextView qianming;//签名

    private TextView pisj;//评价时间
    private TextView pjnr;//评价内容

    //评价人2
    private ImageView touxiang2;//头像
    private ImageView home_help_vip2;//会员等级
    private TextView home_help_Address2;//昵称
    private TextView credit0;//信誉
    private TextView credit20;//发布单数
    private TextView qianming2;//签名

    private TextView pisj2;//评价时间
    private TextView pjnr2;//评价内容

    private TextView dfwpj;//只有一条评价时显示
    private LinearLayout l2;//只有一条评价时隐藏

    private Intent intent;

    /**
     * Filled only by the response parser and read only by initData; entries are appended and the
     * list is never cleared.
     */
    private List<PingJia_QG_Look> list = new ArrayList<>();

    /**
     * Sent unchanged as the "dealCode" request parameter; null if the launching intent had no such
     * extra.
     */
    private String dealCode;

    /**
     * Message 1 is posted after a successful parse, and initData then runs from the message queue
     * rather than inside the network callback; other what values are ignored.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia__qg__look_);
        activity = PingJia_QG_Look_Activity.this;
        context = PingJia_QG_Look_Activity.this;

        intent = getIntent();
        dealCode = intent.getStringExtra("dealCode");

        // The request is asynchronous, so initView still binds every view before the response
        // arrives and before initData reads those fields.
        getJiexi();

        initView();
    }

    private void initData() {
        // With exactly one review the second panel is hidden and the notice shown; with zero
        // reviews nothing changes and every view keeps its layout defaults.
        if(list.size()==1){
            l2.setVisibility(View.GONE);
            dfwpj.setVisibility(View.VISIBLE);
        }
        // Each entry overwrites whichever panel it matches, so if two entries land in the same
        // panel, the later one in server order wins.
        for (int i = 0; i < list.size(); i++) {
            PingJia_QG_Look look = list.get(i);
            String dbid = look.getDbid();
            // An entry goes to the top panel only when a user is logged in and its dbid equals
            // that user's dbid. Example: entries A (dbid equal to the user's) and B fill the top
            // with A and the bottom with B. With no user logged in, every entry goes to the
            // bottom.
            if (activity.app.getUser_2() != null && activity.app.getUser_2().getDbid().equals(dbid)) {
                //玩手机的人先设置
                Log.d(TAG, "玩手机的人: " + look.getStr_home_help_Address());
                Log.d(TAG, "list里的序号: " + i);
                PublicGo.setImageNew(touxiang, look.getStr_touxiang());
                home_help_Address.setText(look.getStr_home_help_Address());
                home_help_vip.setImageResource(PublicGo.imgVIP(look.getStr_home_help_vip()));
                credit.setText("信用" + look.getStr_credit());
                credit2.setText(look.getStr_credit2() + "单");
                qianming.setText(look.getStr_qianming());
                //设置评价信息
                pisj.setText(PublicGo.cjTimeNYR_PJ(look.getCreateDate()));
                pjnr.setText(look.getContent());
                pjdj.setRating(look.getRating());//设置几颗星
                Log.d(TAG, "解析评价的星星个数: " + look.getRating());
                // Skips the bottom-panel code so the viewer's own review is never also written
                // there.
                continue;
            }
            Log.d(TAG, "下面人的人: " + look.getStr_home_help_Address());
            Log.d(TAG, "list里的序号: " + i);
            // Reached for every entry that is not the viewer's own review.
            PublicGo.setImageNew(touxiang2, look.getStr_touxiang());
            home_help_Address2.setText(look.getStr_home_help_Address());
            home_help_vip2.setImageResource(PublicGo.imgVIP(look.getStr_home_help_vip()));
            credit0.setText("信用" + look.getStr_credit());
            credit20.setText(look.getStr_credit2() + "单");
            qianming2.setText(look.getStr_qianming());
            //设置评价信息
            Log.d(TAG, "下面人的评价时间: " + look.getCreateDate());
            Log.d(TAG, "下面人的评价内容: " + look.getContent());
            pisj2.setText(PublicGo.cjTimeNYR_PJ(look.getCreateDate()));
            pjnr2.setText(look.getContent());
            pjdj2.setRating(look.getRating());//设置几颗星
            Log.d(TAG, "解析评价的星星个数: " + look.getRating());
        }
    }

    /**
     * Must run before initData, which writes to all of these fields without null checks.
     */
    private void initView() {
        pjdj = (RatingBar) findViewById(R.id.pjdj);
        pjdj2 = (RatingBar) findViewById(R.id.pjdj2);

        touxiang = (ImageView) findViewById(R.id.touxiang);
        home_help_vip = (ImageView) findViewById(R.id.home_help_vip);
        home_help_Address = (TextView) findViewById(R.id.home_help_Address);
        credit = (TextView) findViewById(R.id.credit);
        credit2 = (TextView) findViewById(R.id.credit2);
        qianming = (TextView) findViewById(R.id.qianming);
        //评价人2
        touxiang2 = (ImageView) findViewById(R.id.touxiang2);
        home_help_vip2 = (ImageView) findViewById(R.id.home_help_vip2);
        home_help_Address2 = (TextView) findViewById(R.id.home_help_Address2);
        credit0 = (TextView) findViewById(R.id.credit0);
        credit20 = (TextView) findViewById(R.id.credit20);
        qianming2 = (TextView) findViewById(R.id.qianming2);

        pisj = (TextView) findViewById(R.id.pisj);
        pjnr = (TextView) findViewById(R.id.pjnr);
        pisj2 = (TextView) findViewById(R.id.pisj2);
        pjnr2 = (TextView) findViewById(R.id.pjnr2);

        dfwpj = (TextView) findViewById(R.id.dfwpj);
        l2 = (LinearLayout) findViewById(R.id.l2);
    }

    /**
     * Builds a signed form POST, then parses the reply into list and posts message 1, or closes
     * the screen with a toast when the reply is not usable.
     */
    private void getJiexi() {
        // The loading indicator is dismissed in every callback below, so it is closed whether the
        // request succeeds, fails or is cancelled.
        activity.showLoad("正在加载");

        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/queryHelpEvaluate");
        Log.d("连接借口？？？", params + "");

        // The same timestamp string is sent as a parameter and fed into the signature, so both
        // must come from this single value.
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in
        // exactly that order; the secret itself is never sent.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("dealCode", dealCode);

        // Without a logged-in user an empty userDbid is sent, and initData will then place every
        // review in the bottom panel.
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
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only this response code leads to parsing; any other code closes the activity
                    // with the "评价异常" toast.
                    if (respCode.equals("000000")) {
                        String msg = jsonObject.getString("resp_message");
                        Log.d("查看--是否为000", respCode);
                        Log.d("交易评价-查看--是否成功", msg);
                        // The "data" value is turned back into text and parsed again as an array,
                        // so it must be a JSON array or the catch below closes the screen.
                        JSONArray dataArray = new JSONArray(jsonObject.get("data").toString());
                        for (int i = 0; i < dataArray.length(); i++) {
                            PingJia_QG_Look look = new PingJia_QG_Look();

                            org.json.JSONObject dataObjot = dataArray.getJSONObject(i);

                            // A missing field falls back to a default: 0 for the date and rating,
                            // 0 for the grade, and "" for strings.
                            look.setCreateDate(dataObjot.has("createDate") ? dataObjot.getLong("createDate") : 0);
                            look.setContent(dataObjot.has("content") ? dataObjot.getString("content") : "");
                            // The star count comes from the "conform" integer. For example,
                            // conform 4 sets four stars, and a missing conform gives zero stars.
                            look.setRating(dataObjot.has("conform") ? dataObjot.getInt("conform") : 0);
                            Log.d(TAG, "解析评价的星星个数: " + look.getRating());

                            // Unlike the fields around it, "user" is required; if it is absent the
                            // exception ends parsing, and the catch closes the activity.
                            JSONObject userObjot = dataObjot.getJSONObject("user");
                            look.setStr_touxiang(userObjot.has("urlImg") ? userObjot.getString("urlImg") : "");
                            look.setStr_home_help_Address(userObjot.has("nickname") ? userObjot.getString("nickname") : "");
                            look.setStr_home_help_vip(userObjot.has("grade") ? userObjot.getInt("grade") : 0);
                            look.setStr_credit(userObjot.has("credit") ? userObjot.getString("credit") : "");
                            look.setStr_credit2(userObjot.has("partNum") ? userObjot.getString("partNum") : "");
                            look.setStr_qianming(userObjot.has("sign") ? userObjot.getString("sign") : "");
                            // This dbid is what initData compares with the logged-in user's dbid
                            // to choose a panel.
                            look.setDbid(userObjot.has("dbid") ? userObjot.getString("dbid") : "");

                            list.add(look);
                        }
                        // Sent only after all entries are added, so initData sees the complete
                        // list.
                        handler.sendEmptyMessage(1);
                    } else {
                        finish();
                        ToastUtils.showShortToast(context, "评价异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    ToastUtils.showShortToast(context, "评价异常");
                }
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
}
