/*
 * Edits the user's personal signature. bindEvent wires the save button: the trimmed text must be 1
 * to 15 characters and pass PublicGo.containsEmoji, and it is then sent in a signed POST together
 * with the user's dbid. When the server answers "000000", the app-wide user object takes the
 * returned signature and the activity finishes with RESULT_OK and the intent that started it.
 * Other codes and failures show a toast and keep the screen open.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个性签名
 */

public class GeXingQianMingActivity extends BaseActivity {
    private EditText et_sign;
    private Button btn_save;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gexingqianming);
        this.app.addActivity(this);
        // Kept so the same intent can be returned through setResult on success.
        this.intent = getIntent();
        this.initView();
        this.bindEvent();
    }

    public void initView() {
        et_sign = (EditText) findViewById(R.id.et_sign);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    public void bindEvent() {

        //保存按钮
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length counts the trimmed text in Java chars. Example: "  hi  " counts as 2 and
                // passes; blank input counts as 0 and gets the same 15-character toast as overlong
                // input.
                if (et_sign.getText() != null && et_sign.getText().toString().trim().length() >= 1 && et_sign.getText().toString().trim().length() <= 15) {

                    //表情判断
                    if(PublicGo.containsEmoji(et_sign.getText().toString().trim())){
                        ToastUtils.showLongToast(GeXingQianMingActivity.this, "个性签名不能含特殊表情");
                    }else {
                        // The timestamp is taken once so the value sent and the value hashed into
                        // sign below are identical.
                        String timestamp = System.currentTimeMillis() + "";
                        //请求地址URL+标识
                        RequestParams params = new RequestParams(Constants.URL + "/app/user/updatesign");
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);// 接口标识
                        params.addParameter("app_id", Constants.APP_ID);// 应用 ID
                        params.addParameter("timestamp", timestamp); // 时间戳
                        // 接口签名：标识 + 时间戳 + 应用ID + 密钥
                        // Uses the same signing scheme as the other endpoints. The timestamp sent
                        // must match the one hashed.
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET)); // MD5 签名

                        // getUser_2() is dereferenced without a check, so a user must be set on
                        // app before saving.
                        params.addParameter("dbid", app.getUser_2().getDbid());
                        params.addParameter("usersign", et_sign.getText().toString().trim());

                        // dismissLoad is called in every callback below and again in onFinished,
                        // so the dialog closes on each path.
                        showLoad("正在发布请稍后");

                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("ImageActivity", result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if ("000000".equals(jsonObject.getString("resp_code"))) {


                                        // The local signature is set from the server's data field,
                                        // not from the typed text.
                                        app.getUser_2().setSign(jsonObject.getString("data"));
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // Any other code shows the server's resp_message and
                                        // leaves the input in place for another try.
                                        Toast.makeText(GeXingQianMingActivity.this, jsonObject.getString("resp_message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // On a parse failure the stack trace is only logged; the
                                    // screen stays open with no message to the user.
                                    e.printStackTrace();
                                }
                                dismissLoad();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.d("ImageActivity", "onError");
                                ex.printStackTrace();
                                Toast.makeText(GeXingQianMingActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();

                                dismissLoad();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                                Log.d("ImageActivity", "onCancelled");
                                Toast.makeText(GeXingQianMingActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();

                                dismissLoad();
                            }

                            @Override
                            public void onFinished() {
                                Log.d("ImageActivity", "onFinished");
                                dismissLoad();
                            }
                        });
                    }
                } else {
                    ToastUtils.showLongToast(GeXingQianMingActivity.this, "限制输入15个字");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }
}
