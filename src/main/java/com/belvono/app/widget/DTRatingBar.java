/*
 * Sets up a rating bar of whole stars. It passes only rating changes the user makes to the one
 * optional StarChangeListener registered through setStarChangeLister; changes made in code are not
 * passed on.
 */
package com.belvono.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Five-star rating bar of the evaluate dialog; a star the user sets is handed to the listener.
 */
public class DTRatingBar extends RatingBar {

    public interface StarChangeListener {
        void onStarChange(Float count);
    }

    private StarChangeListener starChangeListener;

    public DTRatingBar(Context context) {
        this(context, null);
    }

    public DTRatingBar(Context context, AttributeSet attrs) {
        // Gives the platform's ratingBarStyle as the default style, so a bar built in code gets
        // the same look as one inflated from XML.
        super(context, attrs, android.R.attr.ratingBarStyle);
        setNumStars(5);
        // A step of 1 snaps the rating to whole stars, so the listener receives values such as
        // 3.0, never 3.5.
        setStepSize(1f);
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is false for calls to setRating, so those changes never reach the
                // listener; with no listener set, the change is dropped.
                if (fromUser && starChangeListener != null) {
                    starChangeListener.onStarChange(rating);
                }
            }
        });
    }

    public void setStarChangeLister(StarChangeListener listener) {
        this.starChangeListener = listener;
    }
}
