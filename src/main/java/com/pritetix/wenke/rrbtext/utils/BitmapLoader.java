/*
 * Decodes an image file scaled down by a power of two so that it fits within a target size, first
 * reading only the bounds and then decoding the pixels.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按显示大小缩小读取图片文件, 避免大图占满内存
 */
public class BitmapLoader {

    /** 读取图片, 宽高缩到不超过 width x height 的最近的 2 的幂分之一; 读不出时为 null */
    public static Bitmap getBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit: a 4000x3000 image with a 1000x1000 target
        // goes 1, 2, 4 and stops at 4, giving 1000x750.
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
