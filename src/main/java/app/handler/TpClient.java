package app.handler;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.device3.AppContext;
import analytics.tracker.EventTracker;
import app.config.AppConstants;
import app.core.NativeLoader;
import app.device2.ActivityUtil;
import app.device2.CountryCode;
import app.device2.FileUtil;
import app.device2.NeverClearStore;
import app.device2.SystemContext;
import app.ping.report.PingManager2;
import app.restcall.CommonRestCallManager;
import app.session.AppInfo;
import vpn.account.BalanceManager;
import app.tracking2.AppsFlyerConfig;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTActivateAccountKitResponse;
import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivateWeChatResponse;
import me.elrania.app.im.datatype.DTActivationCmd;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTAddGroupResponse;
import me.elrania.app.im.datatype.DTAddToFriendListResponse;
import me.elrania.app.im.datatype.DTBuyUserCallRecordingResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTCheckBLADTypesResponse;
import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTCommonRestCallResponse;
import me.elrania.app.im.datatype.DTDeactivResponse;
import me.elrania.app.im.datatype.DTDelGroupResponse;
import me.elrania.app.im.datatype.DTDelWebOfflineMessageByTimeCmd;
import me.elrania.app.im.datatype.DTDeleteCallRecordingResponse;
import me.elrania.app.im.datatype.DTDeleteFriendsResponse;
import me.elrania.app.im.datatype.DTDeleteMyHeadImgResponse;
import me.elrania.app.im.datatype.DTDownloadGroupResponse;
import me.elrania.app.im.datatype.DTDownloadHeadImgResponse;
import me.elrania.app.im.datatype.DTDownloadProfileResponse;
import me.elrania.app.im.datatype.DTFindNearbyFriendsResponse;
import me.elrania.app.im.datatype.DTFindNearbyUsersResponse;
import me.elrania.app.im.datatype.DTForwardCallRecordingResponse;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.DTGetAppFeatureListResponse;
import me.elrania.app.im.datatype.DTGetAppUpgradeInfoResponse;
import me.elrania.app.im.datatype.DTGetAutoLaunchOfferListResponse;
import me.elrania.app.im.datatype.DTGetBlockUserListResponse;
import me.elrania.app.im.datatype.DTGetConfigPropertyListResponse;
import me.elrania.app.im.datatype.DTGetConfigVersionCodeListResponse;
import me.elrania.app.im.datatype.DTGetCouponListResponse;
import me.elrania.app.im.datatype.DTGetDailyCheckinUserInfoResponse;
import me.elrania.app.im.datatype.DTGetDeviceAppVersionOfUsersResponse;
import me.elrania.app.im.datatype.DTGetDeviceListResponse;
import me.elrania.app.im.datatype.DTGetElraniaProductListResponse;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.datatype.DTGetFollowListInfoResponse;
import me.elrania.app.im.datatype.DTGetGroupOwnerResponse;
import me.elrania.app.im.datatype.DTGetGwebInfoBusCmd;
import me.elrania.app.im.datatype.DTGetGwebInfoBusResponse;
import me.elrania.app.im.datatype.DTGetInviteLinkResponse;
import me.elrania.app.im.datatype.DTGetMyBalanceCmd;
import me.elrania.app.im.datatype.DTGetMyBalanceResponse;
import me.elrania.app.im.datatype.DTGetNameListForCheckCompletedOfferResponse;
import me.elrania.app.im.datatype.DTGetNewProductOrderResponse;
import me.elrania.app.im.datatype.DTGetOfferNameListResponse;
import me.elrania.app.im.datatype.DTGetPaypalPurchaseQuotaResponse;
import me.elrania.app.im.datatype.DTGetPrivateNumberListResponse;
import me.elrania.app.im.datatype.DTGetSMSGatewayResponse;
import me.elrania.app.im.datatype.DTGetUserCallRecordingsResponse;
import me.elrania.app.im.datatype.DTGetVirtualProductListResponse;
import me.elrania.app.im.datatype.DTGetWebOfflineMessageResponse;
import me.elrania.app.im.datatype.DTGiftSendResponse;
import me.elrania.app.im.datatype.DTLoginCmd;
import me.elrania.app.im.datatype.DTLoginResponse;
import me.elrania.app.im.datatype.DTNotifyAlipayPurchaseResultResponse;
import me.elrania.app.im.datatype.DTNotifyPaypalPurchaseResultResponse;
import me.elrania.app.im.datatype.DTOrderPrivateNumberResponse;
import me.elrania.app.im.datatype.DTOrderVoicemailResponse;
import me.elrania.app.im.datatype.DTPrepareLocalCallInfoResponse;
import me.elrania.app.im.datatype.DTPstnCallRequestResponse;
import me.elrania.app.im.datatype.DTQueryAlipayOrderResponse;
import me.elrania.app.im.datatype.DTQueryBindedEmailResponse;
import me.elrania.app.im.datatype.DTQueryCallerNumberResponse;
import me.elrania.app.im.datatype.DTQueryEmailValidatedResponse;
import me.elrania.app.im.datatype.DTQueryPSTNCallRecordResponse;
import me.elrania.app.im.datatype.DTQueryRegistedPhoneNumberResponse;
import me.elrania.app.im.datatype.DTQuerySocialContactsResponse;
import me.elrania.app.im.datatype.DTQuerySystemContactsResponse;
import me.elrania.app.im.datatype.DTQuitGroupResponse;
import me.elrania.app.im.datatype.DTRegisterCmd;
import me.elrania.app.im.datatype.DTRegisterPhoneNumberResponse;
import me.elrania.app.im.datatype.DTRegisterPushToken;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.datatype.DTReplaceRegisterPrimaryPhoneNumberResponse;
import me.elrania.app.im.datatype.DTRequestDialInNumberResponse;
import me.elrania.app.im.datatype.DTRequestElraniaIDResponse;
import me.elrania.app.im.datatype.DTRequestFriendListResponse;
import me.elrania.app.im.datatype.DTRequestFriendsPresenceResponse;
import me.elrania.app.im.datatype.DTRequestNXXListResponse;
import me.elrania.app.im.datatype.DTRequestPrivateNumberResponse;
import me.elrania.app.im.datatype.DTRequestSpecialNumberListResponse;
import me.elrania.app.im.datatype.DTResignCallRecordingURLResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.datatype.DTSearchUserResponse;
import me.elrania.app.im.datatype.DTSetupBuddyPairResponse;
import me.elrania.app.im.datatype.DTUpdateGroupNameResponse;
import me.elrania.app.im.datatype.DTUpdateGroupUsersResponse;
import me.elrania.app.im.datatype.DTUpdateMyHeadImgResponse;
import me.elrania.app.im.datatype.DTUpdateSocialContactsResponse;
import me.elrania.app.im.datatype.DTUpdateSystemContactsResponse;
import me.elrania.app.im.datatype.DTUploadLocalSuperOfferwallListResponse;
import me.elrania.app.im.datatype.DTUploadMyProfileResponse;
import me.elrania.app.im.datatype.DTValidateInviteBonusResponse;
import me.elrania.app.im.datatype.DtPstnCallDeleteRecordResponse;
import me.elrania.app.im.datatype.DtWebMessage;
import me.elrania.app.im.datatype.enums.DTRESTCALL_TYPE;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.PingResult;
import me.elrania.app.im.tp.TpClientForJNI;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.im.webproxycall.WebProxyCallback;

import zalvidex.bean.DTSearchAdReportResponse;

