/*
 * Checks the QR screen: the bitmap in cpm_two is read back as ARGB pixels, binarized and decoded
 * with ZXing, and its text must equal the logged-in user's dbid. A single ACTION_DOWN touch must
 * then finish the screen.
 */
package com.pritetix.wenke.rrbtext.activity_cmp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My QR code: the user's dbid as a QR image; a touch closes it. */
public class QrCodeTest extends AppTest {

    @Test
    public void theImageReadsAsMyDbidAndATouchCloses() throws Exception {
        String me = loggedIn("13912000401").getString("dbid");
        CMP_two_Activity a = start(CMP_two_Activity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.cpm_two)).getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, with a stride equal to the width.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // PURE_BARCODE tells ZXing that the image holds only the unrotated code, so it is decoded
        // without a detection step.
        assertEquals(me, new QRCodeReader().decode(image,
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, and that alone must close the screen.
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(a.isFinishing());
    }
}
