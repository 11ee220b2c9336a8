/*
 * Resets a forgotten password by phone. The user enters an 11-digit number, requests an SMS code
 * through SMSSender, types the code back with a new password, and the screen posts the phone and
 * an MD5 of the password to the reset endpoint, closing on success. The code SMSSender returns is
 * kept in smsCode and compared locally before any request is sent, and editing the phone number
 * discards it. A background countdown thread and the main-thread handler share the volatile time
 * and countGen fields to show the wait label and bring back the send button after RETRY_INTERVAL
 * seconds.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SMSSender;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LossPwdActivity extends BaseActivity{

    private static String TAG = "LossPwdActivity.class";
    /**
     * Seconds the send button stays hidden after a successful SMS send; time is also set back to
     * this value once a countdown ends.
     */
    private static final int RETRY_INTERVAL = 60; //间隔
    private EditText et_checkcode,et_username,et_pwd;
    private TextView tv_reg;
    private TextView tv_check_send;
    private TextView tv_check_wait;
    /**
     * Remaining seconds, written both by the countdown thread and by the UI thread (a phone edit
     * sets it to 0 to end a countdown early), hence volatile.
     */
    private volatile int time = RETRY_INTERVAL;
    /**
     * Generation number of the latest countdown; each countDown call takes the next value, and a
     * thread whose value no longer matches stops without touching the UI.
     */
    private volatile int countGen = 0;
    /**
     * Sentinel meaning no code has been received; the check in tv_reg's handler compares smsCode
     * against it, so typing six dashes as the code cannot pass.
     */
    private String smsCode = "------";
    private ImageView img_clearpwd;
    /**
     * True while the password is shown as plain text; flipped by taps on img_clearpwd.
     */
    boolean ismima = false;

    /**
     * Created while the activity is constructed on the main thread, so messages posted by the
     * countdown thread are handled on the UI thread, where views may be changed. Message 1 shows
     * the wait label with the current seconds; message 2 means the countdown is over, so it hides
     * the label and shows the send button again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    tv_check_wait.setVisibility(View.VISIBLE);
                    tv_check_wait.setText("(" + time + ")S");
                    break;
                case 2:
                    tv_check_wait.setVisibility(View.GONE);
                    tv_check_send.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent system bars exist only from KitKat (API 19) on, so older devices skip these
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        setContentView(R.layout.activity_losspwd);
        // initView must run before bindEvent, which attaches listeners to the views that initView
        // looks up.
        initView();
        bindEvent();
    }

    private void initView() {
        img_clearpwd = (ImageView) findViewById(R.id.img_clearpwd);
        img_clearpwd.setImageResource(R.drawable.newpassword);
        et_checkcode = (EditText) findViewById(R.id.et_checkcode);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        // The field starts masked, matching the newpassword icon and ismima being false.
        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_check_send = (TextView) findViewById(R.id.tv_checkcode_send);
        tv_check_wait = (TextView) findViewById(R.id.tv_checkcode_wait);
    }

    private void bindEvent() {
        img_clearpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between masked and plain password text and swaps the icon to match.
                if (ismima){
                    ismima = false;
                    img_clearpwd.setImageResource(R.drawable.newpassword);
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    ismima = true;
                    img_clearpwd.setImageResource(R.drawable.newpassword2);
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number drops the received code and ends a running
                // countdown. With time at 0, the thread's next time-- > 0 check fails, so it
                // resets time to RETRY_INTERVAL and sends message 2. A code must then be requested
                // again for the new number.
                smsCode = "------";
                tv_check_wait.setVisibility(View.GONE);
                tv_check_send.setVisibility(View.VISIBLE);
                time = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_check_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed number must be exactly 11 characters long before an SMS is
                // requested.
                if(et_username.getText() != null && !"".equals(et_username.getText().toString().trim()) && et_username.getText().toString().trim().length() == 11) {
                    // The send button is hidden before the request so it cannot be pressed again
                    // while SMSSender works; the fail callback brings it back.
                    tv_check_wait.setVisibility(View.VISIBLE);
                    tv_check_send.setVisibility(View.GONE);
                    SMSSender.send(et_username.getText().toString().trim(),new SMSSender.SendCallBack() {
                        @Override
                        public void onResultSuccess(String arg0) {
                            Log.d("###","onResultSuccess");
                            // The code SMSSender reports is kept for the local comparison in
                            // tv_reg's handler, and the countdown starts again from
                            // RETRY_INTERVAL.
                            smsCode = arg0;
                            time = RETRY_INTERVAL;
                            countDown();
                        }
                        @Override
                        public void onResultFail(int arg0, String arg1) {
                            Log.d("###",arg1);
                            Toast.makeText(LossPwdActivity.this,"短信系统故障，请联系管理员",Toast.LENGTH_LONG).show();
                            tv_check_wait.setVisibility(View.GONE);
                            tv_check_send.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    Toast.makeText(LossPwdActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                    et_username.setFocusable(true);
                    et_username.setFocusableInTouchMode(true);
                    et_username.requestFocus();
                }
            }
        });
        tv_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: phone, code present, code matches, password
                // present. The first failure shows a toast, focuses the field at fault and sends
                // no request.
                if(et_username.getText() != null && !"".equals(et_username.getText().toString().trim()) && et_username.getText().toString().trim().length() == 11){
                    if (et_checkcode.getText() != null && !"".equals(et_checkcode.getText().toString().trim())){
                        // The typed code must equal the one stored from the last successful send,
                        // and compareTo returns 0 only for identical strings. The sentinel test
                        // fails this step when no code has arrived or the phone number has changed
                        // since.
                        if (!"------".equals(smsCode) && smsCode.compareTo(et_checkcode.getText().toString().trim()) == 0) {
                            if (et_pwd.getText() != null && !"".equals(et_pwd.getText().toString().trim())){
                                //验证通过，重置密码
                                String timestamp = System.currentTimeMillis() + "";
                                RequestParams params = new RequestParams(Constants.URL + "/app/user/resertpassbyphone");
                                params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                                params.addParameter("type", Constants.TYPE);
                                params.addParameter("app_id", Constants.APP_ID);
                                params.addParameter("timestamp", timestamp);
                                // The signature is the MD5 of TYPE, the timestamp, APP_ID and
                                // APP_SECRET joined in that order; the timestamp sent above is the
                                // same one that goes into the hash.
                                params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                                params.addParameter("havephone", et_username.getText().toString().trim());
                                // Only an MD5 of the trimmed password is sent, not the plain text.
                                params.addParameter("password", MD5Util.md5(et_pwd.getText().toString().trim()));
                                showLoad("正在修改请稍后");
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        dismissLoad();
                                        Log.d(TAG, result);
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            // "000000" in resp_code marks success and closes the
                                            // screen. Any other code shows resp_message, and
                                            // closing that dialog puts focus on the phone field.
                                            if ("000000".equals(json.getString("resp_code"))) {
                                                finish();
                                            } else {
                                                showAlert("修改失败",json.getString("resp_message"), 1, new MyAlertDialog.MyAlertDialogListener() {
                                                    @Override
                                                    public void dialogClosed() {
                                                        et_username.setFocusable(true);
                                                        et_username.setFocusableInTouchMode(true);
                                                        et_username.requestFocus();
                                                    }
                                                });
                                            }
                                        } catch (JSONException e) {
                                            // Reached when the reply is not JSON or lacks
                                            // resp_code or resp_message.
                                            e.printStackTrace();
                                            showAlert("修改失败", "服务器数据异常，请稍后重试", 1, new MyAlertDialog.MyAlertDialogListener() {
                                                @Override
                                                public void dialogClosed() {

                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        dismissLoad();
                                        Log.d("ImageActivity", "onError");
                                        ex.printStackTrace();
                                        // A network error and a cancellation show the same
                                        // message.
                                        showAlert("注册失败", "网络错误，请稍后重试", 1, new MyAlertDialog.MyAlertDialogListener() {
                                            @Override
                                            public void dialogClosed() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {
                                        dismissLoad();
                                        Log.d("ImageActivity", "onCancelled");
                                        showAlert("注册失败", "网络错误，请稍后重试", 1, new MyAlertDialog.MyAlertDialogListener() {
                                            @Override
                                            public void dialogClosed() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinished() {
                                        // xUtils calls onFinished after success, error or cancel,
                                        // so the loading indicator is dismissed however the
                                        // request ended.
                                        dismissLoad();
                                        Log.d("ImageActivity", "onFinished");
                                    }
                                });
                            } else {
                                Toast.makeText(LossPwdActivity.this,"登录密码不能为空",Toast.LENGTH_SHORT).show();
                                et_pwd.setFocusable(true);
                                et_pwd.setFocusableInTouchMode(true);
                                et_pwd.requestFocus();
                            }
                        }
                        else {
                            Toast.makeText(LossPwdActivity.this,"验证码校验失败，请重新输入",Toast.LENGTH_SHORT).show();
                            et_checkcode.setFocusable(true);
                            et_checkcode.setFocusableInTouchMode(true);
                            et_checkcode.requestFocus();
                        }
                    } else {
                        Toast.makeText(LossPwdActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                        et_checkcode.setFocusable(true);
                        et_checkcode.setFocusableInTouchMode(true);
                        et_checkcode.requestFocus();
                    }
                } else {
                    Toast.makeText(LossPwdActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                    et_username.setFocusable(true);
                    et_username.setFocusableInTouchMode(true);
                    et_username.requestFocus();
                }
            }
        });
    }

    /**
     * Runs a one-second ticker on a new thread. Trace with time = 60: the first check passes at 60
     * and leaves 59, so the label shows "(59)S"; the last pass shows "(0)S"; the next check sees
     * 0, leaves -1 and exits. Then time is set back to 60 and the send button returns.
     */
    private void countDown(){
        // Starting a new countdown makes any older thread fail the gen check, so that thread exits
        // without resetting time or posting message 2.
        final int gen = ++countGen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (gen == countGen && time-- >0) {
                    handler.sendEmptyMessage(1);
                    try {
                        // An interrupt is ignored, and the loop goes on to its next check.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                if (gen == countGen) {
                    time = RETRY_INTERVAL;
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
}