/**
 * Acts in three roles at once: as a Runnable it is the heartbeat task that init posts to its
 * Handler, as a DTTimerListener it receives the connecting timeout, and as the native callback it
 * receives the events the native client raises. The constructor is public, but initialize reaches
 * the shared object through getInstance.
 */
public class TpClient implements Runnable, DTTimer.DTTimerListener, TpClientForJNI.NativeCallback {
    public static String TAG = "TpClient";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to threads that skip the synchronized block.
     */
    public static volatile TpClient instance;
    /**
     * Set once by the static initializer; init and initialize return early while it is false, so
     * no native setup is attempted without the library.
     */
    public static Boolean libraryLoaded;
    /**
     * Created in init on the calling thread's Looper and used to repost the heartbeat; it stays
     * null if init returns early or throws before its last steps.
     */
    public Handler handler;
    /**
     * Current connecting timeout, or null when none is armed. scheduleConnectingTimer replaces it,
     * destroyConnectingTimer stops and clears it, and onTimer ignores any timer that is not this
     * one.
     */
    public DTTimer connectingTimer;
    /**
     * Cache for getDeviceId; null or empty means it has not yet been read from the native side.
     */
    public String deviceId;
    /**
     * Created in init; its pointer is handed to nativeInit.
     */
    public WebProxyCallback webProxyCallback;
    /**
     * Receiver of the forwarded native events. The constructor sets it only when AppContext has a
     * context, so the forwarding callbacks assume construction happened after the app context was
     * available.
     */
    public TpEventHandler dispatcher;
    public Context context;
    /**
     * Handle of the native client, passed as the first argument of most native calls. The
     * constructor reads it before init and nativeInit overwrites it; initialize treats 0 as not
     * yet initialised.
     */
    public long nativePtr;

    // The native transport library is loaded once when the class is initialized.
    static {
        // Preset to FALSE so that a failure at any point below leaves the flag false rather than
        // unset.
        libraryLoaded = Boolean.FALSE;
        Log.d(TAG, "Load library");
        try {
            libraryLoaded = NativeLoader.instance.initialize();
            Log.d(TAG, "Load library  ===  TpClient ----  " + libraryLoaded);
        } catch (Throwable e) {
            e.printStackTrace();
            libraryLoaded = Boolean.FALSE;
        }
    }

    /**
     * Registers this object as the native callback and binds the JNI layer to the application
     * context. Without an AppContext nothing is set up: dispatcher and context stay null,
     * nativePtr stays 0 and no callback is registered.
     */
    public TpClient() {
        if (AppContext.getContext() != null) {
            this.dispatcher = new TpEventHandler();
            this.context = AppContext.getContext();
            TpClientForJNI.INSTANCE.addNativeCallback(this);
            TpClientForJNI.INSTANCE.setContext(context);
            // At this point this is the native pointer before init. nativeInit replaces it later.
            this.nativePtr = TpClientForJNI.INSTANCE.getmPtr();
        }
    }

    /**
     * Passes the three version parts to the native library through a static call, so it needs no
     * initialised nativePtr; init calls it through setVersion before nativeInit.
     */
    public static void setNativeVersion(short major, short minor, short patch) {
        TpClientForJNI.nativeSetCurrentVersion(major, minor, patch);
    }

    public static int getBuildType() {
        return getNativeBuildType();
    }

    /**
     * Lazy singleton with double-checked locking: the unsynchronized read keeps the common path
     * lock-free, and the second check inside the lock stops two threads that both saw null from
     * creating two clients, which would register two native callbacks.
     */
    public static TpClient getInstance() {
        if (instance == null) {
            synchronized (TpClient.class) {
                if (instance == null) {
                    instance = new TpClient();
                }
            }
        }
        return instance;
    }

    public static void setVersion(short major, short minor, short release) {
        setNativeVersion(major, minor, release);
    }

    /**
     * Build type 1 counts as debug here; init uses the same value to switch DTLog into debug mode.
     */
    public static boolean isDebugBuild() {
        return getBuildType() == 1;
    }

    public static Boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public static int getNativeBuildType() {
        return TpClientForJNI.nativeGetBuildType();
    }

    /**
     * Raw native ping; launchPing is the caller that interprets the result.
     */
    public final PingResult ping(long ptr, long timeoutMs) {
        return TpClientForJNI.INSTANCE.nativePing(ptr, timeoutMs);
    }

    /**
     * Argument order after the pointer is request id, URL, URL query, body and tag, as
     * sendProxyRestCall passes them.
     */
    public final void proxyRestCall(long paramLong1, long paramLong2, String paramString1, String paramString2, String paramString3, String paramString4) {
        TpClientForJNI.INSTANCE.nativeProxyRestCall(paramLong1, paramLong2, paramString1, paramString2, paramString3, paramString4);
    }

    @Override
    public final void onUpdateDeviceAppVerionResponse(DTRestCallBase response) {
        this.dispatcher.onUpdateDeviceAppVersionResponse(response);
    }

    @Override
    public final void onActivationResponse(DTActivationResponse response) {
        this.dispatcher.onActivationResponse(response);
    }

    public final void requestAllOfflineMessage(long ptr) {
        TpClientForJNI.INSTANCE.nativeRequestAllOfflineMessage(ptr);
    }

    /**
     * Common path for the typed requests in this class: the DTRESTCALL_TYPE constant tells the
     * native side what kind of command data is, so each wrapper must pair its command object with
     * the matching type.
     */
    public final void restCall(long ptr, int type, Object data) {
        TpClientForJNI.INSTANCE.nativeRestCall(ptr, type, data);
    }

    public final void setClientSecureSocketEnabled(long ptr, boolean enable) {
        TpClientForJNI.INSTANCE.nativeSetClientSecureSocketEnabled(ptr, enable);
    }

    public final void setDataUsageMonitorNetworkType(long ptr, int networkType) {
        TpClientForJNI.INSTANCE.nativeSetDataUsageMonitorNetworkType(ptr, networkType);
    }

    /**
     * Takes no pointer; init calls it through setRootDir before nativeInit, so the root directory
     * is set before the native client is initialised.
     */
    public final void setRootDocumentDir(String rootDir) {
        TpClientForJNI.INSTANCE.nativeSetRootDocumentDir(rootDir);
    }

    @Override
    public final void onPingRespond(int status, int appServerId, String serverAddress, int port, String isoCode) {
        this.dispatcher.onPingRespond(status, appServerId, serverAddress, port, isoCode);
    }

    public final void setSocketAntiDpiEnabled(long ptr, boolean enable) {
        TpClientForJNI.INSTANCE.nativeSetSocketAntiDPIEnabled(ptr, enable);
    }

    public final void webOnResponse(long ptr, int cookie, int cmdId, String body) {
        TpClientForJNI.INSTANCE.nativeWebOnResponse(ptr, cookie, cmdId, body);
    }

    /**
     * Unlike its overriding neighbours, this stores the black-listed ad types in AdConfig directly
     * instead of going through the dispatcher.
     */
    public final void onCheckBladTypes(DTCheckBLADTypesResponse baseResp) {
        DTLog.i(TAG, "onCheckBLADTypes " + baseResp.toString());
        AdConfig.getInstance().setBlackAdTypes(baseResp.blackAdTypes);
    }

    @Override
    public final void onActivatePasswordResponse(DTActivationResponse response) {
        DTLog.i(TAG, "onActivatePasswordResponse response: " + response);
        this.dispatcher.onActivatePasswordResponse(response);
    }

