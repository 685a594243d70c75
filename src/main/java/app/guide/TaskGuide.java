/*
 * Holds a view reference set from outside, and hide does nothing until guideView is assigned.
 */
package app.guide;

import android.view.View;

/**
 * The hint shown over the free-time task entry of the main screen. hide() takes it away.
 */
public class TaskGuide {

    public View guideView;

    public void hide() {
        if (guideView != null) {
            // GONE also gives up the view's layout space.
            guideView.setVisibility(View.GONE);
        }
    }
}
