/*
 * Reads a whole asset file into a UTF-8 string, returning an empty string if opening or reading it
 * throws an IOException.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的地区数据
 */
public class AdressUtil {
    public static String readLocalJson(Context context, String fileName) {
        // try-with-resources closes the asset stream on both the success path and the error path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole file is collected before decoding, so a multi-byte character split across
            // two 4096-byte reads still decodes correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
