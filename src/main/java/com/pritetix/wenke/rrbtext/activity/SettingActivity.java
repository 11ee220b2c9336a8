/*
 * Hosts the settings screen, where each row opens another screen or runs an action, plus a logout
 * button. initView looks up the views and shows the pay-password row rl_lineNew4 only while the
 * shared app user has no pay password, meaning getIsPay() is not 1. bindEvent then attaches one
 * click listener per row. Setting a pay password runs through SettingPayPwdActivity with request
 * code 1, and a RESULT_OK return makes onActivityResult check the flag again and hide the row.
 * Logout and the back key both end the screen with result code 1 and the launching intent.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.im.android.api.JMessageClient;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.wight.DataCleanManager;
import com.umeng.socialize.UMShareAPI;

public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";
    /**
     * Row views looked up in initView; bindEvent gives each one its click listener.
     */
    private RelativeLayout rl_lineNew1,rl_line4, rl_line5, rl_lineNew2, rl_line6, rl_line7, rl_line8, rl_line9,rl_lineNew4;
    private Button btn_logout;
    /**
     * The intent that started this screen, handed back through setResult on logout and on back.
     */
    private Intent intent;
    private ConfirmDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        intent = getIntent();
        // initView must run first, because bindEvent sets listeners on the views it looks up, and
        // those fields would still be null otherwise.
        initView();
        bindEvent();
    }

    public void initView() {
        rl_lineNew1 = (RelativeLayout) findViewById(R.id.rl_lineNew1);
        rl_lineNew2 = (RelativeLayout) findViewById(R.id.rl_lineNew2);
        rl_lineNew4 = (RelativeLayout) findViewById(R.id.rl_lineNew4);
        rl_line4 = (RelativeLayout) findViewById(R.id.rl_line4);
        rl_line5 = (RelativeLayout) findViewById(R.id.rl_line5);
        rl_line6 = (RelativeLayout) findViewById(R.id.rl_line6);
        rl_line7 = (RelativeLayout) findViewById(R.id.rl_line7);
        rl_line8 = (RelativeLayout) findViewById(R.id.rl_line8);
        rl_line9 = (RelativeLayout) findViewById(R.id.rl_line9);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        // isPay 1 is the value SettingPayPwdActivity sets once the server accepts a new pay
        // password; with no user loaded the row is shown.
        if(app.getUser_2()!=null&&app.getUser_2().getIsPay()==1){
            rl_lineNew4.setVisibility(View.GONE);
        }else{
            rl_lineNew4.setVisibility(View.VISIBLE);
        }
    }

    public void bindEvent() {
        rl_lineNew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MdifyDengLuActivity.class);
                startActivity(intent);
            }
        });
        rl_lineNew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening AlterModeActivity needs an existing pay password; without one the user
                // only gets a toast asking them to set it first.
                if (app.getUser_2()!=null&&app.getUser_2().getIsPay()==1) {
                    Intent intent = new Intent(SettingActivity.this, AlterModeActivity.class);
                    intent.putExtra("paylogin", true);
                    startActivity(intent);
                }else{
                    ToastUtils.showShortToast(SettingActivity.this,"请先设置支付密码");
                }
            }
        });
        rl_lineNew4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingActivity.this,SettingPayPwdActivity.class);
                // Request code 1 is what onActivityResult matches to refresh this row after the
                // password is saved.
                startActivityForResult(intent,1);
            }
        });
        rl_line4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanManager.cleanApplicationData(SettingActivity.this);//清除缓存
            }
        });
        rl_line5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, XiaoXiTuiSongActivity.class));
            }
        });
        rl_line6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingActivity.this,RRBGYActivity.class);
                startActivity(intent);
            }
        });
        rl_line7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingActivity.this,Welcome03Activity.class);
                intent.putExtra("webUrl","https://www.app-home.example");
                intent.putExtra("zt","");
                intent.putExtra("title","有需要,仁人帮");
                startActivity(intent);
            }
        });
        rl_line8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a broadcast with action CHECK_UPDATA and isAuto false; this click does
                // nothing else itself.
                Intent intent = new Intent("CHECK_UPDATA");
                intent.setPackage(getPackageName()); // 清单中注册的接收者只收得到指明本应用的广播
                intent.putExtra("isAuto", false);
                sendBroadcast(intent);
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the messaging session and push state, marks the app as not registered, and
                // drops both the in-memory user and the stored dbid before returning. The back key
                // returns the same result code 1, so the code alone does not tell the caller
                // whether the user logged out.
                JMessageClient.logout(); //退出推送
                app.clearJpush();
                app.isReg=false;
                app.setUser(null);
                app.getSpUtil().setUserDbid(null);
                setResult(1, intent);
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, whatever its request code, before this screen's
        // own check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==RESULT_OK){
            // isPay is read again because SettingPayPwdActivity sets it to 1 on success; if it is
            // still not 1, the row is made INVISIBLE and keeps its space in the layout.
            if(app.getUser_2()!=null&&app.getUser_2().getIsPay()==1){
                rl_lineNew4.setVisibility(View.GONE);
            }else{
                rl_lineNew4.setVisibility(View.INVISIBLE);
            }

        }
    }
    @Override
    public void onBackPressed() {
        // Uses the same result code 1 and launching intent as logout.
        setResult(1, intent);
        finish();
        super.onBackPressed();
    }
}
