/*
 * Tracks one device-activation flow. registerDevice checks the network and the activating flag,
 * marks the flow as in progress and asks ActivationManager to register. The onRegister,
 * onActivatedDevice and onActivatePassword callbacks then handle the server responses: success
 * updates AppInfo, tracking and purchase reporting, while failure counts failures and shows
 * dialogs built by the SkyAppInfo listener through a shared AlertDialogUtils. The activating flag
 * is the shared state: it is set before a register call and cleared on activation results and on
 * register failures. onActivatePassword always posts its response to the default EventBus, while
 * the other two post wrapped events only under the conditions noted on them.
 */
package app.consent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import app.event.ActivationEvent;
import app.event.RegisterEvent;

import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.ActivationManager;
import me.elrania.app.im.manager.NetworkMonitor;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.vpn.beans.vpn.VpnType;

import zalvidex.utils.AlertDialogUtils;

import app.info.SkyAppInfo;
import app.session.AppInfo;
import app.util2.ActivityStack;
import analytics.tracker.EventTracker;
import app.device3.AppContext;

public class DeviceActivationManager {
    /**
     * Shared by register and activation failures. onRegister and onActivatedDevice both increment
     * it, and only a successful activation resets it to zero. So a register failure followed by an
     * activation failure already reaches the threshold of two for the error dialog.
     */
    public int failureCount;
    /**
     * Rebuilt around the latest activity by initDialogUtils before a dialog is shown. The
     * UI-thread runnables read this field when they run, so they use whichever instance was set
     * last.
     */
    public AlertDialogUtils alertDialogUtils;
    /**
     * True from registerDevice until a register failure or an activation response calls
     * setActivating(false). registerDevice refuses to start while it is true.
     */
    public boolean activating;

    /**
     * Replaces the helper on each call, so dialogs are shown against the activity passed most
     * recently.
     */
    public void initDialogUtils(Context context) {
        alertDialogUtils = new AlertDialogUtils(context);
    }

    public DeviceActivationManager() {
    }

    /**
     * Returns the holder's instance, which is built when the holder class is first loaded.
     * Creation therefore happens once without explicit locking.
     */
    public static DeviceActivationManager getInstance() {
        return ActivationManagerHolder.INSTANCE;
    }

    public boolean isActivating() {
        return activating;
    }

    /**
     * Handles the password activation result. On success it stores the returned userID and
     * publicUserID in AppInfo and copies the activate country code into the server version field.
     * It resets local data when the user changed, and posts the response object itself on EventBus
     * in both outcomes.
     */
    public void onActivatePassword(DTActivationResponse DTActivationResponse) {
        DTLog.i("SkyActivationManager", "onActivatePassword : " + DTActivationResponse);
        if (DTActivationResponse.getErrCode() == 0) {
            EventTracker.getInstance().logEventSimple("Login_Email", "activatePsw_success",null, 0);
            // userID is turned into text by concatenation. If the stored ID is null,
            // equalsIgnoreCase returns false, which counts as a changed user.
            boolean userChanged = !(DTActivationResponse.userID + "").equalsIgnoreCase(AppInfo.getInstance().getUserId());
            AppInfo.getInstance().setUserId(String.valueOf(DTActivationResponse.userID));
            AppInfo.getInstance().setSavedDeviceId(String.valueOf(DTActivationResponse.publicUserID));
            AppInfo.getInstance().setServerVersion(AppInfo.getInstance().getActivateCountryCode());

            // Compared against the userID stored before this response, so resetData runs when the
            // user has changed.
            if (userChanged) {
                DTLog.i("SkyActivationManager","onActivatePassword userId different ");
                resetData();
            }
        } else {
            EventTracker.getInstance().logEventSimple("Login_Email", "activatePsw_failed", DTActivationResponse.getErrCode() + "", 0);
        }
        EventBus.getDefault().post(DTActivationResponse);
    }

