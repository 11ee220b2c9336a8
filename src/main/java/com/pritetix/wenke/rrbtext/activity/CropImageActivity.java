/*
 * Loads the image at the filePath extra, downsampled to fit 720x1280, and shows it. On OK it cuts
 * the centred square, scales it to SIZE x SIZE and writes it as a PNG next to the source. It then
 * returns the new path with RESULT_OK. A missing extra or an unreadable image shows a toast and
 * closes the screen with no result.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像: 显示 filePath 的图片, 确定后取中间的正方形缩成 300x300 存为 png,
 * 以 RESULT_OK 返回新文件的 filePath
 */
public class CropImageActivity extends BaseActivity {
    private static final int SIZE = 300;
    private Bitmap bitmap;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        filePath = getIntent().getStringExtra("filePath");
        // A null path skips loading, so it takes the same failure path as an unreadable file.
        bitmap = filePath == null ? null : BitmapLoader.getBitmapFromFile(filePath, 720, 1280);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.img_crop)).setImageBitmap(bitmap);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        // Example: a 720x1280 bitmap gives side 720, an x offset of (720-720)/2 = 0 and a y offset
        // of (1280-720)/2 = 280.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        // The file goes in the source image's folder, and the current millis in the name give each
        // save its own file.
        File out = new File(new File(filePath).getParentFile(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream fout = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.PNG, 100, fout);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("filePath", out.getPath()));
        finish();
    }
}
