package me.elrania.app.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.base.Styleable;

/**
 * Text view that fades to pressedAlpha while touched and to disabledAlpha when disabled, if
 * alphaEnabled is set.
 */
public class AlphaTextView extends AppCompatTextView {
    /**
     * The alpha to set while this view is pressed.
     */
    public float pressedAlpha;

    /**
     * The alpha to set for the disabled state of this view.
     */
    public float disabledAlpha;

    /**
     * Flag for if the alpha selection will be enabled for this view
     */
    public boolean alphaEnabled;

    /**
     * Mirrors the last value passed to setEnabled; while false, touches leave alpha untouched so
     * the disabled fade stays.
     */
    public boolean enabled = true;

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    /**
     * Initialize this view's alpha values with default values.
     *
     * @param context [Context] Any context.
     * @param attrs   [AttributeSet] XML attributes.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The styled attributes are obtained and recycled but no value is read from them; the
        // alphas below are fixed.
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleable.AlphaTouchView, defStyle, 0);

        //setup alpha touch color values
        this.pressedAlpha = 0.4f;
        this.disabledAlpha = 0.2f;
        this.alphaEnabled = true;

        // A TypedArray must be recycled after use, even when nothing was read from it.
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!this.enabled){
            return super.onTouchEvent(event);
        }

        // Masked action, so secondary pointer events fall through and leave the pressed alpha as
        // is.
        int action = event.getActionMasked();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                setAlpha(this.pressedAlpha);
                break;
            // CANCEL restores full alpha too, otherwise a gesture stolen by a parent would leave
            // the view dimmed.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1.0f);
                break;
        }

        //defer to base method since we're just handling transparency
        return super.onTouchEvent(event);
    }


    /**
     * Override to react to enable/disable
     * @param isEnabled [boolean] Whether to enable/disable.
     */
    @Override
    public void setEnabled(boolean isEnabled){
        super.setEnabled(isEnabled);
        this.enabled = isEnabled;

        //check if alpha selection is enabled
        if(this.alphaEnabled){
            // Only applied when alphaEnabled; otherwise enable state changes leave the current
            // alpha alone.
            if(isEnabled) setAlpha(1.0f);
            else setAlpha(this.disabledAlpha);
        }
    }

}
