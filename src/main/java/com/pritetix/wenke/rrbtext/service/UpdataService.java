/*
 * Downloads an update APK through the system DownloadManager and, when the download completes,
 * opens the package installer for it, but only if its package name and signing certificates match
 * this app's. onStartCommand hands the updataUrl extra to initDownManager, which enqueues the
 * request and registers the inner DownloadCompleteReceiver for completion broadcasts. That
 * receiver maps the download id to a local file path, checks the archive, launches the installer
 * and stops the service; onDestroy then unregisters the receiver. The manager and receiver fields
 * are shared by all these steps.
 */
package com.pritetix.wenke.rrbtext.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.util.Arrays;

public class UpdataService extends Service {
    /**
     * Registered once per start command; it is replaced on each new start and unregistered in
     * onDestroy.
     */
    DownloadCompleteReceiver receiver;
    /**
     * Also read by the inner receiver to query the finished download and get its URI.
     */
    DownloadManager manager;

    //初始化downloadManager
    private void initDownManager(String apkUrl) {
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Unregisters the previous receiver before a new one is registered, so repeated starts do
        // not leave several receivers each reacting to the same completion broadcast.
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = new DownloadCompleteReceiver();
        //设置下载地址
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(apkUrl));
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        // VISIBILITY_VISIBLE shows the notification only while the download runs; it is not kept
        // after completion.
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        //在下载界面中显示
        down.setVisibleInDownloadsUi(true);
        //设置下载后文件存放的位置
        System.out.println("$$$$$$$$$$$$$$$$$$$$$$");
        // Every download writes the same file name in the public Download directory.
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "renrenbang.apk");
        // Because the file name is fixed, the system may store a later download under a different
        // name, which is why the path is read back from the download record rather than assumed.
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        // 将下载请求放入队列
        long id=manager.enqueue(down);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^"+id);
        //注册下载广播
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts the service it can pass a null intent; without a URL there is
        // nothing to download, so that start is stopped immediately.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
       System.out.println(intent.getStringExtra("updataUrl"));
        // A missing updataUrl extra reaches Uri.parse as null.
        initDownManager(intent.getStringExtra("updataUrl"));

        // The result decides whether the system restarts the service after its process is killed,
        // which is why a null intent must be handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }


    @Override
    public void onDestroy() {
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each completion broadcast while registered.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("QQQQQQQQQQQQQQQQQQQQQQQQ");
            //如果下载完成
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //获取文件的ID
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // If the extra is missing the id is -1, the query finds no row, getLocalPath
                // returns null, the signature check fails and the service just stops.
                System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^"+downId);
                //提示用户安装
                if (isSignedLikeThisApp(getLocalPath(downId))) {
                    installAPK(manager.getUriForDownloadedFile(downId));
                }
                // Reached whether or not the check passed, which triggers onDestroy and the
                // unregistering of this receiver.
                stopSelf();
            }
        }

        /**
         * Returns null when the cursor is null, has no row for the id, or the row has no local URI
         * yet.
         */
        private String getLocalPath(long downId) {
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downId));
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    return localUri == null ? null : Uri.parse(localUri).getPath();
                }
                return null;
            } finally {
                // Runs on every return path above, including the early null returns inside the
                // try.
                cursor.close();
            }
        }

        /**
         * Reads the signatures stored in the archive and compares them with the installed app's.
         */
        private boolean isSignedLikeThisApp(String apkPath) {
            if (apkPath == null) {
                return false;
            }
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // An archive the system cannot parse, one without signatures, or one for another
            // package name is rejected before the signatures are compared.
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                // Arrays.equals needs the same count and order of certificates; requiring a
                // non-empty array stops two empty arrays from counting as a match.
                return own.signatures != null && own.signatures.length > 0
                        && Arrays.equals(own.signatures, archive.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        //下载到本地后执行安装
        private void installAPK(Uri apk) {
            System.out.println(apk);
            // getUriForDownloadedFile gives null for a download that did not succeed, in which
            // case no installer is started.
            if (apk != null) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read a content URI it would otherwise have no permission for.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //执行动作
                intent.setAction(Intent.ACTION_VIEW);
                //执行的数据type
                intent.setDataAndType(apk, "application/vnd.android.package-archive");
                // Right after the installer is launched this process is killed, so on this path
                // stopSelf and onDestroy never run.
                startActivity(intent);
                //结束当前进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
