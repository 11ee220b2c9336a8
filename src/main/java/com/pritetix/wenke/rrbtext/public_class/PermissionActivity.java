/*
 * Asks for runtime permissions on behalf of a caller and reports back with a single result code. A
 * caller starts it with the static startActivityForResult, which passes the permissions as an
 * extra. onCreate finishes at once with PERMISSIONS_GRANTED when nothing is missing; otherwise it
 * asks the system, and onRequestPermissionsResult finishes with the combined outcome.
 */
package com.pritetix.wenke.rrbtext.public_class;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 申请权限的页面: 结果码 PERMISSIONS_GRANTED(0) 全部授予, PERMISSIONS_DENIED(1) 有被拒绝的
 */
public class PermissionActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A null extra counts as nothing to ask for; permissionSet is true only while some
        // permission is still denied, so its negation means all are already held.
        if (permissions == null || !new CheckPermission(this).permissionSet(permissions)) {
            setResult(PERMISSIONS_GRANTED);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int result = PERMISSIONS_GRANTED;
        // One refusal sets DENIED and a later grant does not reset it; an empty grantResults array
        // leaves the result at GRANTED.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
