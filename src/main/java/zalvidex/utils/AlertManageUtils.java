/*
 * Tracks one current dialog per screen and dismisses the previous one when a new one is shown.
 */
package zalvidex.utils;

import android.app.Dialog;

import zalvidex.base.DTActivity;

/**
 * Keeps one alert of a screen at a time: a new dialog takes the place of the one still showing.
 * Nothing is shown over a screen that is finishing.
 */
public class AlertManageUtils {

    public final DTActivity activity;
    public Dialog current;

    public AlertManageUtils(DTActivity activity) {
        this.activity = activity;
    }

    public void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isActivityDestroyed()) {
            // Dismissed rather than just skipped, so a dialog already up on a dying screen is
            // closed as well.
            dialog.dismiss();
            return;
        }
        // Showing the same dialog again leaves it alone; a different dialog replaces the one
        // showing.
        if (current != null && current != dialog && current.isShowing()) {
            current.dismiss();
        }
        // current is updated even when show is skipped because the dialog is already up.
        current = dialog;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
