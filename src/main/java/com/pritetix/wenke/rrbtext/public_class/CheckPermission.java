/*
 * Tells whether an activity still lacks any of the given runtime permissions.
 */
package com.pritetix.wenke.rrbtext.public_class;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查权限
 */
public class CheckPermission {
    private final Activity activity;

    public CheckPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return true 表示还缺少其中的某个权限
     */
    public boolean permissionSet(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission; with no permissions passed, the loop does not
            // run and the result is false, meaning nothing is missing.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
