package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.pellezo.vpn.R;

import zalvidex.base.DTActivity;

/**
 * Showing dialogs safely: only while the owning activity is alive.
 */
public class DialogUtils {

    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        if (owner != null && owner.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void showAlertDialog(Dialog dialog) {
        showDialog(dialog);
    }

    /**
     * Tells the user whether restoring the subscription worked.
     */
    public static Dialog showRestoreResultDialog(DTActivity activity, boolean success) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(success ? R.string.restore_result_success : R.string.restore_result_failed)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }
}
