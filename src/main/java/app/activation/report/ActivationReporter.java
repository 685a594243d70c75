/*
 * Turns activation and registration responses into log lines and tracked events. Error code 0 is
 * reported as success and any other code as failed, with the code itself attached. Only
 * reportActivation touches the view, and only on failure.
 */
package app.activation.report;

import com.pellezo.vpn.app.ui.view.IForceMainView;

import analytics.tracker.EventTracker;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.ActivationManager;

/**
 * Reports the device's activation and registration results of the main screen: an event with
 * the error code and the activation state; a failed activation leaves the connect button idle.
 */
public class ActivationReporter {

    public static final String TAG = "ActivationReporter";

    public void reportActivation(DTActivationResponse response, ActivationManager manager, IForceMainView view) {
        int errCode = response.getErrCode();
        DTLog.i(TAG, "reportActivation errCode " + errCode + " state " + manager.getActivationState());
        // For example, code 7 logs label "failed" with parameter errCode "7".
        EventTracker.getInstance().logEvent("ActivateResult", "Result", errCode == 0 ? "success" : "failed",
                "errCode", String.valueOf(errCode));
        // A null view skips the button update, but the event is already logged by then; state 3 is
        // set only for a non-zero code.
        if (errCode != 0 && view != null) {
            view.setConnectButtonState(3);
        }
    }

    /**
     * Takes no view, so a failed registration changes no button state.
     */
    public void reportRegister(DTRegisterResponse response, ActivationManager manager) {
        int errCode = response.getErrCode();
        DTLog.i(TAG, "reportRegister errCode " + errCode + " state " + manager.getActivationState());
        EventTracker.getInstance().logEvent("RegisterResult", "Result", errCode == 0 ? "success" : "failed",
                "errCode", String.valueOf(errCode));
    }
}
