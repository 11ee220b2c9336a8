/*
 * Shows a short toast on the given activity whenever a broadcast arrives while the device has no
 * connected network; when a network is connected it does nothing.
 */
package com.pritetix.wenke.rrbtext.public_class;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

/**
 * 网络变化监听: 断网时提示
 */
public class NetBroadCastReciver extends BroadcastReceiver {
    /**
     * The toast is shown on this activity, not on the context that onReceive is given.
     */
    private final BaseActivity activity;

    public NetBroadCastReciver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network, so the
        // toast still shows instead of the call failing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtils.showShortToast(activity, "网络连接不可用，请检查网络设置");
        }
    }
}
