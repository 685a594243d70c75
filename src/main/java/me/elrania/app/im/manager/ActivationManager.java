/*
 * Drives a device through registration and then activation with the server, and records the result
 * in AppInfo. registerDevice sends a register command, sets REGISTERING and starts a 35000 rest
 * call timer. onRegisterResult stops that timer, and on success activateDevice sends an activation
 * command built from the returned access code, which restarts the timer. onActivate stops the
 * timer and settles the state; responses tagged with activateCommandTag go on to onActivateDevice,
 * which stores the user ids and saves them. If the timer fires first, handleRestCallTimeout
 * reports the failure, but only while deviceActivating is set; one shared instance holds all of
 * this state.
 */
package me.elrania.app.im.manager;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

import analytics.tracker.EventTracker;
import app.config.AppConstants;
import app.consent.DeviceActivationManager;
import app.device3.AppContext;
import app.device2.ActivityUtil;
import app.device2.CountryCode;
import app.device2.DeviceSecurity;
import app.device2.LocalInfo;
import app.device2.SystemContext;
import app.device2.TelephonyHelper;
import app.event.ActivationTimeoutEvent;
import app.handler.TpClient;
import app.info.SkyAppInfo;
import app.push.PushManager;
import app.resources2.StringRes;
import app.session.AppInfo;
import app.session.ProfileSettings;
import app.util2.AppInfoUtils;

import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTActivationCmd;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTRegisterCmd;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

public class ActivationManager implements DTTimer.DTTimerListener {
    /**
     * One timer covers whichever register or activate call is in flight; it is non-null only while
     * an answer is awaited, and onTimer recognises it with equals.
     */
    public DTTimer restCallTimer;
    public ActivationType activationType;
    public ActivationState activationState;
    /**
     * Tag 101 is put on both the register and the activate command; onActivate compares the
     * response's tag with it to decide whether onActivateDevice runs, so changing this static
     * changes that routing.
     */
    public static int activateCommandTag = 101;
    /**
     * handleRestCallTimeout acts only while this is true; onActivateDevice clears it on every
     * device response.
     */
    public boolean deviceActivating = false;
    /**
     * Read by onActivateDevice on success for the area code and the activation country code.
     */
    public DTRegisterCmd registerCmd;
    /**
     * The last activation command sent; it is kept until releaseActivateCmd drops it after a
     * successful answer.
     */
    public DTActivationCmd mActivateCmd;
    public DTTimer checkActivatedUserTimer;
    /**
     * Copied into osType of every register command.
     */
    public static int deviceOsType = 2;

    public enum ActivationType {
        INVALID,
        FACEBOOK,
        PASSWORD
    }

    public enum ActivationState {
        INIT,
        REGISTERING,
        REGISTER_SUCCESS,
        REGISTER_FAIL,
        ACTIVATING,
        ACTIVATE_SUCCESS,
        ACTIVATE_FAIL
    }

    /**
     * The JVM initialises this holder lazily and thread-safely on the first getInstance call, so
     * exactly one manager exists.
     */
    public static final class ActivationHolder {
        public static final ActivationManager instance = new ActivationManager();
    }

    /**
     * Starting from INVALID and INIT keeps the toString calls in the timeout logs from hitting
     * null before any call is made.
     */
    public ActivationManager() {
        setActivationType(ActivationType.INVALID);
        setActivationState(ActivationState.INIT);
    }

    public static ActivationManager getInstance() { return ActivationHolder.instance;}

    /**
     * Returns at once when AppInfo already reports the device activated. Otherwise it sends the
     * command, then sets ACTIVATING, then starts the rest call timer; startRestCallTimer stops any
     * running timer first, so the register call's timer is replaced rather than doubled.
     */
    public void activateDevice(int accessCode) {
    	if(AppInfo.getInstance().getActivated()) {
    		DTLog.e("ActivationManager", "activateDevice this device already activated");
        	return;
        }
    	
		DTLog.i("ActivationManager", "activateDevice state : "+activationState.toString());
		if(activationState != ActivationState.REGISTER_SUCCESS) {
			DTLog.e("ActivationManager", "activateDevice  activation state invalid");
	    }
        
        mActivateCmd = createActivationCmd(accessCode);
        // Without this tag, onActivate would not route the answer to onActivateDevice.
        mActivateCmd.setCommandTag(activateCommandTag);
        DTLog.d("ActivationManager", "activateDevice Activation cmd : " + mActivateCmd.toString());
        TpClient.getInstance().activateDevice(mActivateCmd);
        setActivationState(ActivationState.ACTIVATING);
        startRestCallTimer();
    }

