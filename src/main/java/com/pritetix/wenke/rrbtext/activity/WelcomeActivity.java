/*
 * Counts down on the first splash screen and then chooses the next screen. onCreate posts runnable
 * after one second; each run sends mHandler a message whose what is the remaining count, re-posts
 * itself and decrements count, and once count is 0 it sends message 0 instead. Message 0 either
 * shows a dialog leading to PermissionActivity, or uses the first-load flag to pick
 * FirstLoadActivity or Welcome02Activity. The dialog path and onActivityResult pick
 * FirstLoadActivity or MainActivity instead. Skipping removes runnable and opens MainActivity
 * directly.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.app.MyApplication;
import com.pritetix.wenke.rrbtext.dialog.ConfirmWolcmeDialog;
import com.pritetix.wenke.rrbtext.public_class.CheckPermission;
import com.pritetix.wenke.rrbtext.public_class.PermissionActivity;

public class WelcomeActivity extends Activity {
    public static String TAG = "WelcomeActivity";

    private TextView welcome_tv_time;
    private int count = 3;
    /**
     * Passed to PermissionActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    private ConfirmWolcmeDialog confirmDialog;
    private MyApplication app;
    private CheckPermission checkPermission;
    // 所需的全部权限
    static final String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,//定位
            Manifest.permission.CAMERA,//拍照
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//SD卡
            Manifest.permission.RECORD_AUDIO//录音
    };

    //创建handler对象 更新界面
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//接收消息
            Log.d(TAG, "===" + msg.what);
            // The default branch handles the tick messages and reads the field count, which
            // runnable has already decremented, so the text shows 2, 1, 0 at one, two and three
            // seconds while msg.what logs 3, 2, 1.
            switch (msg.what) {
                default:
                    welcome_tv_time.setText(count + "");
                    break;
                case 0:
                    // Message 0 arrives about four seconds after onCreate; when
                    // permissionSet(PERMISSION) returns true the dialog is shown, otherwise the
                    // first-load flag picks the next screen.
                    mHandler.removeCallbacks(runnable);
                    if (checkPermission.permissionSet(PERMISSION)) {
                        initQuanxian();
                    } else {
                        Intent intent = new Intent();
                        boolean firLoad = app.getSpUtil().getFirstLoad();
                        if (firLoad) {
                            intent.setClass(WelcomeActivity.this, FirstLoadActivity.class);
                        } else {
                            intent.setClass(WelcomeActivity.this, Welcome02Activity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // At 0 nothing is re-posted, so message 0 is sent once and the chain of ticks ends.
            if (count == 0) {
                mHandler.sendEmptyMessage(0);
            } else {

                mHandler.sendEmptyMessage(count);
                mHandler.postDelayed(this, 1000);
                count--;
            }
            Log.d(TAG, "run: " + count);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_welcome);
        app = (MyApplication) getApplication();
        checkPermission = new CheckPermission(this);
        welcome_tv_time = (TextView) findViewById(R.id.welcome_tv_time);

        mHandler.postDelayed(runnable, 1000); // 一秒后开始倒计时
        Log.d(TAG, "onCreate");
        Log.d(TAG, " task.execute");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing runnable here means no tick runs and no navigation starts after the screen is
        // destroyed.
        mHandler.removeCallbacks(runnable);
    }

    //跳过
    public void doClick(View view) {
        Log.d(TAG, "doClick");
        // Removing runnable first keeps the countdown from also navigating; skip repeats the
        // removal.
        mHandler.removeCallbacks(runnable);
        skip();
    }

    private void skip() {
        Log.d(TAG, "skip");
        mHandler.removeCallbacks(runnable);
        // Skip bypasses both the permission dialog and the first-load check.
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void initQuanxian() {
        ConfirmWolcmeDialog.Builder customBuilder = new ConfirmWolcmeDialog.Builder(WelcomeActivity.this);
        customBuilder
                .setOkBtn("下 一 步")
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check is repeated on the button press: true starts
                        // PermissionActivity for a result, otherwise the first-load flag chooses
                        // FirstLoadActivity or MainActivity, and the dialog is dismissed in both
                        // cases.
                        if (checkPermission.permissionSet(PERMISSION)) {
                            startPermissionActivity();
                        } else {
                            Intent intent = new Intent();
                            boolean firLoad = app.getSpUtil().getFirstLoad();
                            if (firLoad) {
                                intent.setClass(WelcomeActivity.this, FirstLoadActivity.class);
                            } else {
                                intent.setClass(WelcomeActivity.this, MainActivity.class);
                            }
                            startActivity(intent);
                            finish();
                        }
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }

    private void startPermissionActivity() {
        PermissionActivity.startActivityForResult(WelcomeActivity.this, REQUEST_CODE, PERMISSION);
    }

    /**
     * 权限请求返回后进行跳转页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A denied result and every other result route the same way: FirstLoadActivity when
        // getFirstLoad() is true, MainActivity otherwise.
        if (requestCode == REQUEST_CODE && resultCode == PermissionActivity.PERMISSIONS_DENIED) {
            Intent intent = new Intent();
            boolean firLoad = app.getSpUtil().getFirstLoad();
            if (firLoad) {
                intent.setClass(WelcomeActivity.this, FirstLoadActivity.class);
            } else {
                intent.setClass(WelcomeActivity.this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            boolean firLoad = app.getSpUtil().getFirstLoad();
            if (firLoad) {
                intent.setClass(WelcomeActivity.this, FirstLoadActivity.class);
            } else {
                intent.setClass(WelcomeActivity.this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
