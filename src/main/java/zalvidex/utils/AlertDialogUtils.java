/*
 * Offers two ways to show a dialog. showDialog(Dialog) guards an existing dialog. The builder
 * overload creates a titled alert and sends it through that same guard, using the activity as
 * context.
 */
package zalvidex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows dialogs for one screen: a dialog is shown only while that screen is alive, since showing
 * one on a finishing activity fails.
 */
public class AlertDialogUtils {
    /**
     * May be any Context. Only an Activity is checked for finishing or destroyed, so with any
     * other context the dialog is shown without that check.
     */
    private final Context context;

    public AlertDialogUtils(Context context) {
        this.context = context;
    }

    public void showDialog(Dialog dialog) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // Skips show on a dialog already up, so a second call does not show it again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * An alert on activity with title and message; a null button text leaves that button out.
     */
    public Dialog showDialog(Activity activity, String title, String message, String negative, String positive,
                             DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (negative != null) {
            // Both buttons share the same listener, which tells them apart by the which argument.
            builder.setNegativeButton(negative, listener);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        Dialog dialog = builder.create();
        // The dialog is returned even when it was not shown, so the caller still gets one it can
        // dismiss or show later.
        new AlertDialogUtils(activity).showDialog(dialog);
        return dialog;
    }
}
