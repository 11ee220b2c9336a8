/*
 * Screen for changing either the pay password or the login password, in one of two modes chosen by
 * intent extras. In the old-password mode the user enters the old password and the new one twice.
 * In the SMS mode a code is texted to the stored phone and must be typed back. Both modes check
 * the fields locally, MD5-hash the passwords and post a signed form through sendRequest, which
 * reads the JSON reply. The countdown thread and the UI handler share the time field, and the SMS
 * callback fills smsCode, which telMode later reads.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SMSSender;
import com.pritetix.wenke.rrbtext.view.PwdEditText;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Input views come in two parallel sets: PwdEditText fields for the pay password and plain
 * EditText fields for the login password; only the set matching paylogin is shown.
 */
public class ModifyPwdActivity extends BaseActivity{
    private PwdEditText pet_oldpwd,pet_newpwd,pet_reppwd;
    private EditText tv_oldpwd;
    private EditText tv_newpwd;
    private EditText tv_reppwd;
    private TextView tv_checkcode;
    private TextView tv_checkcode_show;
    private TextView tv_checkcode_send;
    private TextView tv_notify;
    private TextView et_checkcode;
    private Button btn_save;
    private LinearLayout ll_paypwd;
    private LinearLayout ll_loginpwd;
    private LinearLayout ll_pwdmode;
    private LinearLayout ll_telmode;
    private LinearLayout ll_loginpwdmode;
    private static String TAG = "ModifyPwdActivity";
    private static final int RETRY_INTERVAL = 60;
    /**
     * Seconds left in the resend countdown; the worker thread counts it down and the handler reads
     * it on the UI thread to draw the label.
     */
    private int time=RETRY_INTERVAL;
    private Intent intent;
    /**
     * True when the pay password is being changed, false for the login password; it picks the
     * layout, the endpoint and what happens after success.
     */
    private boolean paylogin = false;
    /**
     * True selects the old-password mode and false the SMS mode; it is read from the "altermode"
     * extra, which defaults to true.
     */
    private boolean alterMode = true;
    /**
     * Holds the code returned by SMSSender once a send succeeds; the initial dashes mean no code
     * has arrived yet, so telMode rejects any input until one does.
     */
    private String smsCode = "------";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        intent = getIntent();
        paylogin = intent.getBooleanExtra("paylogin",false);
        alterMode = intent.getBooleanExtra("altermode",true);
        // initView must run before bindEvent and sendSMS, because both use the view fields it
        // fills.
        initView();
        bindEvent();
        // In SMS mode the code is sent as soon as the screen opens, so the user does not have to
        // tap send first.
        if (!alterMode){sendSMS();}
    }
    // 1: countdown tick, 2: countdown finished
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_checkcode_show.setVisibility(View.VISIBLE);
                    tv_checkcode_send.setVisibility(View.GONE);
                    tv_checkcode_show.setText("("+time+")"+"S");
                    break;
                case 2:
                    tv_checkcode_show.setVisibility(View.GONE);
                    tv_checkcode_send.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // A 1 shows the seconds left and hides the send label. A 2 restores the send label.
            super.handleMessage(msg);
        }
    };
    public void sendSMS(){
        // The countdown label replaces the send label before the result arrives, so the user
        // cannot tap send again while the request is in flight.
        tv_checkcode_show.setVisibility(View.VISIBLE);
        tv_checkcode_send.setVisibility(View.GONE);
        SMSSender.send(app.getUser_2().getPhone(), new SMSSender.SendCallBack() {
            @Override
            public void onResultSuccess(String code) {
                Log.d("###","sms sent");
                // Stores the received code for telMode to compare against and only then starts the
                // resend countdown.
                smsCode =code;
                countDown();
            }

            @Override
            public void onResultFail(int errorCode, String message) {
                Log.d("###",message);
                Toast.makeText(ModifyPwdActivity.this, "短信系统故障，请联系管理员", Toast.LENGTH_LONG).show();
                // On failure no countdown runs, so the send label comes back at once for a retry.
                tv_checkcode_show.setVisibility(View.GONE);
                tv_checkcode_send.setVisibility(View.VISIBLE);
            }
        });


    }

    private void countDown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The post-decrement makes the loop post 60 ticks showing 59 down to 0, about one
                // per second. After the last check time is -1, hence the reset below.
                while((time--)>0){
                    handler.sendEmptyMessage(1);
                    try{
                        Thread.sleep(1000);
                    }
                    catch(Exception e){}
                }
                // Resetting before message 2 means the next countdown starts again from 60.
                time=RETRY_INTERVAL;
                handler.sendEmptyMessage(2);
            }
        }).start();

    }
    public void initView(){
        ll_paypwd = (LinearLayout)findViewById(R.id.ll_paypwd);
        pet_oldpwd = (PwdEditText)findViewById(R.id.pet_oldpwd);
        pet_newpwd = (PwdEditText)findViewById(R.id.pet_newpwd);
        pet_reppwd = (PwdEditText)findViewById(R.id.pet_reppwd);
        ll_loginpwd = (LinearLayout)findViewById(R.id.ll_loginpwd);
        tv_reppwd = (EditText)findViewById(R.id.tv_reppwd);
        tv_oldpwd = (EditText)findViewById(R.id.tv_oldpwd);
        tv_newpwd = (EditText)findViewById(R.id.tv_newpwd);
        ll_pwdmode=(LinearLayout)findViewById(R.id.ll_pwdmode);
        ll_telmode=(LinearLayout)findViewById(R.id.ll_telmode);
        ll_loginpwdmode=(LinearLayout)findViewById(R.id.ll_loginpwdmode);
        tv_checkcode = (TextView)findViewById(R.id.tv_checkcode);
        tv_checkcode_show = (TextView)findViewById(R.id.tv_checkcode_show);
        tv_notify = (TextView)findViewById(R.id.tv_notify);
        // Masks the middle of the phone number: 13812345678 gives 138XXXX78, because the first
        // three characters are kept, four Xs follow, and everything from index 9 onward is
        // appended.
        tv_notify.setText("我们已发送验证码到您预留手机\n"+app.getUser_2().getPhone().substring(0,3)+"XXXX"+app.getUser_2().getPhone().substring(9));
        tv_checkcode_send = (TextView)findViewById(R.id.tv_checkcode_send);
        et_checkcode = (TextView)findViewById(R.id.et_checkcode);
        btn_save = (Button)findViewById(R.id.btn_save);
        // The pay layout uses PwdEditText fields and the login layout uses EditText fields; the
        // other layout is hidden.
        if(paylogin){
            ll_paypwd.setVisibility(View.VISIBLE);
            ll_loginpwd.setVisibility(View.GONE);
        }else{
            ll_paypwd.setVisibility(View.GONE);
            ll_loginpwd.setVisibility(View.VISIBLE);
        }
        // Old-password mode shows the password-entry sections; SMS mode shows only the phone-code
        // section.
        if (alterMode){
            ll_telmode.setVisibility(View.GONE);
            ll_pwdmode.setVisibility(View.VISIBLE);
            ll_loginpwdmode.setVisibility(View.VISIBLE);
        }
        else{
            ll_telmode.setVisibility(View.VISIBLE);
            ll_pwdmode.setVisibility(View.GONE);
            ll_loginpwdmode.setVisibility(View.GONE);
        }
    }
    public void telMode(){
        // The new and repeated password are read from whichever field set paylogin made visible.
        String newPwd = paylogin ? pet_newpwd.getText().toString().trim() : tv_newpwd.getText().toString().trim();
        String repPwd = paylogin ? pet_reppwd.getText().toString().trim() : tv_reppwd.getText().toString().trim();
        if (newPwd.equals("")){
            Toast.makeText(this,"请先输入新密码后提交",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(repPwd)){
            Toast.makeText(this,"两次密码输入不同，请重新输入",Toast.LENGTH_SHORT).show();
            return;
        }
        // The typed code must equal the code the SMS callback stored. While smsCode still holds
        // the dash placeholder, any input fails, even the placeholder itself.
        if (!"------".equals(smsCode) && smsCode.compareTo(et_checkcode.getText().toString().trim())==0) {
            //正常逻辑
            if(paylogin){
                // The signed request carries iden 2 and the phone number instead of an old
                // password. The sign is the MD5 of type, timestamp, app id and secret joined in
                // that order, with the same timestamp that is sent.
                RequestParams params = new RequestParams(Constants.URL+"/app/user/updatepaypassword");
                String timestamp = System.currentTimeMillis() + "";
                params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                params.addParameter("type", Constants.TYPE);
                params.addParameter("app_id", Constants.APP_ID);
                params.addParameter("timestamp", timestamp);
                params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                params.addParameter("dbid", app.getUser_2().getDbid());
                params.addParameter("iden",2);
                params.addParameter("havephone",app.getUser_2().getPhone());
                params.addParameter("paypassword",MD5Util.md5(pet_newpwd.getText().toString().trim()));
                sendRequest(params);
            }else{
                RequestParams params = new RequestParams(Constants.URL+"/app/user/updatepassword");
                String timestamp = System.currentTimeMillis() + "";
                params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                params.addParameter("type", Constants.TYPE);
                params.addParameter("app_id", Constants.APP_ID);
                params.addParameter("timestamp", timestamp);
                params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                params.addParameter("dbid", app.getUser_2().getDbid());
                params.addParameter("iden",2);
                params.addParameter("havephone",app.getUser_2().getPhone());
                params.addParameter("password",MD5Util.md5(tv_newpwd.getText().toString().trim()));
                sendRequest(params);
            }
        }else {
            Toast.makeText(this, "验证码校验失败，请重新输入", Toast.LENGTH_SHORT).show();
            // Makes the code field focusable and focuses it so the user can retype the code right
            // away.
            et_checkcode.setFocusable(true);
            et_checkcode.setFocusableInTouchMode(true);
            et_checkcode.requestFocus();
        }

    }
    /**
     * Validates and then posts an old-password change. The pay branch checks old, new and repeat
     * for non-blank in that order and shows one message for the first failure before comparing new
     * and repeat.
     */
    public void pwdMode(){
        if(paylogin){
            if (pet_oldpwd.getText()!=null&&!pet_oldpwd.getText().toString().trim().equals("")){
                if(pet_newpwd.getText()!=null&&!pet_newpwd.getText().toString().trim().equals("")){
                    if(pet_reppwd.getText()!=null&&!pet_reppwd.getText().toString().trim().equals("")){
                        if(!pet_reppwd.getText().toString().trim().equals(pet_newpwd.getText().toString().trim())){
                            Toast.makeText(this,"两次密码输入不同，请重新输入",Toast.LENGTH_SHORT).show();
                        }else{
                            RequestParams params = new RequestParams(Constants.URL+"/app/user/updatepaypassword");
                            String timestamp = System.currentTimeMillis() + "";
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            params.addParameter("type", Constants.TYPE);
                            params.addParameter("app_id", Constants.APP_ID);
                            params.addParameter("timestamp", timestamp);
                            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
                            params.addParameter("dbid", app.getUser_2().getDbid());
                            // iden is 1 on this path and the old pay password is sent hashed as
                            // oldpaypas.
                            params.addParameter("iden",1);
                            params.addParameter("oldpaypas",MD5Util.md5(pet_oldpwd.getText().toString().trim()));
                            params.addParameter("paypassword",MD5Util.md5(pet_newpwd.getText().toString().trim()));
                            sendRequest(params);
                        }
                    }else{
                        Toast.makeText(this,"请再次输入新密码后提交",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(this,"请先输入新密码后提交",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"请先输入原密码后提交",Toast.LENGTH_SHORT).show();
            }
        }else{
            // The login branch checks the new password and its repeat, then sends the hashed old
            // password as oldpassword along with the new one.
            String newPwd = tv_newpwd.getText().toString().trim();
            if (newPwd.equals("")){
                Toast.makeText(this,"请先输入新密码后提交",Toast.LENGTH_SHORT).show();
                return;
            }
            if (!newPwd.equals(tv_reppwd.getText().toString().trim())){
                Toast.makeText(this,"两次密码输入不同，请重新输入",Toast.LENGTH_SHORT).show();
                return;
            }
            RequestParams params = new RequestParams(Constants.URL+"/app/user/updatepassword");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("dbid", app.getUser_2().getDbid());
            params.addParameter("iden",1);
            params.addParameter("oldpassword",MD5Util.md5(tv_oldpwd.getText().toString().trim()));
            params.addParameter("password",MD5Util.md5(tv_newpwd.getText().toString().trim()));
            sendRequest(params);
        }

    }
    /**
     * Posts the form with xUtils and turns the JSON reply into UI. A resp_code of 000000 is
     * success, and any other code shows the server's resp_message.
     */
    public void sendRequest(RequestParams params){
        Log.d("ModifyPwd:",params.getUri());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        // A pay password change just closes the screen. A login password change
                        // clears the in-memory user and the saved dbid, then opens LoginActivity
                        // so the user signs in again with the new password.
                        if(paylogin){
                            finish();
                            Toast.makeText(ModifyPwdActivity.this,"密码修改成功",Toast.LENGTH_SHORT).show();
                        }else{
                            app.setUser(null);
                            app.getSpUtil().setUserDbid(null);
                            Intent intent = new Intent(ModifyPwdActivity.this,LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(ModifyPwdActivity.this,"密码修改成功，请重新登陆",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {//修改失败，显示服务端提示
                        Toast.makeText(ModifyPwdActivity.this, jsonObject.getString("resp_message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(ModifyPwdActivity.this, "服务器返回异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // dismissLoad is called from onSuccess, onError, onCancelled and onFinished, so
                // the loading indicator is dismissed however the request ends.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
    public void bindEvent(){
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save button routes by alterMode: old-password mode goes to pwdMode and SMS
                // mode to telMode.
                if(alterMode){pwdMode();}
                else{telMode();}
            }
        });
        tv_checkcode_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends the code; the label is hidden while the countdown runs, so this fires
                // only after it ends or after a failed send.
                sendSMS();
            }
        });

    }
}
