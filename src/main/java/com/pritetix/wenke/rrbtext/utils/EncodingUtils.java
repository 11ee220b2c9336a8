/*
 * Turns text into a QR code bitmap: zxing encodes the text into a BitMatrix of the requested size,
 * each cell is mapped to a black or white ARGB pixel, and the pixels are written into a new bitmap
 * in one call.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码: 用 zxing 把文字编成黑白位图。
 */
public class EncodingUtils {

    /** content 的二维码, width x height 像素 (logo: 中间的图标, 唯一的调用方不放, 传 null) */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The text is encoded as UTF-8, so non-ASCII characters such as Chinese survive the
        // encoding.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // Keeps only a one-module blank border around the code, so the symbol fills more of the
        // bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 200, the point (3, 2) lands at 2 * 200 + 3 = 403,
                // the layout setPixels expects when the stride equals width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