    /**
     * A no-op override point; onActivate calls it with an empty account name on success, before
     * the command is released.
     */
    public void onActivateSuccessHook(String facebookAccount) {};

    public final boolean reportNoActivity() {
        DTLog.e("ActivationManager", "mActivity is null");
        return false;
    }

    /**
     * Forwards the response to PushManager only when the sent command carried a non-empty push
     * token, then drops the command; a second call does nothing because the field is already null.
     */
    public final void releaseActivateCmd(DTRestCallBase restBase) {
        if (mActivateCmd != null) {
            if(mActivateCmd.pushMsgToken != null && !mActivateCmd.pushMsgToken.isEmpty()) {
                PushManager.getInstance().onRegisterResult(restBase);
            }
            mActivateCmd = null;
        }
    }

    /**
     * Combines the access code and the current push token with facts about the device: SIM country
     * ISO, simulator flag, rooted flag as BOOL, and the client info JSON. The push provider type
     * is fixed at 7.
     */
    public DTActivationCmd createActivationCmd(int accessCode) {
        DTActivationCmd cmd = new DTActivationCmd(accessCode, PushManager.getInstance().getPushToken());

        ProfileSettings.getInstance().getVersionTag();
        cmd.pushServerProviderType = 7;
        cmd.simCC = TelephonyHelper.getCountryIso();
        cmd.isSimulator = ActivityUtil.isSimulator();
        cmd.isRooted = DeviceSecurity.isRooted()? BOOL.TRUE: BOOL.FALSE;
        cmd.clientInfo = SystemContext.getClientInfoJson();

        return cmd;
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    /**
     * Stopping the check timer here means that once an answer arrives, the timer can no longer
     * fire and show the unreached dialog.
     */
    public void handleCheckActivatedUserResponse(DTCheckActivatedUserResponse resp) {
        DTLog.i("ActivationManagervpnLogin", "handleCheckActivatedUserResponse, response:"+ resp.toString() + ",errorCode:"+resp.getErrCode() + ", resultCode:" + resp.getResult());
        stopCheckActivatedUserTimer();
    }

    /**
     * While deviceActivating is true, it posts ActivationTimeoutEvent, clears the activating flag
     * in DeviceActivationManager, shows the failure dialog and sets ACTIVATE_FAIL. Otherwise it
     * only logs, and the state stays as it was, for example REGISTERING.
     */
    public final void handleRestCallTimeout() {
        DTLog.i("ActivationManager", "handleRestCallTimeout activationType " +  activationType.toString() + " isDeviceActivate " + deviceActivating +" activateState "+activationState.toString());
        if (deviceActivating) {
            DTLog.i("ActivationManager", "handleRestCallTimeout activating device");
            EventBus.getDefault().post(new ActivationTimeoutEvent());
            DeviceActivationManager.getInstance().setActivating(false);
            showActivationFailedDialog();
            setActivationState(ActivationState.ACTIVATE_FAIL);
        }
    }
    public final void handleCheckActivatedUserTimer() {
		DTLog.d("ActivationManager", "handlerCheckActivatedUserTimer");
		showResponseUnreachedDialog();
	}
    /**
     * The timer is stopped first so that a timeout cannot mark a failure after the answer has
     * come. Error code 0 means success. For example, a tag-101 response with code 0 goes
     * ACTIVATE_SUCCESS, runs the hook, releases the command, then stores the ids in
     * onActivateDevice.
     */
    public void onActivate(DTActivationResponse response) {
        DTLog.i("ActivationManager", "onActivate response: "+response.toString());
		stopRestCallTimer();
		
		if (response.getErrCode() == 0)  {
		    setActivationState(ActivationState.ACTIVATE_SUCCESS);
            onActivateSuccessHook("");
            releaseActivateCmd(response);
        }  else  {
		    setActivationState(ActivationState.ACTIVATE_FAIL);
        }

        if (response.getCommandTag() == activateCommandTag) {
            onActivateDevice(response);
        }
    }
    /**
     * Clears deviceActivating on success and on failure alike. On code 0 it saves userID as the
     * user id and publicUserID as the saved device id, marks the device activated and persists the
     * user info. It also records TpClient's device id with the current time in milliseconds.
     */
    public void onActivateDevice(DTActivationResponse response) {
        DTLog.i("ActivationManager", "onActivate device response: "+response.toString());

        deviceActivating = false;
        
        if (response.getErrCode() == 0) {
            // registerCmd may be null here, and the activate country code then keeps its earlier value. The
            // cast to short truncates country codes above 32767.
            if(registerCmd != null) {
                AppInfo.getInstance().setAreaCode(registerCmd.areaCode);
                AppInfo.getInstance().setActivateCountryCode((short)registerCmd.countryCode);
            }
        
            AppInfo.getInstance().setUserId(String.valueOf(response.userID));
            AppInfo.getInstance().setSavedDeviceId(String.valueOf(response.publicUserID));
            AppInfo.getInstance().setActivated(true);
            DTLog.d("ActivationManager", "onActivateDeviceEvent activate country code : " + AppInfo.getInstance().getActivateCountryCode());
            // Reads the activate country code back after it was possibly updated above, so the server
            // version follows the register command's country code.
            AppInfo.getInstance().setServerVersion(AppInfo.getInstance().getActivateCountryCode());
            AppInfo.getInstance().setActivateType(4);
            LocalInfo.saveUserInfo(AppContext.getContext());
            DTLog.d("ActivationManager", "activated deivice id "+TpClient.getInstance().getDeviceId());
            AppInfo.getInstance().updateActivatedDeviceId(TpClient.getInstance().getDeviceId());
            AppInfo.getInstance().saveActivatedDeviceIdTime(System.currentTimeMillis());

        } else {
            showActivationFailedDialog();
        }
    }

    /**
     * A separate path that never touches deviceActivating, the area code or the activate type. On
     * failure it only logs the tracker event, so activationState keeps its earlier value.
     */
    public void onActivatePassword(DTActivationResponse response) {
        stopRestCallTimer();

        if(response.getErrCode() == 0) {
            EventTracker.getInstance().logEventSimple("activate","activate_password_success", null, 0);
            DTLog.i("ActivationManager", "onActivatePassword " + response);
            AppInfo.getInstance().setUserId(String.valueOf(response.userID));
            AppInfo.getInstance().setSavedDeviceId(String.valueOf(response.publicUserID));
            AppInfo.getInstance().setActivated(true);
            AppInfo.getInstance().setServerVersion(AppInfo.getInstance().getActivateCountryCode());
            setActivationState(ActivationState.ACTIVATE_SUCCESS);
            LocalInfo.saveUserInfo(AppContext.getContext());
        } else {
        	EventTracker.getInstance().logEventSimple("activate","activate_password_failed", null, 0);
        }
    }

    /**
     * The timer is stopped here, and on success activateDevice starts a fresh one for the
     * activation call.
     */
    public void onRegisterResult(DTRegisterResponse response) {
        stopRestCallTimer();
        onRegisterDevice(response);
    }

    /**
     * A register answer with code 0 chains straight into activation using the server's access
     * code; any other code sets REGISTER_FAIL and shows the failure dialog.
     */
    public void onRegisterDevice(DTRegisterResponse response) {
        DTLog.i("ActivationManager", "onRegister device response: "+response.toString());
        if (response.getErrCode() == 0) {
            setActivationState(ActivationState.REGISTER_SUCCESS);
            activateDevice(response.getReturnedAccessCode());
        } else {
            setActivationState(ActivationState.REGISTER_FAIL);
            showActivationFailedDialog();
        }
    }

    /**
     * Entry point of the flow. It does nothing when AppInfo already reports the device activated,
     * and it fills the command with device model, OS version, name and country calling code, plus
     * the same SIM, simulator, root and client info fields as the activation command.
     */
    public void registerDevice() {
    	if(AppInfo.getInstance().getActivated()) {
    		DTLog.e("ActivationManager", "activateDevice this device already activated");
        	return;
        }

       	DTLog.i("ActivationManager", "register device is deviceActivating " + deviceActivating);

        DTRegisterCmd cmd = new DTRegisterCmd();
        cmd.osType = deviceOsType;
        cmd.deviceModel = AppInfo.getInstance().getSystemInfo();
        cmd.deviceOSVer = AppInfo.getInstance().getOsVersion();
        cmd.deviceName = AppInfo.getInstance().getDeviceModelInfo();
        cmd.countryCode = CountryCode.getCountryCallingCode();
        cmd.setCommandTag(activateCommandTag);
        cmd.simCC = TelephonyHelper.getCountryIso();
        cmd.isSimulator = ActivityUtil.isSimulator();
        cmd.isRooted = DeviceSecurity.isRooted()? BOOL.TRUE: BOOL.FALSE;
        cmd.clientInfo = SystemContext.getClientInfoJson();

        DTLog.i("ActivationManager", "registerDevice :  " + cmd.toString());

        // The command is sent before the state changes to REGISTERING and the timer starts, so a
        // timeout is always measured from the send.
        TpClient.getInstance().sendRegister(cmd);
        setActivationState(ActivationState.REGISTERING);
        startRestCallTimer();
    }

    public void setActivationType(ActivationType activationType) {
        this.activationType = activationType;
    }

    public void setActivationState(ActivationState activationState) {
        this.activationState = activationState;
    }


    /**
     * Logs the current activity's class name under "dialog", then builds the title and a message
     * formatted with the support email; its single close button just dismisses the dialog.
     */
    public final void showActivationFailedDialog() {
        DTLog.i("ActivationManager", "showActivationFailedDailog");

        if(reportNoActivity() == false) {
            DTLog.i("ActivationManager", "showActivationFailedDailog can't show");
            return ;
        }

        {
            String msg = "showActivationFailedDailog";
            msg += "=" + AppContext.getCurrentActivity().getClass().getSimpleName();
            AppInfoUtils.log("dialog", msg);
        }
        //show fail dialog.

        Activity activity = AppContext.getCurrentActivity();
        String title = activity.getString(StringRes.activation_failed_title);
        String message = activity.getString(StringRes.activation_failed_promot_content, AppConstants.supportEmail);
        SkyAppInfo.getInstance().getDialogHelper().showDialog(activity, title, message, null, activity.getString(StringRes.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onTimer(DTTimer dtTimer) {
        if (dtTimer.equals(restCallTimer)) {
            DTLog.e("ActivationManager", "Http call time out activateType :" + activationType.toString() + " activate state: " + activationState.toString());
            handleRestCallTimeout();
            stopRestCallTimer();
        }
        else if (dtTimer.equals(checkActivatedUserTimer)) {
        	DTLog.i("ActivationManager", "mCheckActivatedUserTimer onTimer");
        	stopCheckActivatedUserTimer();
        	handleCheckActivatedUserTimer();
        }
    }
    /**
     * Unlike the failure dialog, this one checks the current activity for null before using it.
     */
    public final void showResponseUnreachedDialog() {
        if(reportNoActivity() == false) {
            DTLog.d("ActivationManager", "showResponseUnReachedDialog can't show");
            return;
        }
        DTLog.d("ActivationManager", "showResponseUnReachedDialog show");
        DTLog.e("ActivationManager", "showFailedToSendAccessCodeDialog mActivity is null");

        Activity activity = AppContext.getCurrentActivity();

        if(activity == null) {
            DTLog.e("ActivationManager", "showFailedToSendAccessCodeDialog current activity is null");
            return;
        }

        {
            String msg = "showActivationFailedDailog";
            msg += "=" + activity.getClass().getSimpleName();
            AppInfoUtils.log("dialog", msg);
        }

        String title = activity.getString(StringRes.warning);
        String message = activity.getString(StringRes.server_response_unreached);
        SkyAppInfo.getInstance().getDialogHelper().showDialog(activity, title, message, null, activity.getString(StringRes.sky_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Any running rest timer is stopped first, so at most one is ever live; the new one is created
     * with 35000L and false.
     */
    public final void startRestCallTimer() {
        stopRestCallTimer();
        DTLog.i("ActivationManager", "start rest call timer");
        restCallTimer = new DTTimer(35000L, false, this);
        restCallTimer.startTimer();
    }

    /**
     * Nulling the field after stopping makes repeated calls harmless and keeps a stale timer from
     * matching in onTimer.
     */
    public final void stopCheckActivatedUserTimer(){
    	DTLog.i("ActivationManager", "stopCheckActivatedUserTimer");
    	if(checkActivatedUserTimer != null){
    		checkActivatedUserTimer.stopTimer();
    		checkActivatedUserTimer = null;
    	}
    }
    public final void stopRestCallTimer() {
        DTLog.i("ActivationManager", "stop rest call timer");
        if (restCallTimer != null)  {
            restCallTimer.stopTimer();
            restCallTimer = null;
        }
    }
}
