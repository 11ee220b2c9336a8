/*
 * Handles image files for avatars and ID photos on external storage: checking that the storage is
 * mounted, building a path under the avatar folder, and copying a chosen image there on a
 * background thread. The copy path runs from copyAndCrop through createAvatarPath for the target
 * file and ends on the UI thread with the copy's file Uri. The class keeps no state, so the single
 * INSTANCE can be shared freely.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像、证件照等图片文件: 外部存储是否可用, 图片存放路径, 复制选中的图片后交给裁剪
 */
public class FileHelper {
    private static final FileHelper INSTANCE = new FileHelper();

    public interface CopyFileCallback {
        void copyCallback(Uri uri);
    }

    public static FileHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True only when external storage is mounted read-write; read-only or removed storage returns
     * false.
     */
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储 renrenbang/avatar 下的新图片路径: 按用户名命名, 无用户名时按时间 */
    public static String createAvatarPath(String userName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "renrenbang/avatar");
        // The mkdirs result is ignored, so the path is returned even if the folder could not be
        // made; a later write to it then fails.
        dir.mkdirs();
        // With a user name "alice" the file is alice.png, and a second call overwrites it; with
        // null the name is the current milliseconds, e.g. 1700000000000.png.
        String name = userName != null ? userName : String.valueOf(System.currentTimeMillis());
        return new File(dir, name + ".png").getPath();
    }

    /** 在后台把图片复制到图片目录, 完成后在界面线程回调副本的地址 */
    public void copyAndCrop(final File file, final Activity activity, final CopyFileCallback callback) {
        // The copy runs off the UI thread because file I/O there would block the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File copy = new File(createAvatarPath(null));
                // The copy always gets a fresh timestamp name, never the user's name.
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // Streams in 8 KB chunks until read returns -1 at end of file.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the partial copy is removed and the callback never runs, so the
                    // caller gets no Uri at all.
                    copy.delete();
                    return;
                }
                // The Uri is handed over on the UI thread so the callback may touch views
                // directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.copyCallback(Uri.fromFile(copy));
                    }
                });
            }
        }).start();
    }
}
