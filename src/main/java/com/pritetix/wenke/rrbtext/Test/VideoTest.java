/*
 * Hold-to-record video screen built around MovieRecorderView: pressing the shoot button starts
 * recording, and releasing it either keeps the clip and reveals the cancel and save panels, or,
 * when the recorder's time count is 1 or less, deletes the file, stops, hides the panels and shows
 * a too-short toast. Stopping after a kept clip goes through the handler and finishActivity, gated
 * by isFinish. Save returns the file path to the caller with RESULT_OK, while cancel finishes
 * without setting a result.
 */
package com.pritetix.wenke.rrbtext.Test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.view.MovieRecorderView;

/**
 * 拍摄界面
 * 
 * 
 */
public class VideoTest extends Activity {
	private MovieRecorderView mRecorderView;// 视频录制控件
	private Button mShootBtn;// 录制按钮
	private Button mCancleBtn;//取消按钮
	private Button mSaveBtn;//保存按钮

	private RelativeLayout rl_cancle,rl_save,rl_shoot;

	/**
	 * Gates the handler's stop call: onResume sets it true, and onSaveInstanceState sets it false
	 * after stopping the recorder itself, so finishActivity skips stop for messages handled after
	 * the state is saved.
	 */
	private boolean isFinish = true;
	public interface OnShootCompletionListener {
		void OnShootSuccess(String path, int second);

		void OnShootFailure();
	}

	Intent intent=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videotest);
		intent=getIntent();
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShootBtn = (Button) findViewById(R.id.shoot_button);
		mCancleBtn = (Button) findViewById(R.id.cancle_button);
		mSaveBtn = (Button) findViewById(R.id.save_button);

		rl_cancle= (RelativeLayout) findViewById(R.id.rl_cancle);
		rl_save= (RelativeLayout) findViewById(R.id.rl_save);
		rl_shoot= (RelativeLayout) findViewById(R.id.rl_shoot);

		mCancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSaveBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// 把录制文件路径返回给上一页
				Log.d("fileName", mRecorderView.getmVecordFile().toString());
				// The path goes into the intent this activity was started with, and setResult
				// hands that same intent back as the result data.
				intent.putExtra("fileName", mRecorderView.getmVecordFile().toString());

				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 按住摄像
		mShootBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// When the recorder reports completion, the same stop message is sent and the
					// cancel and save panels are shown, as on a long enough release.
					mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
						@Override
						public void onRecordFinish() {
							handler.sendEmptyMessage(1);
							rl_cancle.setVisibility(View.VISIBLE);
							rl_save.setVisibility(View.VISIBLE);
						}
					});
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// A count above 1 keeps the clip. With 1 or less, the file is deleted if
						// one exists and the recorder is stopped directly rather than through the
						// handler, so isFinish does not gate this path.
						if (mRecorderView.getTimeCount() > 1) {
							rl_cancle.setVisibility(View.VISIBLE);
							rl_save.setVisibility(View.VISIBLE);
							handler.sendEmptyMessage(1);
						}else{
							if(mRecorderView.getmVecordFile() != null)
								mRecorderView.getmVecordFile().delete();
							mRecorderView.stop();
							rl_cancle.setVisibility(View.GONE);
							rl_save.setVisibility(View.GONE);
							Toast.makeText(VideoTest.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
						}
				}
				// Returning true consumes ACTION_DOWN, which is what lets this listener receive
				// the matching ACTION_UP.
				return true;
			}
		});
	}



	@Override
	public void onResume() {
		super.onResume();
		isFinish = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isFinish = false;
	     mRecorderView.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every message, whatever its what value, ends in finishActivity.
	 */
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishActivity();
		}
	};

	private void finishActivity() {
		if (isFinish) {
			mRecorderView.stop();
		}
	}
}
