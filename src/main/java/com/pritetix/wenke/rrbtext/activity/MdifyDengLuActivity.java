/*
 * Lets the signed-in user set a new password. The save button's listener checks that the trimmed
 * input is 6 to 20 characters long, then builds a signed form POST carrying the user's dbid, phone
 * and the MD5 of the new password, and passes it to sendRequest. When the server returns its
 * success code, the stored user and saved dbid are cleared, the login screen opens and this
 * activity finishes; any other code shows the server's message. initView must run before
 * initOnClick, because the listener is attached to the button that initView looks up.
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
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MdifyDengLuActivity extends BaseActivity {

    private static final String TAG = "MdifyDengLuActivity";
    private EditText tv_newpwd;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdify_deng_lu);
        initView();
        initOnClick();
    }

    private void initOnClick() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input gets a prompt instead of a request.
                if (tv_newpwd.getText()!=null && !tv_newpwd.getText().toString().trim().equals("")){
                    // The length counts the trimmed text, so "  abc  " has length 3.
                    int len = tv_newpwd.getText().toString().trim().length();
                    // Bounds are inclusive: 6 and 20 characters pass, while 5 and 21 show the
                    // format toast.
                    if (len<=20 && len>=6){
                        RequestParams requestParams = new RequestParams(Constants.URL + "/app/user/updatepassword");
                        // The one timestamp string feeds both the timestamp field and the sign, so
                        // the two always agree.
                        String time = System.currentTimeMillis()+"";
                        requestParams.addHeader("Content-Type","application/x-www-form-urlencoded");
                        requestParams.addParameter("type", Constants.TYPE);
                        requestParams.addParameter("app_id",Constants.APP_ID);
                        requestParams.addParameter("timestamp",time);
                        // The sign is the MD5 of TYPE, time, APP_ID and APP_SECRET joined in that
                        // order; the secret itself is never sent as a parameter.
                        requestParams.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
                        // dbid and phone are read from the user held by app, so that user must be
                        // loaded before the button is pressed.
                        requestParams.addParameter("dbid",app.getUser_2().getDbid());
                        requestParams.addParameter("iden",2);
                        requestParams.addParameter("havephone",app.getUser_2().getPhone());
                        // Only the MD5 of the trimmed password is sent.
                        requestParams.addParameter("password",MD5Util.md5(tv_newpwd.getText().toString().trim()));

                        sendRequest(requestParams);

                    }else{
                        Toast.makeText(MdifyDengLuActivity.this, "密码(6-20位数字或字母组成)", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(MdifyDengLuActivity.this, "请先输入新密码后提交", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Posts the params with xUtils and turns the JSON reply into a screen change or a toast; each
     * callback calls dismissLoad.
     */
    public void sendRequest(RequestParams requestParams) {
        Log.d("ModifyPwd:",requestParams.getUri());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG,result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success requires resp_code to be exactly "000000". A body that is not JSON
                    // or lacks resp_code throws and falls into the catch below.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        // The user and saved dbid are cleared before LoginActivity opens, so the
                        // old session is gone and a fresh login with the new password is needed.
                        app.setUser(null);
                        app.getSpUtil().setUserDbid(null);
                        Intent intent = new Intent(MdifyDengLuActivity.this,LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(MdifyDengLuActivity.this, "密码修改成功，请重新登陆", Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Toast.makeText(MdifyDengLuActivity.this, jsonObject.getString("resp_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MdifyDengLuActivity.this, "服务器返回异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        tv_newpwd = (EditText) findViewById(R.id.tv_newpwd);
        btn_save = (Button) findViewById(R.id.btn_save);
    }
}