    /**
     * The analytics event is logged before the request is sent, so it counts attempts, not
     * successful activations.
     */
    public final void activateDevice(DTActivationCmd cmd) {
        EventTracker.getInstance().logEvent("sky_register", "activate_device", null, 0L);
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_ACTIVATE_DEVICE, cmd);
    }

    public final void checkActivatedUserResponse(DTCheckActivatedUserResponse response) {
        this.dispatcher.onCheckActivatedUserResponse(response);
    }

    /**
     * Message ids and track codes are allocated by the native client through nativePtr, so these
     * must not be used before init has run nativeInit.
     */
    public final long nextMessageId() {
        return this.allocMessageId(this.nativePtr);
    }

    public void onCommonRestCallResponse(DTCommonRestCallResponse response) {
        DTLog.i(TAG, "onCommonRestCallResponse " + response.toString());
        CommonRestCallManager.onResponse(response);
    }

    public final long nextTrackCode(int reqType) {
        return this.allocTrackCode(this.nativePtr, reqType);
    }

    /**
     * Dismisses whatever dialog the dispatcher shows; a null dispatcher is skipped and any
     * exception from the dismissal is swallowed, so callers never see a failure from here.
     */
    public void flushDispatcher() {
        try {
            TpEventHandler eventHandler = this.dispatcher;
            if (eventHandler != null) {
                eventHandler.dismissDialog();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Unpacks the combined gweb info reply: it applies the ad black list to AdConfig, routes the
     * embedded upgrade info through onRestCallResponse with the upgrade-info type, passes the
     * config version list to onGetConfigVersionCodeListResponse, and then reports black-listed ad
     * types to analytics. Each embedded response is handled only when present.
     */
    public final void getGwebInfoResponse(DTGetGwebInfoBusResponse baseResp) {
        DTLog.i(TAG, "onGetGwebInfoBusResponse : " + baseResp);
        AdConfig.getInstance().setBlackAdTypes(baseResp.blackAdTypes);
        DTGetAppUpgradeInfoResponse mGetAppUpgradeInfoResponse = baseResp.getAppUpgradeInfoResponse;
        if (mGetAppUpgradeInfoResponse != null) {
            this.onRestCallResponse(DTRESTCALL_TYPE.DTRESTCALL_TYPE_GET_APP_UPGRADEINFO, mGetAppUpgradeInfoResponse);
        }
        DTGetConfigVersionCodeListResponse mGetConfigVersionCodeListResponse = baseResp.getConfigVersionCodeListResponse;
        if (mGetConfigVersionCodeListResponse != null) {
            this.onGetConfigVersionCodeListResponse(mGetConfigVersionCodeListResponse);
        }
        // Only four ad type codes, 9, 17, 22 and 28, have a report value; any other code is just
        // logged. For example blackAdTypes {9, 5} logs both codes and sends one ad_black_list
        // event, for the code 9. A null or empty array sends nothing.
        if (baseResp.blackAdTypes != null && baseResp.blackAdTypes.length > 0) {
            for (int i = 0; i < baseResp.blackAdTypes.length; ++i) {
                String reportValue = null;
                int type = baseResp.blackAdTypes[i];
                DTLog.i(TAG, "ad type is " + type);
                switch (type) {
                    case 9:
                        reportValue = "black_ad_kiip";
                        break;
                    case 17:
                        reportValue = "black_ad_mediabrix";
                        break;
                    case 22:
                        reportValue = "black_ad_flurry_native";
                        break;
                    case 28:
                        reportValue = "black_ad_admob";
                        break;
                }
                if (reportValue != null) {
                    EventTracker.getInstance().logEvent("ad_black_list", reportValue, null, 0L);
                }
            }
        }
    }

    /**
     * Restores the core config file from its backup when the app is activated and the file is
     * missing or empty. It never writes the backup itself, and a missing or empty backup is only
     * logged. Any error is logged and swallowed so startup continues.
     */
    public final void checkJuCoreConfigFile() {
        if (AppInfo.getInstance().getActivated()) {
            try {
                String dir = SystemContext.getConfigDirPath();
                String configFile = dir + "/coreconfigex.bin";
                String backupPath = dir + "/coreconfigexbackup";
                File backupFile = new File(backupPath);
                File juCoreConfigFile = new File(configFile);
                DTLog.i(TAG, "checkJuCoreConfigFile when app is activated configFileLength = " + juCoreConfigFile.length());
                // Both a missing file and a zero-length one count as broken; the backup must
                // itself be non-empty to be copied over it.
                if (!juCoreConfigFile.exists() || juCoreConfigFile.length() == 0) {
                    DTLog.e(TAG, "juCoreConfigFile is empty or length is 0");
                    if (backupFile.exists() && backupFile.length() > 0) {
                        FileUtil.copyFile(backupFile, juCoreConfigFile);
                    } else {
                        DTLog.e(TAG, "back file length is 0");
                    }
                }
                DTLog.i(TAG, "checkJuCoreConfigFile when app is activated end");
            } catch (Throwable e) {
                DTLog.e(TAG, "exception e = " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Runs a native ping against nativePtr and may start a connection from its result. Nothing
     * happens on a null result or a non-zero result code, and a result with no server address is
     * only logged.
     */
    public final void launchPing(long timeoutMs) {
        PingResult pingResult = this.ping(this.nativePtr, timeoutMs);
        if (pingResult != null) {
            DTLog.i(TAG, String.format("Launch ping ret(%d)", new Object[]{Integer.valueOf(pingResult.getResult())}));
            if (pingResult.getResult() == 0) {
                boolean addressEmpty = (pingResult.getServerAddress() == null) || (pingResult.getServerAddress().length() <= 0);
                if (!addressEmpty) {
                    DTLog.i(TAG, String.format("Ping has result %s port(%d)", new Object[]{pingResult.getServerAddress(), Integer.valueOf(pingResult.getPort())}));
                    // When the newer ping is available its own results are used for connecting, so
                    // this ping's address is discarded even on success; only otherwise does
                    // connect run with the pinged address and port.
                    if (!PingManager2.getInstance().isNewPingAvailable()) {
                        DTLog.d(TAG, "ping newping is not available use juping ");
                        this.connect(pingResult.getServerAddress(), pingResult.getPort());
                    } else {
                        DTLog.i(TAG, "ping new is available don't use juping result");
                    }
                } else {
                    DTLog.e(TAG, String.format("Ping has reslut but ip is empty", new Object[0]));
                }
            }
        }
    }

    /**
     * Deletes the ping directory under the config dir after an upgrade. It returns early when no
     * previous app version is recorded, and logs and swallows any error.
     */
    public final void clearOldPingDir() {
        String lastVersion = AppInfo.getInstance().getLastAppVersion();
        if (lastVersion == null || "".equals(lastVersion)) {
            Log.i(TAG, "clearOldPingDir lastAppVersion is null or empty");
            return;
        }

        try {
            String pingPath = SystemContext.getConfigDirPath() + "/ping";
            // Every non-digit becomes a dot so compareVersion sees a dotted form; for example
            // 3.4-2 becomes 3.4.2 and v3.4 becomes .3.4.
            lastVersion = lastVersion.replaceAll("[^\\d]", ".");
            Log.i(TAG, "clearOldPingDir lastAppVersion = " + lastVersion + " pingDir = " + pingPath);
            // A negative result means the last recorded version is lower than the current
            // versionName, that is the app was upgraded; an equal or higher version leaves the
            // directory alone.
            if (ActivityUtil.compareVersion(lastVersion, AppConstants.versionName) < 0) {
                boolean isForceClearPingDir = NeverClearStore.isForceClearPingDir();
                Log.i(TAG, "clearOldPingDir the app is upgrade to " + AppConstants.versionName + " hasClearPingDir " + isForceClearPingDir);

                // The flag is set only after a directory was actually deleted. Once it is true,
                // this method deletes nothing more, including on later upgrades.
                if (!isForceClearPingDir) {
                    File dir = new File(pingPath);
                    if (dir.exists()) {
                        boolean deleted = FileUtil.deleteDirectory(pingPath);
                        Log.i(TAG, "clearOldPingDir deleted " + deleted);
                        NeverClearStore.setForceClearPingDir(true);
                    } else {
                        Log.i(TAG, "clearOldPingDir ping directory not exist");
                    }
                }
            } else {
                Log.i(TAG, "clearOldPingDir don't need clear ping dir");
            }
        } catch (Throwable e) {
            Log.e(TAG, "clearOldPingDir exceptoin " + Log.getStackTraceString(e));
        }
    }

    public void sendProxyRestCall(long requestId, String url, String urlQuery, String body, String tag) {
        this.proxyRestCall(this.nativePtr, requestId, url, urlQuery, body, tag);
    }

    public void sendCommonRestCall(DTCommonRestCallCmd cmd) {
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_COMMON_RESTCALL, cmd);
    }

    /**
     * The deviceregister_start event is recorded before the request is sent.
     */
    public final void sendRegister(DTRegisterCmd cmd) {
        EventTracker.getInstance().recordEvent("deviceregister_start", false, 1);
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_REGISTER_DEVICE, cmd);
    }

    @Override
    public final void onGetElraniaProductListResponse(DTGetElraniaProductListResponse response) {
        DTLog.i(TAG, "DTGetElraniaProductListResponse:  " + response);
    }

    @Override
    public final void onDeactiveResponse(DTDeactivResponse response) {
        this.dispatcher.onDeactiveResponse(response);
    }

    /**
     * Validates the target, chooses the port to connect on and the port to cache in AppInfo,
     * records the attempt, and starts the native connect. It returns false with no side effect for
     * a null or empty address or a port of 0 or less; otherwise it returns the native result, and
     * the connecting timer is armed either way.
     */
    public final boolean connect(String serverAddress, int port) {
        if ((serverAddress == null) || (serverAddress.length() == 0) || (port <= 0)) {
            DTLog.e(TAG, String.format("TpClient connect Invlid arguments", new Object[0]));
            return false;
        }

        boolean isAvailable = PingManager2.getInstance().isNewPingAvailable();
        DTLog.i(TAG, "connect serverAddr = " + serverAddress + " port = " + port + " usedPort = " + AppInfo.getInstance().getUsedPort() + " isAvailble " + isAvailable, false);
        // The port rules below apply only while the newer ping is unavailable; when it is
        // available the port argument is used unchanged, apart from the US cache update further
        // down.
        if (!PingManager2.getInstance().isNewPingAvailable()) {
            boolean uaeUser;
            // A cached port overrides the argument. For a UAE user a cached 443 or 50321 is
            // replaced by 8080 and the retry count reset; any other cached value, or any non-UAE
            // user, keeps the cached port. Example: cache 443, UAE user, argument 50321 gives a
            // connect on 8080 and a cache of 8080.
            if (AppInfo.getInstance().getUsedPort() != 0) {
                port = AppInfo.getInstance().getUsedPort();
                uaeUser = ActivityUtil.isUaeUser();
                if (uaeUser && (port == 443 || port == 50321)) {
                    AppInfo.getInstance().setUsedPort(8080);
                    AppInfo.getInstance().setConnectRetryCount(0);
                    port = 8080;
                }

                DTLog.i(TAG, "connect change port to " + port, false);
            } else if (AppInfo.getInstance().getUsedPort() == 0) {
                // First connect with no cached port: the argument is cached, except that a UAE
                // user connects on and caches 8080 instead, and the retry count starts at 0.
                uaeUser = ActivityUtil.isUaeUser();
                DTLog.i(TAG, "connect set used port to " + port + " isUaeUser = " + uaeUser, false);
                if (uaeUser) {
                    port = 8080;
                }
                AppInfo.getInstance().setUsedPort(port);
                AppInfo.getInstance().setConnectRetryCount(0);
            }

            // For non-UAE users, only the cached value is changed to 443 here. port stays
            // 50321 for this connect, so 443 takes effect on the next call.
            if (!ActivityUtil.isUaeUser() && port == 50321) {
                DTLog.i(TAG, " Non uae user use the specific port", false);
                AppInfo.getInstance().setUsedPort(443);
                AppInfo.getInstance().setConnectRetryCount(0);
            }
        }

        // US users get the cache overwritten with the port from AppConnectionManager. The current
        // call still connects on port.
        if (ActivityUtil.isFromUs()) {
            int usPort = AppConnectionManager.getInstance().getUsConnectPort();
            AppInfo.getInstance().setUsedPort(usPort);
            DTLog.i(TAG, "user is from us, port : " + usPort);
        }

        // The server and final port are recorded and the retry count incremented before the native
        // call, so a failed attempt still counts as a retry.
        AppInfo.getInstance().setConnectingServer(serverAddress, port);
        AppInfo.getInstance().incrementConnectRetryCount();
        // A timeout of 0 is passed here; the attempt is bounded on the Java side by the connecting
        // timer armed below.
        boolean ret = this.nativeConnect(this.nativePtr, serverAddress, port, 0);
        if (ret) {
            // A true result alone does not mark the app as connecting; the connection manager is
            // told only if the native side also reports that it is connecting.
            if (isConnecting(this.nativePtr)) {
                AppConnectionManager.getInstance().appConnecting();
            } else {
                DTLog.e(TAG, "native Is Not connecting");
            }
        } else {
            DTLog.e(TAG, String.format("connect return false", new Object[0]));
        }
        // Armed whether or not the native call succeeded, so a failed attempt still reaches
        // onTimer after 60 seconds unless a connected, login or disconnected callback cancels the
        // timer first.
        this.scheduleConnectingTimer();
        return ret;
    }

    public final void sendPushToken(DTRegisterPushToken registerPushToken) {
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_REGISTER_PUSHTOKEN, registerPushToken);
    }

    @Override
    public final void onLoginResponse(DTLoginResponse response) {
        // The timer is stopped before the response is handed on, so onTimer will not later report
        // a failure for a login that has already answered.
        this.destroyConnectingTimer();
        this.dispatcher.onLoginResponse(response);
    }

    public final void sendDeleteOfflineMessages(DTDelWebOfflineMessageByTimeCmd cmd) {
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_DEL_WEB_OFFLIEN_MESSAGE, cmd);
    }

    public final void requestOfflineMessages() {
        this.requestAllOfflineMessage(this.nativePtr);
    }

    @Override
    public final void onGetWebOfflineMessage(DTGetWebOfflineMessageResponse response) {
        this.dispatcher.onGetWebOfflineMessage(response);
    }

    /**
     * Does nothing when no timer is armed; otherwise stops it and drops the reference so onTimer
     * no longer recognises it.
     */
    public final void destroyConnectingTimer() {
        if (this.connectingTimer != null) {
            DTLog.d(TAG, "destoryConnectingTimer");
            this.connectingTimer.stopTimer();
            this.connectingTimer = null;
        }
    }

    /**
     * Fills in the device's time zone before sending. The name is the short standard-time name in
     * US English, without daylight saving: a device in America/New_York sends EST even in summer,
     * and a zone with no abbreviation sends a GMT offset such as GMT+04:00.
     */
    public final void sendAdReward(DTAdRewardCmd cmd) {
        cmd.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
        DTLog.i(TAG, "rewardAd timeZone = " + cmd.timeZone);
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_REWARD_AD, cmd);
    }

    public final void disconnect() {
        this.nativeDisconnect(this.nativePtr);
    }

    /**
     * Any armed timer is stopped first, so at most one connecting timeout is pending; each call
     * restarts the full 60000 ms window.
     */
    public final void scheduleConnectingTimer() {
        this.destroyConnectingTimer();
        DTLog.d(TAG, "scheduleConnectingTimer");
        this.connectingTimer = new DTTimer(60000L, false, this);
        this.connectingTimer.startTimer();
    }

    public void reportSearchAd(AppsFlyerConfig appsFlyerConfig) {
        DTLog.i(TAG, "AppsFlyerTest report searchAdReport");
        CommonRestCallManager.sendRestCall(CommonRestCallManager.TYPE_SEARCH_AD_REPORT, appsFlyerConfig);
    }

    /**
     * Returns the cached device id, reading it from the native client only when the cache is null
     * or empty. If the native side returns null or an empty string, the next call asks again.
     */
    public final String getDeviceId() {
        boolean deviceIdEmpty = (this.deviceId == null) || ("".equals(this.deviceId));
        if (!deviceIdEmpty) {
            return this.deviceId;
        } else {
            return this.deviceId = this.nativeGetDeviceId(this.nativePtr);
        }
    }

    /**
     * Only a result of 1 counts as success; any other value is reported as a failure.
     */
    public void onSearchAdReportResponse(DTSearchAdReportResponse response) {
        DTLog.i(TAG, "AppsFlyerTest searchAdReportResponse " + response.toString(), false);
        if (response.getResult() == 1) {
            DTLog.i(TAG, "AppsFlyerTest report success", false);
            EventTracker.getInstance().reportEvent("appflyer_report", "appflyer_report_success", null, 0L);
        } else {
            DTLog.i(TAG, "AppsFlyerTest report fail", false);
            EventTracker.getInstance().reportEvent("appflyer_report", "appflyer_report_fail", null, 0L);
        }
    }

    @Override
    public final void onRewardAd(DTAdRewardResponse response) {
        this.dispatcher.onRewardAd(response);
    }

    /**
     * Builds the gweb info request with the app id, a store id of 2, the country calling code and
     * the client version, and sends it through CommonRestCallManager rather than through restCall.
     */
    public final void requestGwebInfo() {
        DTGetGwebInfoBusCmd cmd = new DTGetGwebInfoBusCmd();
        cmd.appId = AppConstants.appId;
        cmd.storeId = 2;
        cmd.countryCode = CountryCode.getCountryCallingCode();
        cmd.clientVersion = ActivityUtil.getClientVersion();
        CommonRestCallManager.sendRestCall(CommonRestCallManager.TYPE_GET_GWEB_INFO_BUS, cmd);
    }

    /**
     * Wrappers such as this one bind nativePtr at call time, so they act on whatever handle is
     * current when they run.
     */
    public void setSecureSocket(boolean enable) {
        this.setClientSecureSocketEnabled(this.nativePtr, enable);
    }

    public final String getLoginToken() {
        return this.nativeGetLoginToken(this.nativePtr);
    }

    public final void setDataUsageMonitorType(int networkType) {
        this.setDataUsageMonitorNetworkType(this.nativePtr, networkType);
    }

    @Override
    public final void onRegisterPushToken(DTRestCallBase response) {
        this.dispatcher.onRegisterPushToken(response);
    }

    public final void getMyBalance() {
        this.requestMyBalance(new DTGetMyBalanceCmd());
    }

    public final void getMyBalance(DTGetMyBalanceCmd cmd) {
        this.requestMyBalance(cmd);
    }

    public final void setRootDir(String rootDir) {
        this.setRootDocumentDir(rootDir);
    }

    @Override
    public final void onGetDeviceListResponse(DTGetDeviceListResponse response) {
        this.dispatcher.onGetDeviceListResponse(response);
    }

    /**
     * Both getMyBalance overloads end here, and the request is made by BalanceManager rather than
     * by a native rest call.
     */
    public final void requestMyBalance(DTGetMyBalanceCmd cmd) {
        DTLog.i(TAG, "getMyBalance ");
        BalanceManager.requestBalance(null);
    }

    public void setSocketAntiDpi(boolean flag) {
        this.setSocketAntiDpiEnabled(this.nativePtr, flag);
    }

    /**
     * Despite the generic name this always sends the command as a get web offline message call;
     * getOfflineMessages is its wrapper.
     */
    public final void sendRestCall(DTRestCallBase cmd) {
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_GET_WEB_OFFLINE_MESSAGE, cmd);
    }

    /**
     * Sends the command as an update device app version call; updateDeviceAppVersion is its
     * wrapper.
     */
    public final void sendRestCallAlt(DTRestCallBase cmd) {
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_UPDATE_DEVICE_APPVERSION, cmd);
    }

    public final void notifyAppBackground() {
        this.handleAppEnterBackground(this.nativePtr);
    }

    public void sendWebResponse(int cookie, int cmdId, String body) {
        this.webOnResponse(this.nativePtr, cookie, cmdId, body);
    }

    @Override
    public final void onClientDisconnected(int result) {
        // The connecting timer is cancelled so a disconnect is not followed by a synthetic timeout
        // failure.
        this.destroyConnectingTimer();
        this.dispatcher.onClientDisconnected(result);
        DTLog.i(TAG, "onClientDisconnected result = " + result);
    }

    @Override
    public final void onUDPPingConfirm(int seq, int type, long usedtime, long serverSendTime) {
        // The upper 16 bits of the type carry the error type.
        int errorType = (type >> 16) & ((1 << 16) - 1);
        // Only confirmations with no error type reach the dispatcher, and the full type value is
        // forwarded. For example type 0x00000003 has error type 0 and is passed on, while
        // 0x00020003 has error type 2 and is dropped.
        if (errorType == 0) {
            this.dispatcher.onStatusUpdate(type, usedtime, serverSendTime);
        }
    }

    public final void notifyAppForeground() {
        this.handleAppEnterForeground(this.nativePtr);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Finalization releases the native side through destroy before the superclass
            // finalizer runs.
            this.destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void onGetConfigVersionCodeListResponse(DTGetConfigVersionCodeListResponse response) {
        this.dispatcher.onGetConfigVersionCodeListResponse(response);
    }

    public final void heartbeat() {
        this.nativeHeartbeat(this.nativePtr);
    }

    /**
     * Prepares and starts the native client; it does nothing if the library is not loaded. Any
     * exception is printed and stops the remaining steps, so a failure before nativeInit leaves
     * the native client uninitialised and no heartbeat starts.
     */
    public final void init(String rootPath, Context context) {
        if (!isLibraryLoaded()) {
            return;
        }
        try {
            // The string must split on '-' into at least three parts that parse as shorts; for
            // example 3-12-7 sets version 3, 12, 7. Fewer parts or a non-numeric part throws and
            // ends init here.
            String appVersion = AppInfo.getInstance().getSanitizedDeviceId();
            String[] arr = appVersion.split("-");
            setVersion(Short.valueOf(arr[0]), Short.valueOf(arr[1]), Short.valueOf(arr[2]));
            Log.d(TAG, "appVersion " + appVersion);
            // Order matters. The old ping directory and the root dir are handled before the config
            // file check and before nativeInit, so the native layer starts against the cleaned-up
            // directory state.
            this.clearOldPingDir();
            this.setRootDir(rootPath);
            this.checkJuCoreConfigFile();
            this.webProxyCallback = new WebProxyCallback();
            // nativeInit replaces nativePtr with the pointer the native side holds after init.
            // Every call that passes nativePtr has to come after this line to use the initialised
            // instance.
            this.nativeInit(this.webProxyCallback.getPtr(), context);
            this.getDeviceId();
            int buildType = getBuildType();
            AppInfo.getInstance().onBuildTypeChanged(buildType);
            // Build type 1 turns on DTLog debug output; other types leave the logging setting as
            // it is.
            if (buildType == 1) {
                DTLog.setDbg(true);
            }
            // new Handler() binds to the Looper of the calling thread, so init has to run on a
            // thread with a Looper, and the heartbeat then runs on that thread.
            this.handler = new Handler();
            // The first heartbeat is posted 100 ms after init; run then reposts itself at the same
            // interval.
            this.handler.postDelayed(this, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the native client once for the process, with the config directory as its root, and
     * opens its connection to the server. Returns false when the native library is not loaded or
     * init did not get a native pointer.
     */
    public static boolean initialize() {
        if (!isLibraryLoaded()) {
            return false;
        }
        TpClient client = getInstance();
        // A non-zero pointer means init already ran, so repeated calls skip init and the reconnect
        // and just report success.
        if (client.nativePtr == 0) {
            client.init(SystemContext.getConfigDirPath(), AppContext.getContext());
            if (client.nativePtr != 0) {
                // the start opens the connection: ping, connect, then login (TpEventHandler)
                AppConnectionManager.getInstance().redoConnect();
            }
        }
        return client.nativePtr != 0;
    }

    /**
     * After a login the native client learns whether the app is in the foreground.
     */
    public final void onLogin() {
        // Chooses the notice from AppContext's current state, so the native side gets exactly one
        // of the two after login.
        if (AppContext.isInBackground()) {
            this.notifyAppBackground();
        } else {
            this.notifyAppForeground();
        }
    }

    /**
     * After a login the ad black list, upgrade info and config version codes are fetched.
     */
    public final void syncAfterLogin() {
        this.requestGwebInfo();
    }

    public final void updateDeviceAppVersion(DTRestCallBase cmd) {
        this.sendRestCallAlt(cmd);
    }

    public final void getOfflineMessages(DTRestCallBase cmd) {
        this.sendRestCall(cmd);
    }

    @Override
    public final void onDeviceBindSocial(long userId, int socialType, long socialId, boolean firstBind) {
        DTLog.i(TAG, "onDeviceBindSocial userId = " + userId + " socialType = " + socialType);
    }

    @Override
    public final void onFriendBindSocial(long userId, long socialId, int socialType, String socialNetWorkName, boolean onlineState) {
        DTLog.i(TAG, "onFriendBindSocial userId = " + userId + " socialType = " + socialType);
    }

    @Override
    public final void onUploadContactData(DTRestCallBase response) {
        DTLog.i(TAG, "onUploadContactData " + response);
    }

    @Override
    public final void onUnregisterSecondPhoneNumberResponse(DTRestCallBase response) {
        DTLog.i(TAG, "onUnregisterSecondPhoneNumberResponse " + response);
    }

    @Override
    public final void onUpdateFriendNameResponse(DTRestCallBase response) {
        DTLog.i(TAG, "onUpdateFriendNameResponse " + response);
    }

    @Override
    public final void onQueryBindedEmailResponse(DTQueryBindedEmailResponse response) {
        this.dispatcher.onQueryBindedEmailResponse(response);
    }

    @Override
    public final void onGetVirtualProductListResponse(DTGetVirtualProductListResponse response) {
        DTLog.i(TAG, "onGetVirtualProductListResponse:  " + response);
    }

    public void login(DTLoginCmd loginCmd) {
        DTLog.i(TAG, "loginCmd : " + loginCmd);
        // The connecting timer is armed before the request, so a login that gets no response
        // within 60 seconds ends in the synthetic login failure from onTimer.
        this.scheduleConnectingTimer();
        this.restCall(this.nativePtr, DTRESTCALL_TYPE.DTRESTCALL_TYPE_LOGIN, loginCmd);
    }

    public final long allocMessageId(long ptr) {
        return TpClientForJNI.INSTANCE.nativeAllocMessageId(ptr);
    }

    @Override
    public final void onClientConnected(final long userId, final int serverId, final long localAddr, final int result, final String redirectServerIp, final int port) {
        DTLog.i(TAG, "onClientConnected localAddress : " + localAddr + " redirectServerIp: " + redirectServerIp + " port : " + port + " serverId : " + serverId);
        // Cancelling the timer here ends the connect timeout; login arms a fresh one for the next
        // stage.
        this.destroyConnectingTimer();
        this.dispatcher.onClientConnected(userId, serverId, localAddr, result, redirectServerIp, port);
    }

    public final long allocTrackCode(long ptr, int type) {
        return TpClientForJNI.INSTANCE.nativeAllocTrackCode(ptr, type);
    }

    @Override
    public final void onShareElraniaToSocial(DTRestCallBase response) {
        this.dispatcher.onShareElraniaToSocial(response);
    }

    public final boolean nativeConnect(long ptr, String address, int port, int timeout) {
        return TpClientForJNI.INSTANCE.nativeConnect(ptr, address, port, timeout);
    }

    @Override
    public final void onRestCallResponse(int task, DTRestCallBase response) {
        // A null response is dropped before the type checks, so no branch needs its own null
        // check. Types not listed below are dropped as well.
        if (response == null) {
            return;
        }
        DTLog.d(TAG, "onRestCallResponse type " + task);
        // Each branch casts the response to the class for its type, so the native side must
        // deliver a matching object for the check activated user and common rest call types.
        if (task == DTRESTCALL_TYPE.DTRESTCALL_TYPE_CHECK_ACTIVATED_USER) {
            this.dispatcher.onCheckActivatedUserSilently((DTCheckActivatedUserResponse) response);
        } else if (DTRESTCALL_TYPE.DTRESTCALL_TYPE_DEACTIVATE_SPECIFIED_DEVICE == task) {
            this.dispatcher.onDeactivateSpecifiedDevice(response);
        } else if (DTRESTCALL_TYPE.DTRESTCALL_TYPE_BLOCK_SEARCH_ME == task || DTRESTCALL_TYPE.DTRESTCALL_TYPE_ADD_FAVORITE_USER == task || DTRESTCALL_TYPE.DTRESTCALL_TYPE_DELETE_FAVORITE_USER == task || DTRESTCALL_TYPE.DTRESTCALL_TYPE_GET_FAVORITE_USER_LIST == task) {
            // these response types are ignored here
        } else if (DTRESTCALL_TYPE.DTRESTCALL_TYPE_COMMON_RESTCALL == task) {
            this.onCommonRestCallResponse((DTCommonRestCallResponse) response);
        }
    }

    public final void destroy() {
        // Calls the native destroy on the JNI singleton without passing nativePtr.
        TpClientForJNI.INSTANCE.nativeDestroy();
    }

    @Override
    public void onReportVoiceEngineErrorInfo(int errId, String errInfo) {
        DTLog.i(TAG, "onReportErrorInfo errorType = " + errId + " errorInfo = " + errInfo);
        EventTracker.getInstance().logException("Voice engine report error type = " + errId + " errorInfo = " + errInfo, false);
    }

    public final void nativeDisconnect(long ptr) {
        TpClientForJNI.INSTANCE.nativeDisconnect(ptr);
    }

    public String getAesKey() {
        return TpClientForJNI.INSTANCE.nativeGetAESKey();
    }

    public String getAesKeyForInverted() {
        return TpClientForJNI.INSTANCE.nativeGetAESKeyForInverted();
    }

    @Override
    public void run() {
        // Each run sends one heartbeat and queues the next, so heartbeats repeat every 100 ms on
        // the handler's thread.
        this.heartbeat();
        this.handler.postDelayed(this, 100L);
    }

    @Override
    public final void onRegisterResponse(DTRegisterResponse response) {
        this.dispatcher.onRegisterResponse(response);
    }

    @Override
    public void onTimer(DTTimer dtTimer) {
        // Only the currently armed connecting timer is acted on; any other timer passed in is
        // ignored.
        if (dtTimer.equals(this.connectingTimer)) {
            Enum connectionState = AppConnectionManager.getInstance().getConnectionStatus();
            DTLog.d(TAG, String.format("connecting time out connect status(%s)", connectionState.toString()));
            // Still connecting after the timeout: the dispatcher gets a synthetic connected
            // callback with the stored user id, server id 0, local address 0, result 9, an empty
            // redirect address and port 443.
            if (connectionState == AppConnectionManager.ConnectionStatus.CONNECTING) {
                this.dispatcher.onClientConnected(Long.valueOf(AppInfo.getInstance().getUserId()), 0, 0L, 9, "", 443);
            } else if (connectionState == AppConnectionManager.ConnectionStatus.LOGING) {
                DTLoginResponse loginResponse = new DTLoginResponse();
                loginResponse.errCode = -3;
                this.dispatcher.onLoginResponse(loginResponse);
            }
        }
    }

    public final String nativeGetDeviceId(long ptr) {
        return TpClientForJNI.INSTANCE.nativeGetDeviceId(ptr);
    }

    public final String nativeGetLoginToken(long ptr) {
        return TpClientForJNI.INSTANCE.nativeGetLoginToken(ptr);
    }

    public final void handleAppEnterBackground(long ptr) {
        TpClientForJNI.INSTANCE.nativeHandleAppEnterBackground(ptr);
    }

    public final void handleAppEnterForeground(long ptr) {
        TpClientForJNI.INSTANCE.nativeHandleAppEnterForeground(ptr);
    }

    public void nativeHeartbeat(long ptr) {
        TpClientForJNI.INSTANCE.nativeHeartbeat(ptr);
    }

    @Override
    public final void onDeleteFriendRelationship(DTRestCallBase response) {
        DTLog.e(TAG, "onDeleteFriendRelationship");
    }

    public void nativeInit(long webProxyPtr, Context context) {
        TpClientForJNI.INSTANCE.nativeInit(webProxyPtr, context);
        // The pointer is read back from the JNI singleton right after its init, so nativePtr
        // mirrors whatever handle TpClientForJNI holds at that moment.
        this.nativePtr = TpClientForJNI.INSTANCE.getmPtr();
    }

    public final boolean isConnecting(long nativePtr) {
        return TpClientForJNI.INSTANCE.nativeIsConnecting(nativePtr);
    }

    /**
     * From here to the end the bodies are empty: these callbacks satisfy the native callback
     * interface and discard what they receive. Many are final, so handling for any of them has to
     * be added in this class rather than in a subclass.
     */
    @Override
    public void onActivatePhoneNumberResponse(DTRestCallBase response) { }

    @Override
    public final void onUpdateMyHeadImgResponse(DTUpdateMyHeadImgResponse response) { }

    @Override
    public void onGetSMSGatewayResponse(DTGetSMSGatewayResponse response) { }

    @Override
    public final void onActivatePrimaryPhoneNumberResponse(DTRestCallBase response) { }

    @Override
    public void onForwardCallRecordingResponse(DTForwardCallRecordingResponse response) { }

    @Override
    public void onActivateReplacePrimaryPhoneNumberResponse(DTRestCallBase response) { }

    @Override
    public final void onDeviceDeActive(String deviceId, String deviceName, int activeState) { }

    @Override
    public final void onActivateEmailReplaceResponse(DTRestCallBase response) { }

    @Override
    public final void onGetConfigPropertyListResponse(DTGetConfigPropertyListResponse response) { }

    @Override
    public final void onActivateEmailLaterResponse(DTRestCallBase response) { }

    @Override
    public final void onUpdateGroupNameResponse(DTUpdateGroupNameResponse response) { }

    @Override
    public final void onGetAppFeatureListResponse(DTGetAppFeatureListResponse response) { }

    @Override
    public void onQueryRegistedPhoneNumberResponse(DTQueryRegistedPhoneNumberResponse response) { }

    @Override
    public void onQuerySocialContactsResponse(DTQuerySocialContactsResponse response) { }

    @Override
    public final void onSetupBuddyPairResponse(DTSetupBuddyPairResponse response) { }

    public final void messageStatusChanged(long paramLong1, long paramLong2, int paramInt, String paramString, boolean paramBoolean) { }

    @Override
    public final void onContentObjectCreate(int type, long fileId) { }

    @Override
    public final void onGetAutoLaunchOfferList(DTGetAutoLaunchOfferListResponse response) { }

    @Override
    public final void onUpdateSocialContactsResponse(DTUpdateSocialContactsResponse response) { }

    @Override
    public void onChangeFriendNickname(DTRestCallBase response) { }

    @Override
    public final void onPostMyPositonResponse(DTRestCallBase response) { }

    @Override
    public void onDeleteGroupResponse(DTDelGroupResponse response) { }

    public final void messageSendResult(long paramLong1, int paramInt, long paramLong2, boolean paramBoolean) { }

    @Override
    public final void onGetAdListResponse(DTGetAdListResponse response) { }

    @Override
    public final void onActivationFacebookResponse(DTActivateFacebookResponse response) { }

    @Override
    public final void onQueryAlipayOrderResponse(DTQueryAlipayOrderResponse response) { }

    @Override
    public final void onRequestElraniaIDResponse(DTRequestElraniaIDResponse response) { }

    @Override
    public void onQuitGroupResponse(DTQuitGroupResponse response) { }

    @Override
    public final void onUploadMyProfileResponse(DTUploadMyProfileResponse response) { }

    @Override
    public void onGetUserCallRecordingsResponse(DTGetUserCallRecordingsResponse response) { }

    @Override
    public void onRequestPrivateNumberResponse(DTRequestPrivateNumberResponse response) { }

    @Override
    public void onOrderVoicemailResponse(DTOrderVoicemailResponse response) { }

    @Override
    public final void onBindSocialAccountResponse(DTRestCallBase response) { }

    @Override
    public final void onFollowerListIndication(short totalFollowersCount, short partFollowerCount, short appServerId, int appClientId) { }

    @Override
    public final void onAddToFriendListResponse(DTAddToFriendListResponse response) { }

    @Override
    public void onUploadClickedOfferResponse(DTRestCallBase response) { }

    @Override
    public final void onClaimMissingCredit(DTRestCallBase response) { }

    public final void placeholder(int paramInt1, int paramInt2) { }

    @Override
    public void onQueryPSTNCallRecordResponse(DTQueryPSTNCallRecordResponse response) { }

    @Override
    public final void onRegisterEmailResponse(DTRestCallBase response) { }

    @Override
    public final void onGetNewProductOrderResponse(DTGetNewProductOrderResponse response) { }

    /**
     * Incoming messages delivered through this callback are discarded; offline web messages reach
     * the dispatcher through onGetWebOfflineMessage instead.
     */
    @Override
    public final void onMessageIn(DTMessage msg) { }

    @Override
    public final void onDeviceActivation(String deviceId, String token, long uId) { }

    @Override
    public final void onUploadLocalSuperOfferwallListResponse(DTUploadLocalSuperOfferwallListResponse response) { }

    @Override
    public final void onRegisterEmailLaterResponse(DTRestCallBase response) { }

    @Override
    public final void onGiftSendResponse(DTGiftSendResponse response) { }

    @Override
    public void onDeleteCallRecordingResponse(DTDeleteCallRecordingResponse response) { }

    @Override
    public final void onUpdateGroupUsersResponse(DTUpdateGroupUsersResponse response) { }

    @Override
    public final void onGetOfferNameListResponse(DTGetOfferNameListResponse response) { }

    @Override
    public void onReplaceRegisterPrimaryPhoneNumberResponse(DTReplaceRegisterPrimaryPhoneNumberResponse response) { }

    @Override
    public final void onRegisterEmailReplaceResponse(DTRestCallBase response) { }

    @Override
    public void onRequestSpecialNumberList(DTRequestSpecialNumberListResponse response) { }

    @Override
    public void onApplyPstnCallResponse(DTPstnCallRequestResponse applyResponse) { }

    @Override
    public final void onGetCouponListResponse(DTGetCouponListResponse response) { }

    @Override
    public final void onBindEmailWithFacebookResponse(DTRestCallBase response) { }

    @Override
    public final void onUnregisterEmailResponse(DTRestCallBase response) { }

    @Override
    public final void onGroupChangeIndication(long groupUserId, int type) { }

    @Override
    public final void onMessageDeliverAckConfirm(long srcId, boolean isSMSMessage) { }

    @Override
    public void onGetPaypalPurchaseQuota(DTGetPaypalPurchaseQuotaResponse response) { }

    @Override
    public void onRegisterPhoneNumberResponse(DTRegisterPhoneNumberResponse response) { }

    @Override
    public final void onDeleteFriendsResponse(DTDeleteFriendsResponse response) { }

    @Override
    public final void onSendEmailInviteResponse(DTRestCallBase response) { }

    @Override
    public final void onValidateInviteBonusResponse(DTValidateInviteBonusResponse response) { }

    @Override
    public final void onGetFollowListInfoResponse(DTGetFollowListInfoResponse response) { }

    @Override
    public final void onGetDoDailyCheckinResponse(DTGetDoDailyCheckinResponse response) { }

    @Override
    public final void onFindNearbyFriendsResponse(DTFindNearbyFriendsResponse response) { }

    @Override
    public void onDeletePstnCallRecordResponse(DtPstnCallDeleteRecordResponse response) { }

    @Override
    public final void onGetGroupOwnerResponse(DTGetGroupOwnerResponse response) { }

    @Override
    public final void onSendToInviteeResponse(DTRestCallBase response) { }

    @Override
    public final void onFindNearbyUsersResponse(DTFindNearbyUsersResponse response) { }

    @Override
    public void onQuerySystemContactsResponse(DTQuerySystemContactsResponse response) { }

    @Override
    public final void onDownloadGroupResponse(DTDownloadGroupResponse response) { }

    @Override
    public final void onSystemContactUpdateResponse(DTUpdateSystemContactsResponse response) { }

    @Override
    public final void onDeleteFriendListResponse(DTRestCallBase response) { }

    @Override
    public final void onGetInviteLinkResponse(DTGetInviteLinkResponse response) { }

    @Override
    public final void onGetBlockUserList(DTGetBlockUserListResponse response) { }

    @Override
    public final void onSetPushNotificationSettingResponse(DTRestCallBase response) { }

    @Override
    public final void onContentObjectDelete(int type, long fileId) { }

    @Override
    public void onBuyUserCallRecordingResponse(DTBuyUserCallRecordingResponse response) { }

    @Override
    public final void onGetNameListForCheckCompletedOfferResponse(DTGetNameListForCheckCompletedOfferResponse response) { }

    @Override
    public final void onDeleteMyHeadImageResponse(DTDeleteMyHeadImgResponse response) { }

    @Override
    public final void onDelWebOfflineMessage(DTRestCallBase response) { }

    @Override
    public final void onCheckNumberStatusResponse(DTRestCallBase response) { }

    @Override
    public final void onGetDeviceAppVersionOfUsersResponse(DTGetDeviceAppVersionOfUsersResponse response) { }

    @Override
    public final void onQueryEmailValidatedResponse(DTQueryEmailValidatedResponse response) { }

    @Override
    public void onDeleteContactResponse(DTRestCallBase response) { }

    @Override
    public void onAddGroupResponse(DTAddGroupResponse response) { }

    @Override
    public final void onUploadCompletedOffersResponse(DTRestCallBase response) { }

    @Override
    public final void onActivateEmailResponse(DTActivationResponse response) { }

    /**
     * The balance reply from the native side is discarded; balance requests in this class go
     * through BalanceManager in requestMyBalance.
     */
    @Override
    public final void onGetMyBalanceResponse(DTGetMyBalanceResponse response) { }

    @Override
    public final void onRequestAllFriendsPresnece(DTRequestFriendsPresenceResponse response) { }

    public final void searchFriendByEmailResponse(DTRestCallBase response) { }

    @Override
    public void onResignCallRecordURLResponse(DTResignCallRecordingURLResponse response) { }

    @Override
    public final void onNotifyPaypalPurchaseResultResponse(DTNotifyPaypalPurchaseResultResponse response) { }

    @Override
    public final void onDownloadProfileResponse(DTDownloadProfileResponse response) { }

    @Override
    public final void onUpdateMyNotificationSettingResponse(DTRestCallBase response) { }

    @Override
    public final void onGetDailyCheckinUserInfoResponse(DTGetDailyCheckinUserInfoResponse response) { }

    @Override
    public void onRequestDialInNumberResponse(DTRequestDialInNumberResponse response) { }

    @Override
    public void onRequestNXXList(DTRequestNXXListResponse response) { }

    @Override
    public final void onLockSelectedNumberResponse(DTRestCallBase response) { }

    @Override
    public final void onRequestFriendListResponse(DTRequestFriendListResponse response) { }

    @Override
    public final void onFriendActivation(long userUid, String name, String myDid, boolean online) { }

    @Override
    public void onActivationWeChatResponse(DTActivateWeChatResponse response) { }

    @Override
    public final void onNotifyAlipayPurchaseResultResponse(DTNotifyAlipayPurchaseResultResponse response) { }

    @Override
    public void onWebNotificationMessageIn(DtWebMessage response) { }

    @Override
    public final void onPrivateNumberSettingResponse(DTRestCallBase response) { }

    @Override
    public final void onDownloadHeadImgCmdResponse(DTDownloadHeadImgResponse response) { }

    @Override
    public final void onChooseDialInNumberResponse(DTRestCallBase response) { }

    @Override
    public final void onUpdateContactNameResponse(DTRestCallBase response) { }

    /**
     * Presence changes for users and devices are discarded here, unlike the connection and login
     * events, which go to the dispatcher.
     */
    @Override
    public final void onUserPresenceChanged(long userId, int state, String resource) { }

    public void requestGetGroupCallAdResp(DTRestCallBase response) { }

    @Override
    public void onGetPrivateNumberListResponse(DTGetPrivateNumberListResponse response) { }

    public final void unbindSocialAccountResponse(DTRestCallBase response) { }

    @Override
    public final void onSearchUserResponse(DTSearchUserResponse response) { }

    @Override
    public void onPrepareLocalCallInfoResponse(DTPrepareLocalCallInfoResponse response) { }

    @Override
    public final void onDevicePresenceChanged(long userId, String resourceId, int state, int type) { }

    @Override
    public void onActivationAccountKitResponse(DTActivateAccountKitResponse response) { }

    @Override
    public void onOrderPrivateNumberResponse(DTOrderPrivateNumberResponse response) { }

    @Override
    public void onQueryCallerNumberResponse(DTQueryCallerNumberResponse response) { }
}