    /**
     * Handles the device activation result. Success resets failureCount, marks the device
     * activated, and triggers the welcome message, the campaign report and the purchase sync and
     * report. Failure increments failureCount, may show an error or blacklist dialog, and records
     * the error code. In both cases the activating flag is cleared, and only responses carrying
     * activateCommandTag lead to a disconnect and an ActivationEvent.
     */
    public void onActivatedDevice(DTActivationResponse DTActivationResponse) {
        DTLog.i("activateLog", "onActivatedDevice : " + DTActivationResponse);
        if (DTActivationResponse.getErrCode() == 0) {
            failureCount = 0;
            UtilSecretary.secretaryWelcomeActivation();
            EventTracker.getInstance().recordEvent("deviceactivate_success", true, 1, "userId", AppInfo.getInstance().getUserId());
            AppInfo.getInstance().setActivated(true);
            AppInfo.getInstance().reportCampaignAfterActivate();
            PurchaseReporter.syncAfterActivate();
            PurchaseReporter.reportAfterActivate();

        } else {
            failureCount++;
            // Captured before posting to the UI thread, so the dialog is built for the screen that
            // was current at failure time.
            final Activity activity = AppContext.getCurrentActivity();

            // Example: the first failure makes failureCount 1 and shows nothing. A second failure,
            // or a first one after a failed register, reaches 2 and shows the error dialog. With
            // no current activity no dialog appears, but the count still grows.
            if (failureCount >= 2 && activity != null) {
                initDialogUtils(activity);
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions while building or showing the dialog are caught and dropped
                        // inside the runnable.
                        try {
                            DTLog.i("activateLog", "onActivatedDevice " + failureCount);
                            // Any earlier error dialog still showing is closed first, so repeated
                            // failures don't stack error dialogs. The new one goes into the shared
                            // dialog field so that dismissDialog can close it.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = SkyAppInfo.getInstance().getListener().createErrorDialog(activity);
                            ZalviDexManager.getInstance().disconnect("ActivateDeviceFailed");
                            if (alertDialogUtils != null && dialog != null) {
                                alertDialogUtils.showDialog(dialog);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }

            //当用户在黑名单国家激活的时候
            if (DTActivationResponse.getErrCode() == 60214) {
                DTLog.i("activateLog", "user is in blackList when activate. ");
                EventTracker.getInstance().logEventSimple("sky_register", "activate_country_in_black_list", null, 0);
                // Looked up separately and independent of failureCount, so this dialog appears on
                // any failure with this code, even the first.
                final Activity activity1 = AppContext.getCurrentActivity();
                if (activity1 != null) {
                    initDialogUtils(activity1);
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DTLog.i("activateLog", "onActivatedDevice 60214");
                            // A local variable, not the shared field, so dismissDialog cannot
                            // close the blacklist dialog.
                            Dialog dialog;
                            dialog = SkyAppInfo.getInstance().getListener().createBlackListDialog(activity1, true);
                            if (alertDialogUtils != null && dialog != null) {
                                alertDialogUtils.showDialog(dialog);
                            }
                        }
                    });
                }
            }

            EventTracker.getInstance().recordEvent("deviceactivate_failed", true, 1, "errorCode", String.valueOf(DTActivationResponse.getErrCode()));
        }
        // Cleared for both outcomes. After a success, registerDevice is still blocked by the
        // activated flag in AppInfo.
        setActivating(false);

