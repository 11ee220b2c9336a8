/*
 * Loads one user's public profile from the server as soon as the page opens and fills the header
 * views from the reply. The request uses the same signed form scheme as the other pages: type,
 * app_id, a millisecond timestamp, and an MD5 sign over TYPE, timestamp, APP_ID and APP_SECRET.
 * The user is picked by the "dbid" intent extra.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.os.Bundle;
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
 * 个人主页: 用户 dbid 的头像、网名、等级、信用、单数和签名 (/app/getuserInterface)。
 */
public class Personage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage);
        // The loader shown here is closed only in onFinished, after any outcome.
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/getuserInterface");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign must be built from the same timestamp string sent above, or the server cannot
        // verify it.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // The caller must put the user's id in the "dbid" extra. It is sent as given.
        params.addParameter("dbid", getIntent().getStringExtra("dbid"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "000000", the data object supplies urlImg, nickname, grade, credit,
                    // partNum and sign. credit shows as, for example, "信用80", and partNum as
                    // "12单".
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        JSONObject u = jsonObject.getJSONObject("data");
                        PublicGo.setImageNew((ImageView) findViewById(R.id.touxiang), u.getString("urlImg"));
                        ((TextView) findViewById(R.id.home_help_Address)).setText(u.getString("nickname"));
                        ((ImageView) findViewById(R.id.home_help_vip)).setImageResource(PublicGo.imgVIP(u.getInt("grade")));
                        ((TextView) findViewById(R.id.credit)).setText("信用" + u.getInt("credit"));
                        ((TextView) findViewById(R.id.credit2)).setText(u.getInt("partNum") + "单");
                        ((TextView) findViewById(R.id.qianming)).setText(u.getString("sign"));
                    } else {
                        // A non-success code shows the server message and closes the page, since
                        // there is nothing to display.
                        ToastUtils.showShortToast(Personage.this, jsonObject.getString("resp_message"));
                        finish();
                    }
                } catch (Exception e) {
                    // A parse failure, including a missing key in data, leaves the views partly
                    // filled or at their layout defaults. Nothing is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike a server refusal, a network error only shows a toast and leaves the page
                // open.
                ToastUtils.showShortToast(Personage.this, "加载数据失败");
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
