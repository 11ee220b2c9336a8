/*
 * Public, changeable path of the media folder on external storage, ending with "/".
 */
package com.pritetix.wenke.rrbtext.view;

import android.os.Environment;

/**
 * 拍照、录像文件存放的目录
 */
public class FileUtils {
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/rrbtext/";
}
