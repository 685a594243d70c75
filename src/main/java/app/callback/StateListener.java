/*
 * Lets shared code show app-specific dialogs without knowing the app's screens: most methods build
 * a dialog for the given activity and return it to the caller. Some take any Activity and others
 * need a DTActivity, and the cancelable flags decide whether back can dismiss.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;

import app.listener.SingleIpCallback;
import zalvidex.base.DTActivity;

/**
 * The app's dialogs for activation, registration and connection states, which the shared
 * managers open through SkyAppInfo.getListener().
 */
public interface StateListener {

    Dialog createErrorDialog(Activity activity);

    Dialog createBlackListDialog(Activity activity, boolean cancelable);

    Dialog createRegisterRejectedDialog(Activity activity);

    Dialog createRegisterFailedDialog(Activity activity);

    Dialog createAppIllegalDialog(Activity activity);

    Dialog createRetryDialog(DTActivity activity);

    Dialog createFailedDialog(DTActivity activity);

    /**
     * Returns nothing; the outcome of the single-IP test reaches the caller through callback.
     */
    void showSingleIpTest(DTActivity activity, SingleIpCallback callback);

    void onRiskDetected(Activity activity);

    Dialog showServiceLimitedDialog(Activity activity, boolean cancelable);

    Dialog showConnectFailedDialog(Activity activity);

    Dialog showActivateFailedDialog(Activity activity);
}
