/*
 * A settings screen with two rows: the first opens SettingPayPwdActivity and closes this screen,
 * and the second pops up a PayPwdDialog that collects a payment password. When the dialog reports
 * finished input, it is dismissed and validatePayPwd posts the hashed password, the user's dbid
 * and signed app credentials to the checkpaypassword endpoint. The response's resp_code decides
 * between an alert carrying the server's resp_message and a short toast. A loading indicator shown
 * before the request is dismissed in every callback.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;
import com.pritetix.wenke.rrbtext.view.PayPwdDialog;
import com.pritetix.wenke.rrbtext.view.PwdEditText;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class  ZhiFuSheZhiActivity extends BaseActivity {

    /**
     * Found in initView and given listeners in bindEvent, so initView must run first or bindEvent
     * would dereference null.
     */
    private RelativeLayout rl_line1,rl_line2;
    /**
     * The listeners given to the builder read this field, which works because create() assigns it
     * before the user can type or cancel.
     */
    private PayPwdDialog payPwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifushezhi);

        initView();
        bindEvent();
    }

    public void initView(){


        rl_line1 = (RelativeLayout)findViewById(R.id.rl_line1);
        rl_line2 = (RelativeLayout)findViewById(R.id.rl_line2);

    }

    public void bindEvent(){



        rl_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ZhiFuSheZhiActivity.this, SettingPayPwdActivity.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so leaving the password setup
                // screen does not return here.
                finish();

            }
        });

        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a new dialog and overwrites the field, so the listeners always
                // dismiss the latest one.
                PayPwdDialog.Builder customBuilder = new PayPwdDialog.Builder(ZhiFuSheZhiActivity.this);

                customBuilder.setMessage("提示内容").setMoney("").setInputFinishListener(new PwdEditText.OnInputFinishListener() {
                    @Override
                    public void onInputFinish(String password) {

                        // The dialog is closed before the request starts, leaving only the loading
                        // indicator visible while the server answers.
                        payPwdDialog.dismiss();

                        validatePayPwd(password);

                    }
                }).setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payPwdDialog.dismiss();
                    }
                });
                payPwdDialog = customBuilder.create();
                payPwdDialog.show();

            }
        });
    }


    public void validatePayPwd(String pwd){

        RequestParams params = new RequestParams(Constants.URL+"/app/user/checkpaypassword");

        // 设置请求的header***********************************************************************************
        params.addHeader("Content-Type","application/x-www-form-urlencoded");

        // Epoch milliseconds as a decimal string; the same value is sent as timestamp and hashed
        // into sign, so both must come from this one read.
        String timestamp = System.currentTimeMillis()+"";

        params.addHeader("Content-Type","application/x-www-form-urlencoded");

        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        // sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that order;
        // APP_SECRET itself is not sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userdbid",app.getUser_2().getDbid());

        // Only the MD5 of the entered password is sent, not the typed text.
        params.addParameter("paypas",MD5Util.md5(pwd));

        showLoad("请稍后");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("LoginActivity", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any resp_code other than exactly "000000" shows the alert. A missing
                    // resp_code key makes getString throw, which the catch below handles.
                    if(!"000000".equals(jsonObject.getString("resp_code"))){
                        showAlert("支付密码错误",jsonObject.getString("resp_message"),1, new MyAlertDialog.MyAlertDialogListener() {
                            @Override
                            public void dialogClosed() {

                            }
                        });
                    } else {
                        ToastUtils.showShortToast(ZhiFuSheZhiActivity.this, "设置成功");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ZhiFuSheZhiActivity.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();
                }

                dismissLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();

                Toast.makeText(ZhiFuSheZhiActivity.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();

                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");

                Toast.makeText(ZhiFuSheZhiActivity.this,"发布失败，请重试",Toast.LENGTH_SHORT).show();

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
