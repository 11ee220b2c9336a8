/*
 * Lets the user set a payment password by typing it twice and sending it to the server's
 * savepaypassword endpoint. The save button checks three things in order: the first entry is not
 * blank, the second is not blank, and both match after trimming. A toast names the first check
 * that fails. Only after all three pass does it post a signed form request with the user's dbid
 * and the MD5 of the trimmed password. On response code 000000 it sets the shared user's isPay to
 * 1 and finishes with RESULT_OK, which the settings screen uses to hide its pay-password row.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.PwdEditText;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingPayPwdActivity extends BaseActivity {
    private static String TAG="SettingPayPwdActivity";
    private PwdEditText pet_newpwd,pet_reppwd;
    /**
     * The launching intent, returned with RESULT_OK once the server accepts the password.
     */
    private Intent intent;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpaypwd);
        intent=getIntent();
        initView();
        bindEvent();
    }

    public void initView(){
        pet_newpwd=(PwdEditText)findViewById(R.id.pet_newpwd);
        pet_reppwd=(PwdEditText)findViewById(R.id.pet_reppwd);
        btn_save=(Button)findViewById(R.id.btn_save);
    }

    public void bindEvent(){
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pet_newpwd.getText()!=null&&!pet_newpwd.getText().toString().trim().equals("")){
                    if(pet_reppwd.getText()!=null&&!pet_reppwd.getText().toString().trim().equals("")){
                        // Both entries are compared after trimming, so "1234 " and "1234" count as
                        // equal. The trimmed value is also the one that gets hashed.
                        if(pet_reppwd.getText().toString().trim().equals(pet_newpwd.getText().toString().trim())){
                            //请求服务器
                            RequestParams params = new RequestParams(Constants.URL + "/app/user/savepaypassword");
                            // The current time in milliseconds as a string; it is sent as a
                            // parameter and also goes into the sign.
                            String timestap=System.currentTimeMillis()+"";
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            params.addParameter("type", Constants.TYPE);
                            params.addParameter("app_id", Constants.APP_ID);
                            params.addParameter("timestamp", timestap);
                            // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined
                            // with no separators. With type "A", timestamp "123" and app id "B",
                            // the hash input starts "A123B", followed by the secret. The secret
                            // itself is never sent as a parameter.
                            String sign=Constants.TYPE+timestap+Constants.APP_ID+Constants.APP_SECRET;
                            sign= MD5Util.md5(sign);
                            params.addParameter("sign", sign);
                            params.addParameter("dbid", app.getUser_2().getDbid());
                            // Only the MD5 of the trimmed password is sent, not the typed text.
                            params.addParameter("paypassword", MD5Util.md5(pet_newpwd.getText().toString().trim()));
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.d(TAG, result);
                                    try {
                                        JSONObject jsonObject=new JSONObject(result);
                                        // getString throws if the body is not JSON or has no
                                        // resp_code; the catch below then shows the failure toast.
                                        String respCode=jsonObject.getString("resp_code");
                                        if(respCode.equals("000000")){
                                            // Updates the in-memory user so that the settings
                                            // screen's isPay check reads 1 without fetching the
                                            // user again.
                                            app.getUser_2().setIsPay(1);//设置成功修改对象的支付状态
                                            // RESULT_OK with the launching intent is what
                                            // SettingActivity.onActivityResult waits for under
                                            // request code 1.
                                            setResult(RESULT_OK,intent);
                                            finish();
                                            Toast.makeText(SettingPayPwdActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
                                        }else{
                                            // Any other code shows the server's resp_message and
                                            // leaves the screen open so the user can try again.
                                            Toast.makeText(SettingPayPwdActivity.this,jsonObject.getString("resp_message"),Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(SettingPayPwdActivity.this,"设置失败",Toast.LENGTH_SHORT).show();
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
                        }else{
                            ToastUtils.showShortToast(SettingPayPwdActivity.this,"两次密码不一致");
                        }
                    }else{
                        ToastUtils.showShortToast(SettingPayPwdActivity.this,"请输再次入支付支付密码");
                    }
                }else{
                    ToastUtils.showShortToast(SettingPayPwdActivity.this,"请输入支付支付密码");
                }
            }
        });
    }
}
