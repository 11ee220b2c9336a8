/*
 * Displays a 500 by 500 QR code built from the dbid of app.getUser_2() and closes the screen on
 * the first touch that reaches the activity. If building the bitmap throws, the error is only
 * printed and the image view stays empty.
 */
package com.pritetix.wenke.rrbtext.activity_cmp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.EncodingUtils;

public class CMP_two_Activity extends BaseActivity{

	private ImageView mImageView;
	String text = "示例应用";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmp_two_);
		mImageView = (ImageView) findViewById(R.id.cpm_two);
		if (text.equals("")) {
			Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
		} else {
			try {
				Bitmap bitmap = EncodingUtils.createQRCode(app.getUser_2().getDbid(), 500, 500,
				null);
				mImageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returning true consumes the touch, so any touch the activity receives ends the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
