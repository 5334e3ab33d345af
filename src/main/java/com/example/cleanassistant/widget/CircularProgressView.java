/*
 * Draws two arcs of the same stroke width in one oval: a translucent white full circle, and over
 * it an opaque white arc with round caps whose sweep is progress percent of 360 degrees. The arc
 * starts at the top and runs clockwise. setProgress keeps the value within 0 to 100 and asks for a
 * redraw.
 */
package com.example.cleanassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.clean.core.util.ScreenUtil;

/**
 * A ring: a faint full circle with an arc over it from the top, clockwise, for progress 0..100.
 */
public class CircularProgressView extends View {
    public int progress;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp, converted to pixels, for both strokes.
        float stroke = ScreenUtil.dp2px(context, 8);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped: 150 gives 100 and -5 gives 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the oval by half its width keeps the whole
        // ring inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Starting at -90 degrees puts the start at the top; 25 sweeps 90 degrees, from the top to
        // the right side.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
