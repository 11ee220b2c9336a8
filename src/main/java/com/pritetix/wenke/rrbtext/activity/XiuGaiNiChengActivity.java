/*
 * Lets the user change their nickname. A tap on save checks the trimmed text and posts it to the
 * server's update-nickname endpoint. On success it copies the server's returned name into the
 * app's cached user and the JMessage profile, then closes with RESULT_OK. onCreate must run
 * initView before bindEvent, because the click listener reads et_nickname. On any rejection or
 * failure the activity stays open so the user can retry.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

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

public class XiuGaiNiChengActivity extends BaseActivity {

    private EditText et_nickname;
    private Button btn_save;

    /**
     * Holds the launching intent so that the same intent is handed back through setResult when the
     * change succeeds.
     */
    private Intent intent ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugainicheng);
        intent = getIntent() ;


        initView();
        bindEvent();
    }




    public void initView() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        btn_save = (Button) findViewById(R.id.btn_save);

    }

    public void bindEvent() {

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects the name when the trimmed text is empty, so input of only spaces, e.g. "
                // ", trims to length 0 and is refused.
                if (et_nickname.getText() == null || et_nickname.getText().toString().trim().length() < 1) {
                    ToastUtils.showShortToast(XiuGaiNiChengActivity.this, "昵称长度不正确");
                } else if(et_nickname.getText() != null && et_nickname.getText().toString().trim().length() > 7) {
                    ToastUtils.showShortToast(XiuGaiNiChengActivity.this, "昵称长度不正确");
                } else{
                    // The emoji check runs only after the length checks pass, on the same trimmed
                    // text that is later sent.
                    if (PublicGo.containsEmoji(et_nickname.getText().toString().trim())) {
                        ToastUtils.showShortToast(XiuGaiNiChengActivity.this, "昵称不能含特殊表情");
                    } else {
                        String timestamp = "" + System.currentTimeMillis();
                        RequestParams params = new RequestParams(Constants.URL + "/app/user/updatenickname");

                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET
                        // concatenated in that order. The same timestamp string is also sent as
                        // its own parameter, so both come from one currentTimeMillis call.
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                        params.addParameter("dbid", app.getUser_2().getDbid() );
                        params.addParameter("nickname", et_nickname.getText().toString().trim());

                        showLoad("正在修改请稍后");
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("ImageActivity", result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                                        // The cached nickname takes the server's "data" value
                                        // rather than the typed text, so the app shows whatever
                                        // the server returned.
                                        app.getUser_2().setNickname(jsonObject.getString("data"));
                                        UserInfo userInfo = JMessageClient.getMyInfo();
                                        // With no JMessage user signed in there is no chat profile
                                        // to update, so the activity returns at once.
                                        if (userInfo == null) {
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            userInfo.setNickname(jsonObject.getString("data"));
                                            // The activity finishes in this callback whatever
                                            // responseCode JMessage reports, so a failed
                                            // chat-profile update still reaches the caller as
                                            // RESULT_OK.
                                            JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo,  new BasicCallback() {
                                                @Override
                                                public void gotResult(int responseCode, String responseMessage) {
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    } else {
                                        // A resp_code other than "000000" shows the server's
                                        // resp_message and keeps the screen open.
                                        Toast.makeText(XiuGaiNiChengActivity.this, jsonObject.getString("resp_message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not JSON, or lacks resp_code, data or
                                    // resp_message, ends up here and shows a generic retry
                                    // message.
                                    Toast.makeText(XiuGaiNiChengActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                                }

                                dismissLoad();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.d("ImageActivity", "onError");
                                ex.printStackTrace();
                                Toast.makeText(XiuGaiNiChengActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                                dismissLoad();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                                Log.d("ImageActivity", "onCancelled");
                                Toast.makeText(XiuGaiNiChengActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                                dismissLoad();
                            }

                            @Override
                            public void onFinished() {
                                Log.d("ImageActivity", "onFinished");
                                dismissLoad();
                            }
                        });
                    }
                }
            }
        });


    }

}
