/*
 * Ring progress view: a grey full circle, a red arc for progress/max starting at the top, and the
 * whole-number percent drawn in the middle.
 */
package com.pritetix.wenke.rrbtext.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条, 中间显示百分比
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamps to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200×200 view the stroke is 20 px and the radius is 100 - 20 = 80, so the thick
        // ring stays inside the view.
        float stroke = getWidth() / 10f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.parseColor("#E8423F"));
        // -90 degrees starts at 12 o'clock; progress 25 of 100 sweeps 90 degrees clockwise.
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(r / 2);
        // Integer division drops the fraction: progress 1 of 3 shows "33%".
        String text = (100 * progress / max) + "%";
        canvas.drawText(text, cx - paint.measureText(text) / 2, cy + r / 6, paint);
    }
}
