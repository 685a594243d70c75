/*
 * Draws a full grey track and, over it, a green arc for the progress value. setProgress clamps the
 * value and asks for a redraw; onDraw derives the arc's sweep from the stored value.
 */
package com.pellezo.vpn.app.widget.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring beside the free time left on the main screen: the share of the time still left,
 * 0 to 100.
 */
public class AnnulusCustomizeView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 100, so a ring drawn before any setProgress call shows a full arc.
     */
    private int progress = 100;

    public AnnulusCustomizeView(Context context) {
        this(context, null);
    }

    public AnnulusCustomizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFF43A047);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0. invalidate schedules
        // onDraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke width, because the stroke is drawn centered on the
        // oval's edge and would otherwise be clipped at the view bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 360*25/100 = 90
        // degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
