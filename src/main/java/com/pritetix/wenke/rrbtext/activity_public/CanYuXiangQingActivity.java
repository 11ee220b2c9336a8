/*
 * Shows a summary of one message from the launching intent's extras, takes an optional note, and
 * posts a signed request to record the user's participation. onCreate fills the views from the
 * bundle and then calls initText. The button calls send, which builds parameters through request
 * and hands them to post. post shows a loader, parses the reply, and closes the page only when the
 * reply reports success. The labels and the submit step are protected, so they can be overridden
 * while request and post stay shared.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 参与一条求助(环境保护详情的按钮): 显示消息摘要, 写一句留言, 提交后服务器记下这次参与
 * (/app/commonInterface/savepart), 发布者在参与人列表(/app/commonInterface/getpart)里看到并确认。
 * Bundle(由详情页填写): title, name, msgdbid, userdbid(发布者), username, urlImg, grade, sign,
 * createDate, tmpTotal, partuser(参与人, 即当前用户), twoType(二级分类)。
 */
public class CanYuXiangQingActivity extends BaseActivity {

    /**
     * Tag for the raw server reply logged in post.
     */
    private static final String TAG = "CanYuXiangQing";
    /**
     * The extras bundle is read once in onCreate and read again by send when the button is
     * pressed, so it must hold every key listed above.
     */
    protected Bundle data;
    protected EditText et_words;
    protected TextView tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canyu_xiangqing);
        // The activity must be started with extras; every later read goes through this bundle.
        data = getIntent().getExtras();
        PublicGo.setImageNew((ImageView) findViewById(R.id.touxiang), data.getString("urlImg"));
        ((TextView) findViewById(R.id.tv_name)).setText(data.getString("name"));
        ((ImageView) findViewById(R.id.iv_vip)).setImageResource(PublicGo.imgVIP(data.getInt("grade")));
        ((TextView) findViewById(R.id.tv_time)).setText(PublicGo.createDate(data.getLong("createDate")));
        ((TextView) findViewById(R.id.tv_sign)).setText(data.getString("sign"));
        ((TextView) findViewById(R.id.tv_msgtitle)).setText(data.getString("title"));
        // tmpTotal is read as a long. A value of 0 shows "免费", and for example 50 shows "50元".
        long money = data.getLong("tmpTotal");
        ((TextView) findViewById(R.id.tv_money)).setText(money == 0 ? "免费" : money + "元");
        et_words = (EditText) findViewById(R.id.et_words);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // initText must run after et_words and tv_ok are found, because it sets their hint and
        // text.
        initText();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Being protected, this method can be overridden to relabel the page while keeping the same
     * submit flow.
     */
    protected void initText() {
        ((TextView) findViewById(R.id.tv_title)).setText("参与详情");
        et_words.setHint("给发布者留言(选填)");
        tv_ok.setText("我要参与");
    }

    /**
     * Builds the signed request, adds the message id, the publisher, the participant and the
     * category from the bundle, and sends it with the "参与成功" toast text.
     */
    protected void send() {
        RequestParams params = request("/app/commonInterface/savepart");
        params.addParameter("msgdbid", data.getString("msgdbid"));
        params.addParameter("userdbid", data.getString("userdbid"));
        params.addParameter("partuser", data.getString("partuser"));
        params.addParameter("twotype", data.getString("twoType"));
        // The note is trimmed. If it is left blank, an empty string is sent, since the note is
        // optional.
        params.addParameter("words", et_words.getText().toString().trim());
        post(params, "参与成功");
    }

    /** 带签名的表单请求 */
    protected RequestParams request(String path) {
        RequestParams params = new RequestParams(Constants.URL + path);
        // The same time string goes into both timestamp and the signature, so the server can
        // recompute the sign from the sent fields.
        String time = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        // The sign is the MD5 of TYPE, time, APP_ID and APP_SECRET joined in that order. Changing
        // the order or the time value makes the server reject the signature.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
        return params;
    }

    /** 提交; 成功时提示 done 并关闭, 否则提示服务器的原因 */
    protected void post(RequestParams params, final String done) {
        // The loader is closed in onFinished, which xUtils calls after success, error or cancel,
        // so every path dismisses it.
        showLoad("正在提交");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only resp_code "000000" counts as success and closes the page. Any other
                    // code shows resp_message and keeps the page open so the user can retry.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        ToastUtils.showShortToast(CanYuXiangQingActivity.this, done);
                        finish();
                    } else {
                        ToastUtils.showShortToast(CanYuXiangQingActivity.this, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or that lacks the keys, is only logged. No
                    // toast appears, and onFinished still dismisses the loader.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves the page open with the note intact.
                ToastUtils.showShortToast(CanYuXiangQingActivity.this, "网络错误稍后再试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }
}
