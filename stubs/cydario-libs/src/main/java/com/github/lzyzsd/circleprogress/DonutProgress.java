/* Stand-in for CircleProgress's DonutProgress (com.github.lzyzsd:circleprogress, not served here). */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose coloured arc grows clockwise from the top with progress / max, with the percentage
 * written in the middle.
 */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int max = 100;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        // This stub passes the AttributeSet only to View and reads none of the library's donut
        // attributes, so colours, stroke width and text set in XML have no effect; the library
        // applies them.
        super(context, attrs, defStyleAttr);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(oval, 0, 360, false, paint);
        float ratio = Math.max(0f, Math.min(1f, progress / max));
        paint.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(oval, -90, ratio * 360, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((int) (ratio * 100) + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