        // activateCommandTag is 0x65. Responses with another tag only update state and tracking
        // here, and no ActivationEvent is posted.
        if (DTActivationResponse.getCommandTag() == activateCommandTag) {
            DTLog.i("activateLog", "post onActivateDeviceEvent");
            ZalviDexManager.getInstance().disconnect("ActivateDeviceFailed");
            EventBus.getDefault().post(new ActivationEvent(DTActivationResponse));
        }
    }

    /**
     * Holds only the error dialog created in onActivatedDevice.
     */
    public Dialog dialog;

    /**
     * Closes the stored error dialog if it is showing; exceptions from dismissal are caught and
     * dropped.
     */
    public void dismissDialog() {
        try{
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }catch (Exception e){

        }

    }


    /**
     * Handles the register result. On failure it picks an activity (current first, then the top of
     * ActivityStack), shows a dialog matched to the error code, and clears the activating flag. If
     * no activity is found it clears the flag and returns early, so no RegisterEvent is posted.
     */
    public void onRegister(DTRegisterResponse dtRegisterResponse) {
        DTLog.i("SkyActivationManager", "onRegister : " + dtRegisterResponse.toString());
        // Success only records a tracking event; the activating flag is left as it is.
        if (dtRegisterResponse.getErrCode() == 0) {
            EventTracker.getInstance().recordEvent("deviceregister_success", false, 1, "userId", AppInfo.getInstance().getUserId());
        } else {
            // Shares the counter with activation failures, so a later activation failure can reach
            // the dialog threshold sooner.
            failureCount++;
            int errCode = dtRegisterResponse.getErrCode();
            Activity activity = AppContext.getCurrentActivity();
            DTLog.i("SkyActivationManager", "register failed error: " + errCode);
            if (activity == null) {
                activity = ActivityStack.getInstance().peek();
            }
            if (activity == null) {
                DTLog.i("SkyActivationManager", "current Activity is null");
                setActivating(false);
                return;
            }
            initDialogUtils(activity);
            // The error code picks the dialog: 60113 gets the blacklist dialog, 60104 and 60114
            // the register-rejected dialog, -80090 the register-failed dialog, and any other code
            // the generic error dialog.
            if (errCode == 60113) {
                //客户端注册的时候，用户在黑名单国家
                DTLog.i("SkyActivationManager", "user is in blackList when register. ");
                EventTracker.getInstance().logEventSimple("sky_register", "register_country_in_black_list", null, 0);
                final Activity finalActivity = activity;
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog;
                        dialog = SkyAppInfo.getInstance().getListener().createBlackListDialog(finalActivity, true);
                        if (alertDialogUtils != null && dialog != null) {
                            alertDialogUtils.showDialog(dialog);
                        }
                    }
                });
            } else if (errCode == 60104 || errCode == 60114) {
                Dialog dialog;
                dialog = SkyAppInfo.getInstance().getListener().createRegisterRejectedDialog(activity);
                if (alertDialogUtils != null && dialog != null) {
                    alertDialogUtils.showDialog(dialog);
                }
            } else if (errCode == -80090){
                final Activity finalActivity = activity;
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog;
                        dialog = SkyAppInfo.getInstance().getListener().createRegisterFailedDialog(finalActivity);
                        if (alertDialogUtils != null && dialog != null) {
                            alertDialogUtils.showDialog(dialog);
                        }
                    }
                });
            } else {
                final Activity finalActivity = activity;
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog;
                        dialog = SkyAppInfo.getInstance().getListener().createErrorDialog(finalActivity);
                        if (alertDialogUtils != null && dialog != null) {
                            alertDialogUtils.showDialog(dialog);
                        }

                    }
                });
            }
            EventTracker.getInstance().recordEvent("deviceregister_failed", true, 1, "errorCode", String.valueOf(errCode));
            setActivating(false);
        }
        // Reached on success and on failures that found an activity; the early return above skips
        // it.
        EventBus.getDefault().post(new RegisterEvent(dtRegisterResponse));
    }

    /**
     * Starts registration only when the network is up, no attempt is in progress and the device is
     * not yet activated. Otherwise it logs and returns without doing anything else.
     */
    public void registerDevice() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            DTLog.i("SkyActivationManager", "registerDevice has no network ");
            return;
        }

        DTLog.i("SkyActivationManager", "registerDevice isActivating "+ activating);
        if (isActivating() || AppInfo.getInstance().getActivated()) {
            DTLog.e("SkyActivationManager", "registerDevice device is already in registering");
            return;
        }
        // Set before the ActivationManager call, so a second call arriving meanwhile is turned
        // away by the check above.
        setActivating(true);
        ActivationManager.getInstance().registerDevice();
    }

    /**
     * 用户ID不同时，清空本地的数据
     */
    public final void resetData() {
        DTLog.i("SkyActivationManager", "resetData");
        SkyAppInfo.cleanOldData();
        ZalviDexManager.getInstance().clearData();
        ZalviDexManager.getInstance().prepareParams();

        //判断vpn是否有连接
        ZalviDexManager.getInstance();
        // A live connection is dropped; otherwise connectPre starts for VpnType.VIDEO. The if/else
        // means only one of the two runs.
        if (ZalviDexManager.isConnected()) {
            DTLog.i("SkyActivationManager", "userId different, disconnect vpn");
            ZalviDexManager.getInstance().disconnect("ActivationResetData");
        } else {
            DTLog.i("SkyActivationManager", "do connect pre");
            ZalviDexManager.getInstance().connectPre(VpnType.VIDEO);
        }
    }

    /**
     * INSTANCE is built when this class is first touched, which happens in the first getInstance
     * call.
     */
    public static final class ActivationManagerHolder {
        public static final DeviceActivationManager INSTANCE = new DeviceActivationManager();
    }

    /**
     * onActivatedDevice compares this tag with the response's command tag. It is public and not
     * final, so other code can change which responses count.
     */
    public static int activateCommandTag = 0x65;

    public void setActivating(boolean activating) {
        Log.i("SkyActivationManager", "setIsActavating: isActavating" + activating);
        this.activating = activating;
    }


}
