/*
 * Asks the server whether a newer app build exists when this broadcast arrives and, if one is
 * offered, opens DownLoadActivity with the package address. onReceive first stores the installed
 * versionName, the isAuto flag and the context in fields, then checkUpdata posts a signed form
 * request through xUtils. The asynchronous callback reads those same fields later, after onReceive
 * has returned. A success code leads to the download screen, any other code shows a toast only for
 * checks that were not automatic, and network failures are only logged.
 */
package com.pritetix.wenke.rrbtext.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.activity.DownLoadActivity;
import com.pritetix.wenke.rrbtext.app.MyApplication;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用来运行更新app任务的广播
 */
public class UpdataReceiver extends BroadcastReceiver {
    /**
     * Kept so the asynchronous callback can start the activity and show the toast after onReceive
     * has returned.
     */
    private Context context;
    String version;
    MyApplication myapp;

    /**
     * Defaults to false when the broadcast has no isAuto extra, so such a broadcast counts as a
     * manual check and shows the toast.
     */
    boolean isAuto=false;

    @Override
    public void onReceive(Context context,Intent intent) {
        System.out.println("#$%%$##$%%$##$%^%$#$%#$%$$%");
        myapp= (MyApplication) context.getApplicationContext();
         isAuto=intent.getBooleanExtra("isAuto",false);
        this.context=context;
        PackageManager packageManager=context.getPackageManager();
        try {
            // Looks up this app's own package, so the name should always resolve; if it does not,
            // no request is sent.
            PackageInfo packinfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version=packinfo.versionName;
            System.out.println("#$%%$##$%%$##$%^%$#$%#$%$$%=="+version+"=="+packinfo.versionCode);
            checkUpdata();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测更新
     */
    private void checkUpdata() {
        // The fields below must be set before this is called, because the request and its callback
        // read version, isAuto and context.
        RequestParams params = new RequestParams(Constants.URL+"/app/androidversion/update");
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        String timestamp=System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order with
        // no separator, so the order must match what the server recomputes.
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        // Sends the versionName string, not the numeric versionCode.
        params.addParameter("versionNum",version);
        // Runs asynchronously; onReceive returns before any of these callbacks fire.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("LoginActivity",result);

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // Only the exact code "000000" counts as an available update; every other
                    // code, including a missing field that throws, takes another path.
                    if ("000000".equals(jsonObject.getString("resp_code"))){
                        JSONObject data=jsonObject.getJSONObject("data");
                        Intent i = new Intent(context, DownLoadActivity.class);
                        // Required because the activity is started from a non-activity context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The download address is built by prefixing imgURL to the relative
                        // versionApk path from the response.
                        i.putExtra("updataUrl", Constants.imgURL+data.getString("versionApk"));
                        context.getApplicationContext().startActivity(i);
                    }else {
                        if(!isAuto)
                        Toast.makeText(context, "暂无最新版本", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing data or versionApk field lands here, so the user
                    // sees neither the download screen nor a toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity","onError");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity","onCancelled");
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity","onFinished");
            }
        });

    }

}
