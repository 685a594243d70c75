/*
 * Shows dialogs only while their activity can still host them. It covers the generic show guards,
 * a restore result notice, and two subscription prompts that open the plans screen and report back
 * when they close.
 */
package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import android.content.DialogInterface;

import com.belvono.sub.activity.SubsActivity;
import com.pellezo.vpn.R;

import app.ui.callback.CompletionListener;

import zalvidex.base.DTActivity;

/**
 * Showing dialogs safely: only while the owning activity is alive.
 */
public class DialogUtils {

    public static void showDialog(Dialog dialog) {
        // A null dialog or one already on screen is left alone, so calling this twice never shows
        // it twice.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        // A dialog with no owner activity is still shown; only a known owner that is finishing
        // stops it.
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
        // Returns null without building anything when the activity is gone, so callers must handle
        // a null dialog.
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

    /**
     * The first subscription prompt ("consumption point" 1): Go Premium opens the plans page; the
     * flow ends either way.
     */
    public static Dialog showFirstSubscribeDialog(final Activity activity, final CompletionListener listener) {
        return showSubscribeDialog(activity, R.string.subscribe_prompt_first, "SubscribePoint1", listener);
    }

    /** The second prompt, after the first was turned down. */
    public static Dialog showSecondSubscribeDialog(final Activity activity, final CompletionListener listener) {
        return showSubscribeDialog(activity, R.string.subscribe_prompt_second, "SubscribePoint2", listener);
    }

    private static Dialog showSubscribeDialog(final Activity activity, int message, final String from,
                                              final CompletionListener listener) {
        // When null is returned here the dismiss listener is never attached, so
        // listener.onComplete is not called and the caller must carry on by itself.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.main_go_premium, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog dismisses itself after this click, so the dismiss listener
                        // below still runs after the plans screen is launched.
                        SubsActivity.launch(activity, from, -1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Every way of closing ends in a dismiss: Go Premium, Cancel, back or a tap outside. So
        // onComplete runs once per closed dialog, whichever way it went.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
