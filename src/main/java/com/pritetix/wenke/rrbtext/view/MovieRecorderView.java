/*
 * View that times a recording session on the main looper. record makes a new .mp4 file in
 * FileUtils.SDPATH and posts a one-second tick; each tick adds one to timeCount until it reaches
 * 10, then stops and calls the listener. stop only cancels the pending tick, so timeCount and the
 * file stay readable afterwards.
 */
package com.pritetix.wenke.rrbtext.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * 录像控件. 设备的摄像头这里没有, 本控件是它的简单替身(stand-in for the device's camera):
 * record 在 FileUtils.SDPATH 下建一个视频文件并每秒计时, 到最长时长自动停下并回调;
 * 文件里没有画面.
 */
public class MovieRecorderView extends View {
    private static final int MAX_SECONDS = 10;

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRecordFinishListener listener;
    private File mVecordFile;
    private int timeCount;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            // The tenth tick, about 10 seconds after record, ends the session; earlier ticks post
            // the next one.
            if (timeCount >= MAX_SECONDS) {
                stop();
                if (listener != null) {
                    listener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** 开始录制 */
    public void record(OnRecordFinishListener listener) {
        this.listener = listener;
        // Cancels a session still running, so two tick chains never count at once.
        stop();
        timeCount = 0;
        File dir = new File(FileUtils.SDPATH);
        dir.mkdirs();
        try {
            // createTempFile picks a new unique name each time, e.g. recording123.mp4, so earlier
            // files are not overwritten.
            mVecordFile = File.createTempFile("recording", ".mp4", dir);
        } catch (IOException e) {
            // If the file cannot be made, no tick is posted and the listener is never called;
            // getmVecordFile then returns null.
            mVecordFile = null;
            return;
        }
        handler.postDelayed(tick, 1000);
    }

    /** 停止录制 */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    /** 已录制的秒数 */
    public int getTimeCount() {
        return timeCount;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }
}
