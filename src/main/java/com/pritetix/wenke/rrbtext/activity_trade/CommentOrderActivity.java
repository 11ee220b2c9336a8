/*
 * Lets the user rate a completed deal and submit a written review for it. onCreate reads the deal
 * code from the launching intent, binds the views, then arms the submit button. Each tap copies
 * the star rating and trimmed text into fields and posts them through getTiJiao. A response whose
 * resp_code is "000000" returns RESULT_OK and closes the screen. Any other code, an unparsable
 * body or a network error shows a failure toast and keeps the screen open.
 */
package com.pritetix.wenke.rrbtext.activity_trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentOrderActivity extends BaseActivity {
    private RatingBar rb_normal1;
    private ClearEditText et_message;
    private TextView tijiao;
    /**
     * Star value read at tap time; the same number is sent as all three scores.
     */
    private float rating;
    private String content;
    private BaseActivity activity;
    private Context context;
    private static final String TAG = "CommentOrder";
    private Intent intent;
    private String dealCode;//成交订单编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        activity = this;
        context = this;
        intent = getIntent();
        // No check is made here, so a missing extra leaves dealCode null.
        dealCode = intent.getStringExtra("dealCode");
        initView();
        // initGO must follow initView because it attaches the listener to tijiao, which initView
        // looks up.
        initGO();

    }

    private void initGO() {
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read on every tap, so a retry after a failure sends the current stars
                // and text.
                rating = rb_normal1.getRating();
                content = et_message.getText().toString().trim();
                getTiJiao();
            }
        });
    }

    private void initView() {
        tijiao = (TextView) findViewById(R.id.tijiao);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        rb_normal1 = (RatingBar) findViewById(R.id.rb_normal1);
    }

    /**
     *  交易提交评价
     *  dealCode	订单成交编号
     */
    private void getTiJiao() {
        // The loading indicator shown here is dismissed from each callback below.
        activity.showLoad("正在加载");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Constants.URL + "/app/msgHandle/helpevaluate");
        Log.d("连接借口？？？", "" + params);
        // The millisecond timestamp is added to the request as a parameter and is also fed into
        // the signature.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of type, timestamp, app id and secret concatenated in that
        // order, so it must use the same type and timestamp values as the parameters above.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("dealCode", dealCode);
        params.addParameter("content", content);
        // One rating fills conform, attitude and payRate alike; for example, 4.0 stars sends 4.0
        // for each.
        params.addParameter("conform", rating);
        params.addParameter("attitude", rating);
        params.addParameter("payRate", rating);
        params.addParameter("evaluateType", 0);
        // With no logged-in user the id is sent as an empty string rather than left out.
        if (activity.app.getUser_2()==null) {
            params.addParameter("userDbid", "");
        }else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("交易评价-成功请求的结果", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws if resp_code is missing, which lands in the catch and shows
                    // the failure toast.
                    String resp_code = jsonObject.getString("resp_code");
                    if (resp_code.equals("000000")) {
                        // The launching intent is handed back, so the caller receives the same
                        // extras it started with, including dealCode.
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtils.showLongToast(CommentOrderActivity.this, "评价失败,请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(CommentOrderActivity.this, "评价失败,请稍后再试");
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error shows the failure toast and removes the loading indicator.
                Log.d("交易评价-第二个", "" + throwable);
                throwable.printStackTrace();
                ToastUtils.showLongToast(CommentOrderActivity.this, "评价失败,请稍后再试");
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // A cancelled request shows no toast and only clears the loading indicator.
                Log.d("交易评价-第三个", "" + e);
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
