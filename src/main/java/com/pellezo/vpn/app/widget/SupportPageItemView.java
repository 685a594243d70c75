/*
 * Sets up the tag's look in code: padding, margins and a rounded fill all scale with density.
 * setData stores the text and listener. Both a real tap and performSelect go through onClick.
 * onClick only reports the tap; the caller sets the selected look through setStyleView.
 */
package com.pellezo.vpn.app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.TextClickListener;

/**
 * One topic tag of the support page. A tap (or performSelect) hands the tag's text to the
 * listener; setStyleView shows it as selected or not.
 */
public class SupportPageItemView extends TextView implements View.OnClickListener {

    /**
     * ARGB colors with full alpha: SELECTED is the fill of the chosen tag, NORMAL the fill of the
     * others.
     */
    private static final int SELECTED = 0xFFF53356;
    private static final int NORMAL = 0xFFE0E0E0;

    private String text;
    private TextClickListener listener;
    /**
     * Each view has its own drawable, so setColor changes only this tag's background.
     */
    private final GradientDrawable background = new GradientDrawable();

    public SupportPageItemView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        // dp values times density; for example, at density 2 the padding is 24 by 12 px and the
        // corner radius 32 px.
        int padV = (int) (6 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        background.setCornerRadius(16 * density);
        setBackground(background);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * density);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        // Every tag starts unselected.
        setStyleView(false);
        setOnClickListener(this);
    }

    public void setData(String text, TextClickListener listener) {
        this.text = text;
        this.listener = listener;
        setText(text);
    }

    /**
     * Goes the same way as a real tap, so a tag can be chosen from code, for example a default
     * topic.
     */
    public void performSelect() {
        onClick(this);
    }

    public void setStyleView(boolean selected) {
        background.setColor(selected ? SELECTED : NORMAL);
        setTextColor(selected ? 0xFFFFFFFF : 0xFF212121);
    }

    @Override
    public void onClick(View v) {
        // Until setData is called there is no listener and a tap does nothing.
        if (listener != null) {
            listener.onTextClick(this, text);
        }
    }
}
