/*
 * Drives the settings screen: its info and web pages, clearing the cache, log-out, changing the
 * login password and the update check. Log-out is checked against every place the session lives:
 * the cached user, the stored dbid, the chat log-in and the push alias. The update test adds a
 * newer version row to the stub server, follows the offer to the download service and finishes the
 * download itself, removing the row afterwards.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.service.UpdataService;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (as the mine tab opens it): pages, cache, log out, login password, update check. */
public class SettingsTest extends AppTest {

    @Test
    public void aboutAndWebPagesClearCacheAndLogOut() throws Exception {
        // Waits until the chat log-in and the push alias both carry this phone, so the log-out
        // below can be seen to clear them.
        loggedIn("13905000001");
        waitFor("the chat and push log-ins", () -> JMessageClient.getMyInfo() != null
                && "13905000001".equals(JMessageClient.getMyInfo().getUserName()) && "13905000001".equals(JPushInterface.alias));
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_line6);
        next(setting, RRBGYActivity.class);
        click(setting, R.id.rl_line5);
        next(setting, XiaoXiTuiSongActivity.class);
        click(setting, R.id.rl_line7);
        Welcome03Activity web = next(setting, Welcome03Activity.class);
        // The web row opens Welcome03Activity, whose WebView loads the app's home page.
        assertEquals("https://www.app-home.example", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // A file placed under cacheDir/img must be gone once the clear-cache row is tapped.
        File cached = new File(app.getCacheDir(), "img/cached.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(setting, R.id.rl_line4);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", toast());

        click(setting, R.id.btn_logout);
        assertTrue(setting.isFinishing());
        // Log-out finishes the settings screen with result code 1 and sets the push alias to the
        // empty string.
        assertEquals(1, shadowOf(setting).getResultCode());
        assertNull(app.getUser_2());
        assertNull(app.getSpUtil().getUserDbid());
        assertNull(JMessageClient.getMyInfo());
        assertEquals("", JPushInterface.alias);
    }

    @Test
    public void changeLoginPasswordSendsToLogIn() {
        JSONObject u = loggedIn("13905000002");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_lineNew1);
        MdifyDengLuActivity modify = next(setting, MdifyDengLuActivity.class);
        // "12345" has 5 characters, below the 6 to 20 rule, so it is refused on the device.
        type(modify, R.id.tv_newpwd, "12345");
        click(modify, R.id.btn_save);
        assertEquals("密码(6-20位数字或字母组成)", toast());

        type(modify, R.id.tv_newpwd, "newpass6");
        click(modify, R.id.btn_save);
        // A successful change logs the user out and sends them to LoginActivity.
        waitFor("the change", modify::isFinishing);
        assertEquals("密码修改成功，请重新登陆", toast());
        assertEquals(MD5Util.md5("newpass6"), u.getString("password"));
        assertNull(app.getUser_2());
        next(modify, LoginActivity.class);
    }

    @Test
    public void updateCheckOffersNewerVersionAndDownloadsIt() throws Exception {
        // Grants storage permission and adds a version row "1.1" pointing at the bundled APK. The
        // finally block removes that row so other tests see no newer version.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject version = new JSONObject();
        version.put("versionNum", "1.1");
        version.put("versionApk", "/static/apk/renrenbang.apk");
        server.table("androidversion").add(version);
        try {
            SettingActivity setting = start(SettingActivity.class);
            click(setting, R.id.rl_line8);
            // The offer is started from the app context, so the app's shadow is polled for it.
            waitFor("the offer", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent offer = shadowOf(app).getNextStartedActivity();
            // The offered URL is the server's base URL followed by the row's versionApk path.
            assertEquals(server.url() + "/static/apk/renrenbang.apk", offer.getStringExtra("updataUrl"));
            DownLoadActivity download = start(DownLoadActivity.class, offer);
            click(download, R.id.rl_ok);
            assertTrue(download.isFinishing());
            // The download screen starts UpdataService and then finishes. The service is built
            // from that intent and run once.
            UpdataService service = Robolectric.buildService(UpdataService.class, shadowOf(download).getNextStartedService())
                    .create().startCommand(0, 1).get();

            // 下载管理器取服务器上的安装包 (这里由测试代为下载), 完成后通知服务
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // The download manager does not fetch here. Its single queued request gives the remote
            // URL, and the test copies that URL into the request's local file and checks the bytes
            // against the bundled APK.
            Cursor c = dm.query(new DownloadManager.Query());
            assertTrue(c.moveToFirst());
            String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
            assertEquals(offer.getStringExtra("updataUrl"), url);
            File local = new File(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
            local.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, local.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/static/apk/renrenbang.apk")), Files.readAllBytes(local.toPath()));
            // The completion broadcast carries the download's id so the service can match it to
            // its request.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
            idle();
            // 不是本应用签名的安装包: 不安装, 服务结束
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.table("androidversion").remove(version.getString("dbid"));
        }
    }

    @Test
    public void updateCheckWithoutNewerVersionSaysSo() {
        // Without a version row the check only toasts 暂无最新版本 and starts nothing.
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_line8);
        waitFor("the answer", () -> "暂无最新版本".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
