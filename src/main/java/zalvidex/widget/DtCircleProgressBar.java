/*
 * Draws a gray track ring with a colored arc over it, starting at the top and sized to the view.
 * The arc's size comes from progress measured against maxProgress. animateProgress moves progress
 * over time, and each step triggers a redraw. Only one animation runs at a time, because a new one
 * cancels the old.
 */
package zalvidex.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills up to a progress value (the countdown of the default ad). Direction 1 fills
 * clockwise, anything else counter-clockwise.
 */
public class DtCircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The default is clockwise.
     */
    private int direction = 1;
    /**
     * The divisor of the sweep angle. setMaxProgress keeps it at 1 or more.
     */
    private int maxProgress = 100;
    private float progress;
    private ValueAnimator animator;

    public DtCircleProgressBar(Context context) {
        this(context, null);
    }

    public DtCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts a 3 dp stroke to pixels: at a density of 2 this gives 6 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFF53356);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Zero or a negative value becomes 1, so onDraw never divides by zero.
        this.maxProgress = maxProgress <= 0 ? 1 : maxProgress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Animates from the current value to target over duration ms; listener gets the animator's events. */
    public void animateProgress(int target, long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            // Cancelling stops two animators from writing progress at once. The old listener still
            // hears its cancel and end events, and the new animation starts wherever the old one
            // stopped.
            animator.cancel();
        }
        // Animates from the current value, not from 0, so a second call continues smoothly.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the value and asks for a redraw, which onDraw turns into the
                // arc.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates once the view leaves the window; progress keeps its last value.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the line is not clipped at the view edges.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, trackPaint);
        // Progress above the max is capped at a full ring. Progress 25 of 100 gives 360 * 25 / 100
        // = a 90-degree sweep.
        float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
        // -90 starts the arc at the top, and a negative sweep draws it counter-clockwise.
        canvas.drawArc(oval, -90, direction == 1 ? sweep : -sweep, false, progressPaint);
    }
}
