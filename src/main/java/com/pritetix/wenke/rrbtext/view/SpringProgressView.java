/*
 * Horizontal bar progress view: a grey pill for the whole track, and a red pill from the left edge
 * for currentCount/maxCount.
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
 * 条形进度条
 */
public class SpringProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxCount = 100;
    private float currentCount;

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Clamped to 0..maxCount, so the red bar never runs past the track.
        this.currentCount = Math.max(0, Math.min(currentCount, maxCount));
        invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully rounded ends.
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        paint.setColor(Color.parseColor("#E8423F"));
        // For a 300 px wide view, 40 of 100 fills 120 px.
        canvas.drawRoundRect(new RectF(0, 0, getWidth() * currentCount / maxCount, getHeight()), radius, radius, paint);
    }
}
