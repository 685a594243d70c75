/*
 * Provides shared plumbing for screens. There is one ProgressDialog per purpose, created on first
 * show, reused later with a new message, and dismissed in onDestroy. pageName and pageFrom are
 * plain public fields that nothing here sets.
 */
package zalvidex.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pellezo.vpn.R;

/**
 * Base of the app's screens. Reads the opener's page name from the "keyFrom" extra into
 * {@link #from}, and owns the loading dialog and the waiting dialog (also shown while the device
 * is being activated). Subclasses that register with EventBus receive events in
 * {@link #onEventMainThread(Object)}.
 */
public class DTActivity extends AppCompatActivity {
    /**
     * Null when the activity was started without the extra.
     */
    public String from;
    public String pageName;
    public String pageFrom;
    public ProgressDialog loadingDialog;
    public ProgressDialog waitingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("keyFrom");
        }
    }

    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void onEventMainThread(Object event) {
    }

    public void showLoadingDialog() {
        loadingDialog = showDialog(loadingDialog, R.string.base_loading);
    }

    public void dismissLoadingDialog() {
        dismiss(loadingDialog);
    }

    /**
     * showLoading, hideLoading and dismissLoading are aliases of the loading-dialog methods and
     * act on the same dialog.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void showWaitingDialog() {
        waitingDialog = showDialog(waitingDialog, R.string.base_waiting);
    }

    /**
     * The waiting dialog with the "activating" text; dismissWaitingDialog closes it.
     */
    public void showActivatingDialog() {
        // Shares the waitingDialog field with showWaitingDialog, so calling both only swaps the
        // message on a single dialog.
        waitingDialog = showDialog(waitingDialog, R.string.base_activating);
    }

    public void hideWaitingDialog() {
        dismissWaitingDialog();
    }

    public void dismissWaitingDialog() {
        dismiss(waitingDialog);
    }

    /**
     * Returns the dialog the caller must store. It is returned unchanged when the activity is
     * finishing or destroyed. Otherwise it is created non-cancelable on first use, given the new
     * message, and shown if hidden. A second showLoadingDialog while the dialog is visible only
     * updates its text.
     */
    public final ProgressDialog showDialog(ProgressDialog dialog, int messageRes) {
        if (isActivityDestroyed()) {
            return dialog;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage(getString(messageRes));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public final void dismiss(ProgressDialog dialog) {
        // Does nothing when the dialog was never created, is already hidden, or the activity is
        // destroyed. The field keeps the dialog for reuse.
        if (dialog != null && dialog.isShowing() && !isDestroyed()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        dismissWaitingDialog();
        super.onDestroy();
    }
}
