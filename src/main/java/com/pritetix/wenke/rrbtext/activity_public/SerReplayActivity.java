/*
 * Shows a service request's requester and requirement from the launching Intent's extras, lets the
 * user type a reply and posts it as signed form parameters. A success code returns RESULT_OK with
 * the original Intent and closes the screen. onCreate fills the views and wires the reply button
 * to send. send checks the text, shows a loading indicator and hands the outcome to an xUtils
 * callback, whose onFinished hides the indicator.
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
 * 回复一条服务请求 (分享的发布者在 ShareUudoneDetailActivity 里点"去回复"): 显示请求人和他的服务要求,
 * 写下回复发到服务器 (/app/serveInterface/replyServe), 成功后以 RESULT_OK 关闭, 请求人在
 * "进行中的服务"里看到回复并确认。
 * Bundle: msgDbid (分享), serDbid (服务请求), userface, nickname, sign, grade, createDate, content (服务要求),
 * tmpTotal, username (请求人)。
 */
public class SerReplayActivity extends BaseActivity {
    private static final String TAG = "SerReplayActivity";
    private Bundle data;
    private EditText et_words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ser_replay);
        // Every extra below is read from this Bundle with no check, so the screen must be started
        // with extras present.
        data = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_title)).setText("回复服务");
        PublicGo.setImageNew((ImageView) findViewById(R.id.touxiang), data.getString("userface"));
        ((TextView) findViewById(R.id.tv_name)).setText(data.getString("nickname"));
        ((ImageView) findViewById(R.id.iv_vip)).setImageResource(PublicGo.imgVIP(data.getInt("grade")));
        ((TextView) findViewById(R.id.tv_time)).setText(PublicGo.createDate(data.getLong("createDate")));
        ((TextView) findViewById(R.id.tv_sign)).setText(data.getString("sign"));
        ((TextView) findViewById(R.id.tv_msgtitle)).setText("服务要求: " + data.getString("content"));
        // getDouble gives 0 for a missing tmpTotal, so an absent price shows as free; a value of
        // 12.5 shows as "12.5元".
        double money = data.getDouble("tmpTotal");
        ((TextView) findViewById(R.id.tv_money)).setText(money == 0 ? "免费" : money + "元");
        et_words = (EditText) findViewById(R.id.et_words);
        et_words.setHint("写下给" + data.getString("nickname") + "的回复");
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setText("回复");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Trimmed so that a reply of only spaces counts as empty and is rejected before any
        // request is built.
        String words = et_words.getText().toString().trim();
        if (words.isEmpty()) {
            ToastUtils.showShortToast(this, "回复不能为空！");
            return;
        }
        RequestParams params = new RequestParams(Constants.URL + "/app/serveInterface/replyServe");
        // One millisecond value feeds both the timestamp parameter and the sign hash, so both must
        // come from this variable.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // sign is the MD5 of type, timestamp, app id and app secret joined in that order; the
        // parameters carry every part except the secret.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // A logged-in user is required here, since its dbid identifies who is replying.
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("msgDbid", data.getString("msgDbid"));
        // The request key is serveDbid, while the extra is read as serDbid.
        params.addParameter("serveDbid", data.getString("serDbid"));
        params.addParameter("words", words);
        showLoad("正在提交");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only resp_code "000000" counts as success; any other code shows the server's
                    // resp_message and keeps the screen open so the user can send again.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        ToastUtils.showShortToast(SerReplayActivity.this, "回复成功");
                        // The caller gets back the same Intent it started this screen with, extras
                        // unchanged.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.showShortToast(SerReplayActivity.this, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks resp_code is only logged; no toast appears
                    // and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortToast(SerReplayActivity.this, "网络错误稍后再试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the loading
                // indicator is dismissed on every path.
                dismissLoad();
            }
        });
    }
}
