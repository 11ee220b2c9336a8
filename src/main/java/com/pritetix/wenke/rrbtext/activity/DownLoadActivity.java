/*
 * Dialog-style screen that confirms an app update for the URL passed as extra "updataUrl". Cancel
 * closes it. OK also closes it when there is no URL; otherwise it consults CheckPermission for
 * WRITE_EXTERNAL_STORAGE and either launches PermissionActivity for a result or starts
 * UpdataService with the URL and closes. A PERMISSIONS_DENIED result for that request closes the
 * screen.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.public_class.CheckPermission;
import com.pritetix.wenke.rrbtext.public_class.PermissionActivity;
import com.pritetix.wenke.rrbtext.service.UpdataService;

public class DownLoadActivity extends BaseActivity {

    /**
     * Ties the permission request to the check in onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    RelativeLayout rl_cancle, rl_ok;
    String updataUrl;
    static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private CheckPermission checkPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkPermission = new CheckPermission(this);
        // Content is set after requestWindowFeature, which must be called before any content is
        // added. The window is then stretched to fill its parent.
        setContentView(R.layout.activity_download);
        // 设置宽高充满父布局
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rl_cancle = (RelativeLayout) findViewById(R.id.rl_cancle);
        rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);
        updataUrl = getIntent().getStringExtra("updataUrl");

        rl_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (updataUrl == null) {
                    finish();
                } else {
                    // A true result from permissionSet sends the user to PermissionActivity; false
                    // starts the download service and closes this screen.
                    if (checkPermission.permissionSet(PERMISSION)) {

                        startPermissionActivity();

                    } else {
                        // 开启service更新app
                        Intent i = new Intent(DownLoadActivity.this, UpdataService.class);
                        i.putExtra("updataUrl", updataUrl);
                        startService(i);

                        finish();
                    }


                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void startPermissionActivity() {
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSION);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }
}
