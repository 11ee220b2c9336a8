/*
 * Empties the app's internal and external cache folders recursively, keeps the folders themselves,
 * and shows a toast.
 */
package com.pritetix.wenke.rrbtext.wight;

import android.content.Context;

import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.io.File;

/**
 * 清除缓存: 删除应用内部与外部缓存目录下的文件(图片缓存等), 登录信息与设置保留
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
        // The toast is shown even if some files could not be deleted.
        ToastUtils.showShortToast(context, "缓存已清除");
    }

    /** 删除目录下的全部内容, 目录本身保留 */
    private static void delete(File dir) {
        // A null folder (for example, no external storage) or a list that cannot be read is
        // skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are deleted first because File.delete fails on a folder that is not
                // empty.
                delete(f);
            }
            f.delete();
        }
    }
}
