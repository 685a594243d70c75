/*
 * Supplies the dialogs the shared managers ask for when activation, registration or a connection
 * goes wrong. All are built on one builder with a title, a message and an OK button that only
 * dismisses. Retry variants swap that button for one that calls DeviceActivationManager or
 * ZalviDexManager again, and cancelable flags decide whether back can close a dialog.
 */
package com.belvono.app.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import app.callback.StateListener;
import app.consent.DeviceActivationManager;
import app.consent.ZalviDexManager;
import app.dialog.DialogHelper;
import app.listener.SingleIpCallback;
import com.belvono.app.ui.dialog.MagicVpnAlertFactory;
import me.elrania.app.vpn.beans.vpn.VpnType;
import zalvidex.base.DTActivity;

import com.pellezo.vpn.R;

/**
 * The app's answers to the shared managers' states (SkyAppInfo.getListener()): activation,
 * registration and connection dialogs. The create* dialogs are shown by their callers, the show*
 * ones here.
 */
public class AppStateListener implements StateListener {

    private static AlertDialog.Builder builder(Activity activity, int title, int message) {
        // Every dialog starts with an OK that only dismisses. A later setPositiveButton replaces
        // it, since the builder keeps the last one set.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sky_ok, null);
    }

    private static Dialog show(Dialog dialog) {
        // Shows at once, with no check on the activity's state, unlike DialogUtils.showDialog.
        dialog.show();
        return dialog;
    }

    @Override
    public Dialog createErrorDialog(Activity activity) {
        return builder(activity, R.string.activation_failed_title, R.string.common_request_failed).create();
    }

    @Override
    public Dialog createBlackListDialog(Activity activity, boolean cancelable) {
        AlertDialog dialog = builder(activity, R.string.state_service_limited_title, R.string.state_service_limited).create();
        // cancelable false keeps back and outside taps from closing it, leaving only OK.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public Dialog createRegisterRejectedDialog(Activity activity) {
        return builder(activity, R.string.activation_failed_title, R.string.state_register_rejected).create();
    }

    /** Registration failed: OK registers the device again. */
    @Override
    public Dialog createRegisterFailedDialog(Activity activity) {
        return builder(activity, R.string.activation_failed_title, R.string.common_request_failed)
                .setPositiveButton(R.string.state_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceActivationManager.getInstance().registerDevice();
                    }
                }).create();
    }

    @Override
    public Dialog createAppIllegalDialog(Activity activity) {
        AlertDialog dialog = builder(activity, R.string.state_app_illegal_title, R.string.state_app_illegal).create();
        // Always non-cancelable, so the user must press OK.
        dialog.setCancelable(false);
        return dialog;
    }

    /** A failed connect while tries are left: Retry connects again. */
    @Override
    public Dialog createRetryDialog(DTActivity activity) {
        return builder(activity, R.string.state_connect_failed_title, R.string.state_connect_failed)
                .setPositiveButton(R.string.state_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Connects with VpnType.VIDEO and passes "RetryDialog" as the first
                        // argument.
                        ZalviDexManager.getInstance().connect("RetryDialog", VpnType.VIDEO);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public Dialog createFailedDialog(DTActivity activity) {
        return builder(activity, R.string.state_connect_failed_title, R.string.state_connect_failed).create();
    }

    /**
     * The debug protocol test: its dialog (MagicVpnAlertFactory.showProtocolTest) picks protocol
     * and IP, which go back to the caller.
     */
    @Override
    public void showSingleIpTest(DTActivity activity, SingleIpCallback callback) {
        MagicVpnAlertFactory.showProtocolTest(activity, callback);
    }

    @Override
    public void onRiskDetected(Activity activity) {
        // The dialog is shown but not returned, so the caller cannot dismiss it.
        show(builder(activity, R.string.state_app_illegal_title, R.string.state_risk_detected).create());
    }

    @Override
    public Dialog showServiceLimitedDialog(Activity activity, boolean cancelable) {
        // Same dialog as createBlackListDialog, but shown here and returned.
        return show(createBlackListDialog(activity, cancelable));
    }

    @Override
    public Dialog showConnectFailedDialog(Activity activity) {
        // Not built here: DialogHelper builds and shows it.
        return DialogHelper.showConnectFailedDialog(activity);
    }

    @Override
    public Dialog showActivateFailedDialog(Activity activity) {
        return DialogHelper.showActivationFailedDialog(activity);
    }
}
