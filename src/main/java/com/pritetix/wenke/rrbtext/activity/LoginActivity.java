/*
 * Login screen that checks the account and password fields, posts a signed form to the login
 * endpoint through xUtils, and on a success code turns the returned data object into a User stored
 * on the app and in preferences before finishing with result 1. Side controls toggle password
 * visibility, clear both fields, open registration or password recovery, and start a WeChat
 * authorization through the UMeng share API that only reports its outcome in toasts. Saved account
 * and password fill the fields on create; after registration returns RESULT_OK the saved account
 * is refilled and the password field is emptied.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {
    private static String TAG="LoginActivity";
    private TextView tv_reg;
    private TextView tv_login,tv_loss;
    private EditText et_zh,et_pwd;
    private ImageView img_clearusername,img_clearpwd;
    /**
     * True while the password is shown as plain text; starts false to match the masked icon set on
     * img_clearpwd in onCreate.
     */
    boolean ismima=false;
    private Intent intent;
    private RelativeLayout rl_weixin;
    /**
     * Every callback only shows a toast; the returned map is not used to sign the user in.
     */
    private UMAuthListener umAuthListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars are requested only from API 19, where these
        // window flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//4.4

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }

        setContentView(R.layout.activity_login);

        // Kept so the success path can return it through setResult.
        intent=getIntent();

        img_clearpwd=(ImageView)findViewById(R.id.img_clearpwd);
        img_clearusername=(ImageView)findViewById(R.id.img_clearusername);
        img_clearpwd.setImageResource(R.drawable.newpassword);

        // Each tap flips ismima, swaps the icon and switches between plain and masked text; et_pwd
        // is assigned further down in onCreate, but clicks only arrive after onCreate returns, so
        // it is set by then.
        img_clearpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(!ismima){
                    ismima=true;
                    img_clearpwd.setImageResource(R.drawable.newpassword2);

                    //设置EditText文本为可见的
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    ismima=false;
                    img_clearpwd.setImageResource(R.drawable.newpassword);
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


       et_pwd=(EditText)findViewById(R.id.et_pwd);
       et_zh=(EditText)findViewById(R.id.et_zh);
        tv_reg=(TextView)findViewById(R.id.tv_reg);
        tv_login=(TextView)findViewById(R.id.tv_login);


        et_zh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                // The clear button shows only when the account text is non-empty and the editable
                // carries at least one input filter; otherwise the button is hidden and the
                // password is wiped, so emptying the account also empties the password.
                if (editable.length() != 0 && editable.getFilters().length!=0) {

                    img_clearusername.setVisibility(View.VISIBLE);

                } else {

                    et_pwd.setText("");
                    img_clearusername.setVisibility(View.GONE);

                }



            }
        });


        img_clearusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptying et_zh fires afterTextChanged with empty text, which hides the clear
                // button.
                et_zh.setText("");
                et_pwd.setText("");
            }
        });


        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The account is checked before the password, both after trimming; whichever is
                // blank gets a toast and focus, and no request is sent.
                if (et_zh.getText() != null && !et_zh.getText().toString().trim().equals("")) {

                    if (et_pwd.getText() != null && !et_pwd.getText().toString().trim().equals("")) {

                        RequestParams params = new RequestParams(Constants.URL +"/app/loginInterface");
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

                        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in
                        // that order; with the millisecond timestamp sent alongside, any change to
                        // the order or pieces yields a different hash.
                        String timestamp = System.currentTimeMillis() + "";
                        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        params.addParameter("type", Constants.TYPE);
                        params.addParameter("app_id", Constants.APP_ID);
                        params.addParameter("timestamp", timestamp);
                        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                        params.addParameter("username", et_zh.getText().toString().trim());
                        // The password leaves the device as the MD5 of its trimmed text, not as
                        // typed.
                        params.addParameter("password", MD5Util.md5(et_pwd.getText().toString().trim()));

                        // dismissLoad is called on every outcome below, and onFinished calls it
                        // again, since xUtils invokes onFinished after success, error or cancel.
                        showLoad("正在登录...");

                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                Log.d("LoginActivity", json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // Only resp_code "000000" counts as success; any other code
                                    // shows the server's resp_message and the screen stays open.
                                    if ("000000".equals(jsonObject.getString("resp_code"))) {

                                        // Fields read with plain get calls throw JSONException
                                        // when absent, which lands in the catch and shows the
                                        // failure toast; only the keys guarded with has() fall
                                        // back to "" or 0.
                                        JSONObject userJo = jsonObject.getJSONObject("data");
                                        User user = new User();
                                        user.setDbid(userJo.getString("dbid"));
                                        user.setCreateDate(userJo.getLong("createDate"));
                                        user.setPhone(userJo.getString("phone"));
                                        user.setUsername(userJo.getString("username"));
                                        user.setUrlImg(userJo.getString("urlImg"));
                                        user.setAge(userJo.getInt("age"));
                                        user.setBirthday(userJo.getLong("birthday"));
                                        user.setSex(userJo.getInt("sex"));
                                        user.setStatus(userJo.getInt("status"));

                                        user.setQrCode(userJo.getString("qrCode"));
                                        user.setRrb(userJo.getInt("rrb"));
                                        user.setNickname(userJo.getString("nickname"));
                                        // 实名认证
                                        user.setRealname(userJo.has("realname") ? userJo.getString("realname") : "");
                                        user.setIdCard(userJo.has("realname") ? userJo.getString("idCard") : "");
                                        user.setOrgName(userJo.has("realname") ? userJo.getString("orgName") : "");

                                        user.setQrCode(userJo.getString("qrCode"));
                                        user.setOrgCardId(userJo.getString("orgCardId"));
                                        user.setIsPay(userJo.getInt("isPaypassword"));
                                        user.setGrade(userJo.getInt("grade"));
                                        user.setSign(userJo.has("sign") ? userJo.getString("sign") : "");
                                        user.setIsReal(userJo.getInt("isReal"));
                                        user.setSignIn(userJo.getString("isSign"));
                                        user.setContinueTime(userJo.getString("continueTime"));

                                        user.setRmb(userJo.has("rmb") ? userJo.getDouble("rmb") : 0d);
                                        user.setCredit(userJo.has("credit") ? userJo.getInt("credit") : 0);
                                        user.setCredit2(userJo.has("partNum") ? userJo.getInt("partNum") : 0);

                                        Log.d(TAG, user.getNickname());

                                        // The saved dbid, trimmed username and trimmed password
                                        // are what onCreate reads back to pre-fill the fields next
                                        // time.
                                        app.setUser(user);
                                        app.getSpUtil().setUserDbid(user.getDbid());
                                        app.getSpUtil().setUserName(et_zh.getText().toString().trim());
                                        app.getSpUtil().setUserPwd(et_pwd.getText().toString().trim());

                                        dismissLoad();
                                        app.isReg = false;
                                        app.regJMessage();

                                        // The result code is 1, not RESULT_OK, so the caller must
                                        // compare against 1 to detect a successful login.
                                        setResult(1, intent);
                                        finish();
                                    } else {
                                        ToastUtils.showShortToast(LoginActivity.this, jsonObject.getString("resp_message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "登陆失败,请重试!", Toast.LENGTH_SHORT).show();
                                }

                                dismissLoad();


                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.d("ImageActivity", "onError");
                                ex.printStackTrace();
                                Toast.makeText(LoginActivity.this, "登陆失败,请重试!", Toast.LENGTH_SHORT).show();
                                dismissLoad();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                Log.d("ImageActivity", "onCancelled");
                                Toast.makeText(LoginActivity.this, "登陆失败,请重试!", Toast.LENGTH_SHORT).show();
                                dismissLoad();
                            }

                            @Override
                            public void onFinished() {
                                Log.d("ImageActivity", "onFinished");
                                dismissLoad();
                            }
                        });


                    } else {

                        Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                        et_pwd.setFocusable(true);
                        et_pwd.setFocusableInTouchMode(true);
                        et_pwd.requestFocus();

                    }
                } else {

                    Toast.makeText(LoginActivity.this, "请输入帐号后登录", Toast.LENGTH_SHORT).show();
                    et_zh.setFocusable(true);
                    et_zh.setFocusableInTouchMode(true);
                    et_zh.requestFocus();
                }


            }
        });


        tv_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Launched with request code 1; onActivityResult does not check the request code
                 // and reacts to any RESULT_OK.
                 Intent intent =new Intent(LoginActivity.this,RegisterActivity.class);
                startActivityForResult(intent,1);
            }
        });

        tv_loss=(TextView) findViewById(R.id.textView5);
        tv_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,LossPwdActivity.class);
                startActivity(intent);
            }
        });
        //微信登录
        rl_weixin=(RelativeLayout)findViewById(R.id.rl_weixin);
        rl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doOauthVerify asks WeChat for authorization, and its outcome arrives in
                // umAuthListener.
                UMShareAPI mShareAPI = UMShareAPI.get( LoginActivity.this );
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);

            }
        });


        // A null value means nothing was saved, and the field keeps its layout text.
        String userName = app.getSpUtil().getUserName();
        String pwd = app.getSpUtil().getUserPwd();
        if (userName != null) {
            et_zh.setText(userName);
        }
        if (pwd != null) {
            et_pwd.setText(pwd);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After registration returns RESULT_OK, the saved account is put back in et_zh, and
        // whenever a saved password exists the password field is set to empty rather than filled.
        if (resultCode == RESULT_OK) {
            String userName = app.getSpUtil().getUserName();
            String pwd = app.getSpUtil().getUserPwd();
            if (userName != null) {
                et_zh.setText(userName);
            }
            if (pwd != null) {
                et_pwd.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
