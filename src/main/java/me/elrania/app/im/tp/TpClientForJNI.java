/*
 * Relays between a native client library and Java listeners through one shared instance. Its
 * native methods carry calls and data down to native code, and most of them take a handle of type
 * long as an explicit first argument. Its public on... methods fan each incoming event or response
 * out to the registered NativeCallback listeners. Those listeners sit in one list that
 * addNativeCallback and removeNativeCallback edit and that every dispatcher walks in insertion
 * order on the calling thread. mPtr holds the native handle, which getmPtr reads and cleanPtr
 * resets to zero, and setContext stores the Context that getApplicationContext returns.
 */
package me.elrania.app.im.tp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.datatype.DTActivateAccountKitResponse;
import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivateWeChatResponse;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTAddGroupResponse;
import me.elrania.app.im.datatype.DTAddToFriendListResponse;
import me.elrania.app.im.datatype.DTBuyUserCallRecordingResponse;
import me.elrania.app.im.datatype.DTDeactivResponse;
import me.elrania.app.im.datatype.DTDelGroupResponse;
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
import me.elrania.app.im.datatype.DTGetInviteLinkResponse;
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
import me.elrania.app.im.datatype.DTRegisterPhoneNumberResponse;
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
import me.elrania.app.im.datatype.backup.BackupFileInfo;
import me.elrania.app.im.datatype.message.DTGroupBaseMessage;
import me.elrania.app.im.datatype.message.DTMessage;

/**
 * Single shared bridge object. The private constructor means the INSTANCE field below is the only
 * way code outside this class reaches it, so all listeners and the handle live in one place.
 */
public class TpClientForJNI {
    /**
     * Written only by setContext, so it stays null until that call, and getApplicationContext
     * returns null before it.
     */
    private Context mContext;
    /**
     * Native handle kept as a long. The Java code here only ever writes 0 into it (through
     * cleanPtr), so any nonzero value can only come from the native side. A fresh instance starts
     * at 0, the Java default for a long field.
     */
    private long mPtr;

    /**
     * Listeners in registration order. It is a plain ArrayList with no synchronization and no
     * duplicate filtering, so the same object added twice receives every event twice. Registering
     * or unregistering from several threads at once, or while a dispatcher is iterating, is not
     * guarded here.
     */
    private List<NativeCallback> nativeCallbackList;

    /**
     * Creates the listener list once. No shown code sets it back to null, so the null checks in
     * the dispatchers find it present. Those checks only guard against a list that is missing, not
     * against null entries inside it.
     */
    private TpClientForJNI() {
        nativeCallbackList = new ArrayList<NativeCallback>();
    }
    /**
     * Created eagerly during class initialization, before any caller can register a listener, so
     * addNativeCallback never sees a missing list. The field is public, static and not final, and
     * code holding an earlier reference keeps using that object if the field is reassigned.
     */
    public static TpClientForJNI INSTANCE = new TpClientForJNI();

    /**
     * Resets the handle to 0 on the Java side only. It calls no native method, so whatever the old
     * handle referred to is not released here. After this call, getmPtr returns 0 until native
     * code stores a new value.
     */
    public void cleanPtr() {
        this.mPtr = 0;
    }

    /**
     * Returns the raw handle for passing into the native methods that take a ptr argument. The
     * result is 0 before native code has stored a handle and again after cleanPtr.
     */
    public long getmPtr() {
        return mPtr;
    }

    /**
     * Returns exactly the Context last given to setContext, without calling getApplicationContext
     * on it. The result is an application context only if the caller passed one, and it is null if
     * setContext was never called.
     */
    public Context getApplicationContext() {
        return this.mContext;
    }

    /**
     * Takes both the handle and a Context from the caller rather than reading mPtr or mContext.
     * The Java fields are not updated by this call, so setContext is still needed if
     * getApplicationContext should return a value.
     */
    public native void nativeInit(long ptr, Context handler);

    /**
     * Unlike most instance natives here, it takes no handle argument. It also does not clear mPtr
     * on the Java side, so callers that want getmPtr to report 0 afterwards must also call
     * cleanPtr.
     */
    public native void nativeDestroy();

    /**
     * Each call crosses into native code for a fresh long value. Nothing is cached on the Java
     * side, so repeated calls return whatever the native side hands back.
     */
    public native long nativeAllocMessageId(long ptr);

    /**
     * Like nativeAllocMessageId, but it also passes an int type, so the native side can vary the
     * returned value by that type. Java does no range check on type.
     */
    public native long nativeAllocTrackCode(long ptr, int type);

    /**
     * Query only. It returns the native side's answer and changes no Java field in this class.
     */
    public native boolean nativeIsConnecting(long ptr);

    /**
     * Returns the native side's boolean result directly. The gateway address, port and timeout are
     * passed through unvalidated, so a null gwAddr or a negative port reaches native code as is.
     */
    public native boolean nativeConnect(long ptr, String gwAddr, int gwPort, int timeout);

    public native void nativeHeartbeat(long ptr);

    /**
     * Takes no login data itself. Any identity the native side uses must already be there, for
     * example from an earlier nativeSetMyInfo call with the same handle.
     */
    public native void nativeLogin(long ptr);

    public native void nativeDisconnect(long ptr);

    public native void nativeSendMessage(long ptr, DTMessage msg);

    /**
     * Hands address, device id, token and user id to the native side in one call. Strings may be
     * null here, since Java adds no checks.
     */
    public native void nativeSetMyInfo(long ptr, String address, String deviceId, String token, long userId);

    /**
     * data is typed as Object, so the Java compiler cannot check that it matches type. The native
     * side must interpret data according to the int type, and a mismatched pair is only caught, if
     * at all, in native code.
     */
    public native void nativeRestCall(long ptr, int type, Object data);

    public native void nativeEnableSpeaker(long ptr, boolean enable);

    /**
     * send_count is a plain int passed through. Zero or negative values are not rejected on the
     * Java side.
     */
    public native void nativeSendUDPPingRequest(long ptr, String appId, int send_count);

    public native void nativeSendMsgToFollowers(long ptr, DTMessage message);

    public native void nativeRequestAllOfflineMessage(long ptr);

    /**
     * Takes a nonce as a long alongside the URI, headers, method and body strings. None of the
     * strings are checked for null or format before crossing into native code.
     */
    public native void nativeProxyRestCall(long ptr, long nonceId, String uri,
                                           String simHeader, String method, String simBody);
    /**
     * Takes an event id instead of a handle, so the native side must find its state from eventId.
     * error and requestId are passed as plain ints with no validation here.
     */
    public native void nativeWebOnResponse(long eventId, int error, int requestId, String simBody);

    public native String nativeGetLoginToken(long ptr);

    public native String nativeGetNetowrkID(long ptr);

    public native String nativeGetXipAddress(long ptr);

    /**
     * Query counterpart of the static nativeSetClientMcsRUDPEnabled near the end of the class.
     * Both take the handle explicitly, so the setter and this getter must be given the same handle
     * to agree.
     */
    public native boolean nativeIsClientMcsRUDPEnabled(long ptr);

    /**
     * Setter paired with nativeIsClientSecureSokcetEnabled. Java keeps no copy of the flag, so the
     * getter is the only way to read it back.
     */
    public native void nativeSetClientSecureSocketEnabled(long ptr, boolean enable);

    public native boolean nativeIsClientSecureSokcetEnabled(long ptr);

    public native void nativeSendSecondNumActivateMsgToFollowers(long ptr, DTMessage message);

    public native void nativeSendEmailActivateMsgToFollowers(long ptr, DTMessage message);

    public native void nativeSendActivateMsgToFristFollowers(long ptr, DTMessage dts);

    /**
     * Passes two ints straight to native code. The meaning and valid range of mmspId and direction
     * are decided there, not in Java.
     */
    public native void nativeChangeNetworkType(long ptr, int mmspId, int direction);

    public native void nativeSetDataUsageMonitorNetworkType(long ptr, int mmspId);

    public native int nativeGetConnectedEdgeZoneID(long ptr);

    public native void nativeHandleAppEnterForeground(long ptr);

    public native void nativeHandleAppEnterBackground(long ptr);

    public native String nativeGetDeviceId(long ptr);

    /**
     * Returns a String built on the native side from bucket, key and contentType. The returned
     * value may be null if native code returns null, and Java adds no check.
     */
    public native String nativeGetSignedUrl(long ptr, String bucket, String key, String contentType);

    public native String nativeCreateStorageSpaceRootUrl(long ptr, String spaceId);

    /**
     * One of the few instance natives without a handle argument, so it does not depend on getmPtr
     * returning a nonzero value.
     */
    public native void nativeSetLogPath(String logPath);

    public native void nativeSetRootDocumentDir(String rootDir);

    /**
     * Static, so it can be called through the class without touching INSTANCE or any handle.
     */
    public static native int nativeGetBuildType();

    /**
     * The capital N differs from the other natives, but a JNI method is bound by its exact name
     * and signature. Renaming it, or any native method here, requires the matching change in the
     * native library, or the call fails with UnsatisfiedLinkError.
     */
    public native String NativeGetPackageNameAndSign(Context context);

    /**
     * Pairs with nativeSendMessageToGroupTargetUser. Both take the same DTMessage and user id
     * arguments, and only the method chosen tells the native side how to treat that user.
     */
    public native void nativeSendMessageToGroupExceptUser(long ptr, DTMessage msg, long userId);

    public native void nativeSendMessageToGroupTargetUser(long ptr, DTMessage msg, long userId);

    /**
     * Returns a PingResult object created by native code. Whether it can be null is up to the
     * native side, so callers should not assume a non-null result.
     */
    public native PingResult nativePing(long ptr, long userId);

    public native void nativeSendSMSGroupMessage(long ptr, DTGroupBaseMessage msg);

    /**
     * Setter paired with nativeIsSocketAntiDPIEnabled. As with the secure-socket flag, the state
     * lives only on the native side.
     */
    public native void nativeSetSocketAntiDPIEnabled(long ptr, boolean enable);

    public native boolean nativeIsSocketAntiDPIEnabled(long ptr);

    public native boolean nativeCheckApp(long ptr, String packageName);

    /**
     * Returns a boolean to the caller. The shown class also has an onContentObjectCreate
     * dispatcher carrying a type and file id, but nothing here links the two calls.
     */
    public native boolean nativeCreateContentObject(long ptr, int type, int flag, int contentLen);

    public native boolean nativeDeleteContentObject(long ptr, long fileId);

    public native boolean nativeDeleteStorageFiles(long ptr, String userId, String fileClientId, String objectKey);

    /**
     * Returns an array built by native code. startAfter is passed through as given, so paging
     * beyond one call is the caller's job, and the array may be empty or null depending on native
     * code.
     */
    public native BackupFileInfo[] nativeCreateListRequest(long ptr, String userId, String objectKey, String startAfter);

    /**
     * callerRegistered and videoCall are ints rather than booleans, so any int value reaches
     * native code. The int result is returned without interpretation.
     */
    public native int nativeSetCallInfo(String callId, int callType, int callerRegistered, int videoCall);

    public native String nativeGetAESKey();

    public native String nativeGetAESKeyForInverted();

    /**
     * Appends without a null or duplicate check. Example: adding A, then B, then A gives the list
     * [A, B, A], so a dispatcher calls A, B, A. A null entry would make the next dispatch throw
     * NullPointerException when it reaches that entry.
     */
    public void addNativeCallback(NativeCallback callback) {
        nativeCallbackList.add(callback);
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to callback. With [A, B, A], one
     * call leaves [B, A], so A still hears each event once. Removing an object that was never
     * added changes nothing.
     */
    public void removeNativeCallback(NativeCallback callback) {
        nativeCallbackList.remove(callback);
    }

    /**
     * Stores the reference as given, including null, and replaces any earlier value.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Every dispatcher follows this pattern: it calls the matching NativeCallback method on each
     * listener in list order, synchronously on the caller's thread. If a listener throws, the
     * exception leaves this method and later listeners are skipped. A listener that adds or
     * removes listeners during the loop can make the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public final void onClientConnected(final long userId, final int serverId, final long localAddr, final int result, String redirectServerIp, final int port) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onClientConnected(userId, serverId, localAddr, result, redirectServerIp, port);
            }
        }
    }

    /**
     * The int code goes to listeners unchanged. No state in this class, such as mPtr or the
     * listener list, changes on disconnect.
     */
    public final void onClientDisconnected(final int code) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onClientDisconnected(code);
            }
        }
    }

    /**
     * All listeners receive the same DTLoginResponse reference, so changes one listener makes to
     * the object are visible to listeners called after it.
     */
    public final void onLoginResponse(final DTLoginResponse obj) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onLoginResponse(obj);
            }
        }
    }

    /**
     * deviceId and token are passed without null checks, so listeners must handle null strings if
     * the caller supplies them.
     */
    public final void onDeviceActivation(String deviceId, String token, final long uId) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeviceActivation(deviceId, token, uId);
            }
        }
    }

    /**
     * Forwards the four values in the same order as the listener signature. The strings are not
     * copied or checked.
     */
    public final void onFriendActivation(final long userUid, final String name, final String myDid, final boolean online) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onFriendActivation(userUid, name, myDid, online);
            }
        }
    }

    /**
     * Argument order is userId, socialType, socialId, firstBind. onFriendBindSocial below orders
     * the social id before the social type, so the two must not be mixed up when editing either.
     */
    public final void onDeviceBindSocial(final long userId, final int socialType, final long socialId, final boolean firstBind) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeviceBindSocial(userId, socialType, socialId, firstBind);
            }
        }
    }

    /**
     * Here socialId precedes socialType, the reverse of onDeviceBindSocial. The extra network name
     * string and online flag are forwarded unchanged.
     */
    public final void onFriendBindSocial(final long userId, final long socialId, final int socialType, final String socialNetWorkName, final boolean onlineState) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onFriendBindSocial(userId, socialId, socialType, socialNetWorkName, onlineState);
            }
        }
    }

    /**
     * Three values are passed through. activeState is an int with no range check in this class.
     */
    public final void onDeviceDeActive(String deviceId, String deviceName, int activeState) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeviceDeActive(deviceId, deviceName, activeState);
            }
        }
    }

    /**
     * The DTMessage is shared by reference across listeners. A listener that edits it changes what
     * later listeners in the list receive.
     */
    public final void onMessageIn(final DTMessage msg) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onMessageIn(msg);
            }
        }
    }

    /**
     * The resource string comes last here, while onDevicePresenceChanged puts resourceId second.
     * The two presence events differ in argument order as well as content.
     */
    public final void onUserPresenceChanged(final long userId, final int state, String resource) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUserPresenceChanged(userId, state, resource);
            }
        }
    }

    /**
     * Forwards four values: user id, resource id, state and an int type that onUserPresenceChanged
     * lacks.
     */
    public final void onDevicePresenceChanged(final long userId, String resourceId, final int state, final int type) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDevicePresenceChanged(userId, resourceId, state, type);
            }
        }
    }

    /**
     * Unlike most dispatchers it is not declared final. The private constructor still limits
     * subclasses to code inside this class.
     */
    public void onReportVoiceEngineErrorInfo(int errorno, String errMsg) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onReportVoiceEngineErrorInfo(errorno, errMsg);
            }
        }
    }

    /**
     * Passes the source id with a flag, so one listener method handles both SMS and non-SMS
     * confirmations and must branch on isSMSMessage itself.
     */
    public final void onMessageDeliverAckConfirm(final long srcId, final boolean isSMSMessage) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onMessageDeliverAckConfirm(srcId, isSMSMessage);
            }
        }
    }

    /**
     * The generic channel. It pairs an int task with the base type DTRestCallBase, so listeners
     * must decide from task which concrete response class, if any, to cast to.
     */
    public final void onRestCallResponse(final int task, final DTRestCallBase obj) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRestCallResponse(task, obj);
            }
        }
    }

    /**
     * Forwards a typed DTRequestFriendListResponse, so listeners need no cast, unlike the
     * DTRestCallBase dispatchers.
     */
    public final void onRequestFriendListResponse(final DTRequestFriendListResponse resp){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRequestFriendListResponse(resp);
            }
        }
    }

    /**
     * Declared with the base type DTRestCallBase. Listeners see only the base type and would need
     * an instanceof check before reading anything subclass-specific.
     */
    public final void onBindSocialAccountResponse(final DTRestCallBase resp){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onBindSocialAccountResponse(resp);
            }
        }
    }

    /**
     * The misspelling in the method name is shared with NativeCallback. Renaming one without the
     * other breaks compilation, and renaming this public method also affects whoever calls it.
     */
    public final void onRequestAllFriendsPresnece(final DTRequestFriendsPresenceResponse resp){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRequestAllFriendsPresnece(resp);
            }
        }
    }

    public final void onRequestElraniaIDResponse(final DTRequestElraniaIDResponse resp){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRequestElraniaIDResponse(resp);
            }
        }
    }

    /**
     * Another base-type dispatcher. The response's meaning comes from which listener method is
     * invoked rather than from its static type.
     */
    public final void onSendEmailInviteResponse(final DTRestCallBase resp){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onSendEmailInviteResponse(resp);
            }
        }
    }

    public final void onSendToInviteeResponse(final DTRestCallBase resp){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onSendToInviteeResponse(resp);
            }
        }
    }

    /**
     * Carries a DTRestCallBase. No field of the response is inspected here; dispatch does not
     * depend on its content.
     */
    public final void onUploadContactData(final DTRestCallBase resp){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList){
                callback.onUploadContactData(resp);
            }
        }
    }

    /**
     * DTActivationResponse is also the payload of onActivationResponse and
     * onActivateEmailResponse. Listeners tell these flows apart by the method called, not by the
     * object's type.
     */
    public final void onActivatePasswordResponse(final DTActivationResponse resp){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList){
                callback.onActivatePasswordResponse(resp);
            }
        }
    }

    /**
     * The response is forwarded even if null. The loop does not look at it, so null handling falls
     * to the listeners.
     */
    public final void onDeleteContactResponse(final DTRestCallBase resp) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeleteContactResponse(resp);
            }
        }
    }

    /**
     * Typed dispatch of DTValidateInviteBonusResponse to the matching listener method.
     */
    public final void onValidateInviteBonusResponse(final DTValidateInviteBonusResponse resp) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onValidateInviteBonusResponse(resp);
            }
        }
    }

    /**
     * Typed dispatch. The response object is handed over as is, with no copy per listener.
     */
    public final void onUploadMyProfileResponse(final DTUploadMyProfileResponse resp) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUploadMyProfileResponse(resp);
            }
        }
    }

    /**
     * Paired with onGetConfigVersionCodeListResponse. Each reaches its own listener method, so a
     * listener can handle one without the other.
     */
    public final void onGetConfigPropertyListResponse(final DTGetConfigPropertyListResponse resp) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGetConfigPropertyListResponse(resp);
            }
        }
    }

    public final void onGetConfigVersionCodeListResponse(final DTGetConfigVersionCodeListResponse resp) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGetConfigVersionCodeListResponse(resp);
            }
        }
    }

    /**
     * System-contact query results. Updates to system contacts arrive through
     * onSystemContactUpdateResponse instead.
     */
    public final void onQuerySystemContactsResponse(final DTQuerySystemContactsResponse resp) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onQuerySystemContactsResponse(resp);
            }
        }
    }

    /**
     * Social contact queries and updates (onUpdateSocialContactsResponse) use separate response
     * types and listener methods.
     */
    public final void onQuerySocialContactsResponse(final DTQuerySocialContactsResponse resp) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onQuerySocialContactsResponse(resp);
            }
        }
    }

    public final void onUpdateSocialContactsResponse(final DTUpdateSocialContactsResponse resp) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUpdateSocialContactsResponse(resp);
            }
        }
    }

    /**
     * The parameter is named rest here but is the same DTDownloadProfileResponse the listener
     * method receives.
     */
    public final void onDownloadProfileResponse(final DTDownloadProfileResponse rest){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDownloadProfileResponse(rest);
            }
        }
    }

    /**
     * Typed payload. Listeners receive it in registration order like every other event.
     */
    public final void onAddToFriendListResponse(final DTAddToFriendListResponse resp){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onAddToFriendListResponse(resp);
            }
        }
    }

    /**
     * Forwards DTQueryCallerNumberResponse unchanged to each listener.
     */
    public final void onQueryCallerNumberResponse(final DTQueryCallerNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onQueryCallerNumberResponse(response);
            }
        }
    }

    public final void onGetElraniaProductListResponse(final DTGetElraniaProductListResponse resp){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList){
                callback.onGetElraniaProductListResponse(resp);
            }
        }
    }

    /**
     * Passes the balance response as is. This class does not keep any balance or other response
     * data.
     */
    public final void onGetMyBalanceResponse(final DTGetMyBalanceResponse resp) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList){
                callback.onGetMyBalanceResponse(resp);
            }
        }
    }

    /**
     * Same payload type as onActivatePasswordResponse and onActivateEmailResponse, routed to
     * onActivationResponse.
     */
    public final void onActivationResponse(final DTActivationResponse resp){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onActivationResponse(resp);
            }
        }
    }

    /**
     * Unlike most typed dispatchers, the method name lacks a Response suffix, but it follows the
     * same pattern with DTGetBlockUserListResponse.
     */
    public final void onGetBlockUserList(final DTGetBlockUserListResponse resp){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetBlockUserList(resp);
            }
        }
    }

    public final void onPrepareLocalCallInfoResponse(final DTPrepareLocalCallInfoResponse response){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onPrepareLocalCallInfoResponse(response);
            }
        }
    }

    /**
     * DTDeleteFriendsResponse goes to onDeleteFriendsResponse. onDeleteFriendListResponse and
     * onDeleteFriendRelationship are separate DTRestCallBase channels.
     */
    public final void onDeleteFriendsResponse(final DTDeleteFriendsResponse response){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeleteFriendsResponse(response);
            }
        }
    }

    /**
     * Offer-related typed dispatch. The listener order is the only ordering rule that applies.
     */
    public final void onGetNameListForCheckCompletedOfferResponse(final DTGetNameListForCheckCompletedOfferResponse response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGetNameListForCheckCompletedOfferResponse(response);
            }
        }
    }

    public final void onGetOfferNameListResponse(final DTGetOfferNameListResponse response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGetOfferNameListResponse(response);
            }
        }
    }

    /**
     * Base-type payload, so any detail beyond DTRestCallBase needs a cast in the listener.
     */
    public final void onCheckNumberStatusResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onCheckNumberStatusResponse(response);
            }
        }
    }

    public final void onGetSMSGatewayResponse(final DTGetSMSGatewayResponse response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGetSMSGatewayResponse(response);
            }
        }
    }

    /**
     * Email registration result as DTRestCallBase. The typed activation result arrives separately
     * through onActivateEmailResponse.
     */
    public final void onRegisterEmailResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRegisterEmailResponse(response);
            }
        }
    }

    public final void onActivateEmailResponse(final DTActivationResponse response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onActivateEmailResponse(response);
            }
        }
    }

    /**
     * Typed email-validation query result, forwarded without inspection.
     */
    public final void onQueryEmailValidatedResponse(final DTQueryEmailValidatedResponse response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onQueryEmailValidatedResponse(response);
            }
        }
    }

    public final void onQueryBindedEmailResponse(final DTQueryBindedEmailResponse response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onQueryBindedEmailResponse(response);
            }
        }
    }

    /**
     * Group membership update result. Group name, download, quit, add and delete each have their
     * own dispatcher and listener method.
     */
    public final void onUpdateGroupUsersResponse(final DTUpdateGroupUsersResponse response){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUpdateGroupUsersResponse(response);
            }
        }
    }

    public final void onUpdateGroupNameResponse(final DTUpdateGroupNameResponse response){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUpdateGroupNameResponse(response);
            }
        }
    }

    public final void onDownloadGroupResponse(final DTDownloadGroupResponse response){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDownloadGroupResponse(response);
            }
        }
    }

    public final void onQuitGroupResponse(final DTQuitGroupResponse response) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onQuitGroupResponse(response);
            }
        }
    }

    /**
     * Carries two primitives instead of a response object, so listeners get copies of the values
     * and cannot affect one another through them.
     */
    public final void onGroupChangeIndication(final long groupUserId, final int type){
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGroupChangeIndication(groupUserId, type);
            }
        }
    }

    /**
     * Base-type response for a settings call. No task id accompanies it, unlike
     * onRestCallResponse.
     */
    public final void onPrivateNumberSettingResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onPrivateNumberSettingResponse(response);
            }
        }
    }

    public final void onUploadClickedOfferResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUploadClickedOfferResponse(response);
            }
        }
    }

    /**
     * DTAdRewardResponse forwarded to onRewardAd.
     */
    public final void onRewardAd(final DTAdRewardResponse response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRewardAd(response);
            }
        }
    }

    public final void onSetPushNotificationSettingResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onSetPushNotificationSettingResponse(response);
            }
        }
    }

    /**
     * One of several replace or activate flows that share DTRestCallBase. Only the listener method
     * name distinguishes them.
     */
    public final void onActivateReplacePrimaryPhoneNumberResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onActivateReplacePrimaryPhoneNumberResponse(response);
            }
        }
    }

    public final void onActivateEmailReplaceResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onActivateEmailReplaceResponse(response);
            }
        }
    }

    public final void onRegisterEmailReplaceResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRegisterEmailReplaceResponse(response);
            }
        }
    }

    /**
     * Notification-setting result. onSetPushNotificationSettingResponse is a separate channel with
     * the same payload type.
     */
    public final void onUpdateMyNotificationSettingResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUpdateMyNotificationSettingResponse(response);
            }
        }
    }

    public final void onDeleteFriendListResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeleteFriendListResponse(response);
            }
        }
    }

    public final void onActivatePhoneNumberResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onActivatePhoneNumberResponse(response);
            }
        }
    }

    public final void onActivatePrimaryPhoneNumberResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onActivatePrimaryPhoneNumberResponse(response);
            }
        }
    }

    public final void onUpdateContactNameResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onUpdateContactNameResponse(response);
            }
        }
    }

    /**
     * Typed head-image deletion result. The update and download results use their own dispatchers
     * further down.
     */
    public final void onDeleteMyHeadImageResponse(final DTDeleteMyHeadImgResponse response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeleteMyHeadImageResponse(response);
            }
        }
    }

    public final void onDeleteFriendRelationship(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeleteFriendRelationship(response);
            }
        }
    }

    /**
     * Typed response forwarded unchanged to each listener.
     */
    public final void onGetDeviceAppVersionOfUsersResponse(final DTGetDeviceAppVersionOfUsersResponse response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGetDeviceAppVersionOfUsersResponse(response);
            }
        }
    }

    public final void onGetDeviceListResponse(final DTGetDeviceListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetDeviceListResponse(response);
            }
        }
    }

    /**
     * DTDeactivResponse goes to onDeactiveResponse. The device-side event onDeviceDeActive carries
     * strings and an int instead.
     */
    public final void onDeactiveResponse(final DTDeactivResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onDeactiveResponse(response);
            }
        }
    }

    public final void onSearchUserResponse(final DTSearchUserResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onSearchUserResponse(response);
            }
        }
    }

    /**
     * The Cmd in the name is part of both this method and the listener method, and they must stay
     * matched.
     */
    public final void onDownloadHeadImgCmdResponse(final DTDownloadHeadImgResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onDownloadHeadImgCmdResponse(response);
            }
        }
    }

    public final void onAddGroupResponse(final DTAddGroupResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onAddGroupResponse(response);
            }
        }
    }

    /**
     * The parameter type is DTDelGroupResponse while the method says DeleteGroup. The listener's
     * signature uses the same type.
     */
    public final void onDeleteGroupResponse(final DTDelGroupResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onDeleteGroupResponse(response);
            }
        }
    }

    public final void onShareElraniaToSocial(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onShareElraniaToSocial(response);
            }
        }
    }

    /**
     * PSTN call record query result. Deletion of call records uses onDeletePstnCallRecordResponse.
     */
    public final void onQueryPSTNCallRecordResponse(final DTQueryPSTNCallRecordResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onQueryPSTNCallRecordResponse(response);
            }
        }
    }

    public final void onGetDailyCheckinUserInfoResponse(final DTGetDailyCheckinUserInfoResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetDailyCheckinUserInfoResponse(response);
            }
        }
    }

    /**
     * Typed result of the check-in action. The user-info query above is a separate channel.
     */
    public final void onGetDoDailyCheckinResponse(final DTGetDoDailyCheckinResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetDoDailyCheckinResponse(response);
            }
        }
    }

    public final void onGetNewProductOrderResponse(final DTGetNewProductOrderResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetNewProductOrderResponse(response);
            }
        }
    }

    public final void onUpdateMyHeadImgResponse(final DTUpdateMyHeadImgResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onUpdateMyHeadImgResponse(response);
            }
        }
    }

    /**
     * Payment result forwarded as is. The PayPal and Alipay results reach different listener
     * methods.
     */
    public final void onNotifyPaypalPurchaseResultResponse(final DTNotifyPaypalPurchaseResultResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onNotifyPaypalPurchaseResultResponse(response);
            }
        }
    }

    public final void onNotifyAlipayPurchaseResultResponse(final DTNotifyAlipayPurchaseResultResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onNotifyAlipayPurchaseResultResponse(response);
            }
        }
    }

    public final void onQueryAlipayOrderResponse(final DTQueryAlipayOrderResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onQueryAlipayOrderResponse(response);
            }
        }
    }

    /**
     * Five values are forwarded in the listener's order. appServerId is an int here, while
     * onFollowerListIndication passes it as a short.
     */
    public final void onPingRespond(final int appServerId, final int appClientId, final String fromAddr,
                                    final int fromPort, final String yourAddr) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onPingRespond(appServerId, appClientId, fromAddr, fromPort, yourAddr);
            }
        }
    }

    public final void onSetupBuddyPairResponse(final DTSetupBuddyPairResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onSetupBuddyPairResponse(response);
            }
        }
    }

    /**
     * The method name lacks the Response suffix, but it still sends
     * DTGetPaypalPurchaseQuotaResponse to onGetPaypalPurchaseQuota.
     */
    public final void onGetPaypalPurchaseQuota(final DTGetPaypalPurchaseQuotaResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetPaypalPurchaseQuota(response);
            }
        }
    }

    public final void onClaimMissingCredit(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onClaimMissingCredit(response);
            }
        }
    }

    /**
     * Typed recording-URL response forwarded unchanged.
     */
    public final void onResignCallRecordURLResponse(final DTResignCallRecordingURLResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onResignCallRecordURLResponse(response);
            }
        }
    }

    public final void onGetCouponListResponse(final DTGetCouponListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetCouponListResponse(response);
            }
        }
    }

    /**
     * Typed offline web messages. Single incoming web messages use onWebNotificationMessageIn
     * instead.
     */
    public final void onGetWebOfflineMessage(final DTGetWebOfflineMessageResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetWebOfflineMessage(response);
            }
        }
    }

    /**
     * Like onReportVoiceEngineErrorInfo, it is not final. It forwards a DtWebMessage rather than a
     * DTMessage.
     */
    public void onWebNotificationMessageIn(final DtWebMessage msg) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onWebNotificationMessageIn(msg);
            }
        }
    }

    /**
     * Uses the Dt-prefixed DtPstnCallDeleteRecordResponse type, which the listener signature must
     * match exactly.
     */
    public final void onDeletePstnCallRecordResponse(final DtPstnCallDeleteRecordResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onDeletePstnCallRecordResponse(response);
            }
        }
    }

    public final void onGetPrivateNumberListResponse(final DTGetPrivateNumberListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetPrivateNumberListResponse(response);
            }
        }
    }

    /**
     * Private-number request result. Listing and ordering come through the neighbouring
     * dispatchers.
     */
    public final void onRequestPrivateNumberResponse(final DTRequestPrivateNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRequestPrivateNumberResponse(response);
            }
        }
    }

    public final void onOrderPrivateNumberResponse(final DTOrderPrivateNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onOrderPrivateNumberResponse(response);
            }
        }
    }

    public final void onGetVirtualProductListResponse(final DTGetVirtualProductListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetVirtualProductListResponse(response);
            }
        }
    }

    /**
     * The nearby-users and nearby-friends results use different response types and listener
     * methods.
     */
    public final void onFindNearbyUsersResponse(final DTFindNearbyUsersResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onFindNearbyUsersResponse(response);
            }
        }
    }

    public final void onGetAppFeatureListResponse(final DTGetAppFeatureListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetAppFeatureListResponse(response);
            }
        }
    }

    /**
     * Typed registration result forwarded to onRegisterResponse.
     */
    public final void onRegisterResponse(final DTRegisterResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRegisterResponse(response);
            }
        }
    }

    /**
     * The Facebook, AccountKit and WeChat activation results each have their own response type and
     * listener method.
     */
    public final void onActivationFacebookResponse(final DTActivateFacebookResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onActivationFacebookResponse(response);
            }
        }
    }

    public final void onActivationAccountKitResponse(final DTActivateAccountKitResponse response) {
        if (nativeCallbackList != null) {
            for (NativeCallback callback : nativeCallbackList) {
                callback.onActivationAccountKitResponse(response);
            }
        }
    }

    public final void onActivationWeChatResponse(final DTActivateWeChatResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onActivationWeChatResponse(response);
            }
        }
    }

    public final void onFindNearbyFriendsResponse(final DTFindNearbyFriendsResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onFindNearbyFriendsResponse(response);
            }
        }
    }

    /**
     * The Later variants of the email register and activate flows use DTRestCallBase, unlike the
     * typed onActivateEmailResponse.
     */
    public final void onRegisterEmailLaterResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onRegisterEmailLaterResponse(response);
            }
        }
    }

    public final void onActivateEmailLaterResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onActivateEmailLaterResponse(response);
            }
        }
    }

    /**
     * DTPstnCallRequestResponse is routed to onApplyPstnCallResponse despite the different
     * wording.
     */
    public final void onApplyPstnCallResponse(final DTPstnCallRequestResponse response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onApplyPstnCallResponse(response);
            }
        }
    }

    /**
     * System contact update result. Its listener method name differs from the
     * DTUpdateSystemContactsResponse type it carries.
     */
    public final void onSystemContactUpdateResponse(final DTUpdateSystemContactsResponse response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onSystemContactUpdateResponse(response);
            }
        }
    }

    /**
     * All three counts and ids here are shorts, so values must fit in -32768 to 32767. appClientId
     * is an int and is forwarded without widening or narrowing.
     */
    public final void onFollowerListIndication(final short totalFollowersCount, final short partFollowerCount,
                                               final short appServerId, final int appClientId) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onFollowerListIndication(totalFollowersCount, partFollowerCount, appServerId, appClientId);
            }
        }
    }

    /**
     * The call-recording list, delete, forward and buy responses each use their own type and
     * listener method.
     */
    public final void onGetUserCallRecordingsResponse(final DTGetUserCallRecordingsResponse response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onGetUserCallRecordingsResponse(response);
            }
        }
    }

    public final void onDeleteCallRecordingResponse(final DTDeleteCallRecordingResponse response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onDeleteCallRecordingResponse(response);
            }
        }
    }

    public final void onForwardCallRecordingResponse(final DTForwardCallRecordingResponse response) {
        if(nativeCallbackList != null){
            for (NativeCallback callback : nativeCallbackList) {
                callback.onForwardCallRecordingResponse(response);
            }
        }
    }

    public final void onGetInviteLinkResponse(final DTGetInviteLinkResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetInviteLinkResponse(response);
            }
        }
    }

    /**
     * Typed dial-in number result. Choosing a number comes back through
     * onChooseDialInNumberResponse as DTRestCallBase.
     */
    public final void onRequestDialInNumberResponse(final DTRequestDialInNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRequestDialInNumberResponse(response);
            }
        }
    }

    public final void onChooseDialInNumberResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onChooseDialInNumberResponse(response);
            }
        }
    }

    public final void onLockSelectedNumberResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onLockSelectedNumberResponse(response);
            }
        }
    }

    /**
     * Calls onRegisterPhoneNumberResponse. onRegisterPrimaryPhoneNumberResponse below calls the
     * same listener method with the same type.
     */
    public final void onRegisterPhoneNumberResponse(final DTRegisterPhoneNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRegisterPhoneNumberResponse(response);
            }
        }
    }

    public final void onUnregisterSecondPhoneNumberResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onUnregisterSecondPhoneNumberResponse(response);
            }
        }
    }

    /**
     * The method name has no Response suffix, but it forwards DTRequestSpecialNumberListResponse
     * like the others.
     */
    public final void onRequestSpecialNumberList(final DTRequestSpecialNumberListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRequestSpecialNumberList(response);
            }
        }
    }

    public final void onChangeFriendNickname(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onChangeFriendNickname(response);
            }
        }
    }

    public final void onGetAutoLaunchOfferList(final DTGetAutoLaunchOfferListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetAutoLaunchOfferList(response);
            }
        }
    }

    /**
     * Typed ad list result forwarded to each listener in order.
     */
    public final void onGetAdListResponse(final DTGetAdListResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetAdListResponse(response);
            }
        }
    }

    public final void onUploadCompletedOffersResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onUploadCompletedOffersResponse(response);
            }
        }
    }

    /**
     * Typed replace result. The activate step of the replace flow uses
     * onActivateReplacePrimaryPhoneNumberResponse.
     */
    public final void onReplaceRegisterPrimaryPhoneNumberResponse(final DTReplaceRegisterPrimaryPhoneNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onReplaceRegisterPrimaryPhoneNumberResponse(response);
            }
        }
    }

    /**
     * NativeCallback has no primary-specific method, so this forwards to
     * onRegisterPhoneNumberResponse. Listeners receive primary and ordinary registration results
     * through the same method and cannot tell them apart by method.
     */
    public final void onRegisterPrimaryPhoneNumberResponse(final DTRegisterPhoneNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRegisterPhoneNumberResponse(response);
            }
        }
    }

    /**
     * Typed upload result. The if-check spacing differs from its neighbours, but the behaviour is
     * identical.
     */
    public final void onUploadLocalSuperOfferwallListResponse(final DTUploadLocalSuperOfferwallListResponse response) {
        if (nativeCallbackList != null) {
            for(NativeCallback callback : nativeCallbackList){
                callback.onUploadLocalSuperOfferwallListResponse(response);
            }
        }
    }

    /**
     * Base-type result with no task id. A listener learns which call produced it only from the
     * method invoked.
     */
    public final void onRegisterPushToken(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRegisterPushToken(response);
            }
        }
    }

    public final void onGetGroupOwnerResponse(final DTGetGroupOwnerResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetGroupOwnerResponse(response);
            }
        }
    }

    public final void onGetFollowListInfoResponse(final DTGetFollowListInfoResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGetFollowListInfoResponse(response);
            }
        }
    }

    /**
     * Verion is spelled this way in both this method and the listener method, and a rename must
     * change both together.
     */
    public final void onUpdateDeviceAppVerionResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onUpdateDeviceAppVerionResponse(response);
            }
        }
    }

    public final void onPostMyPositonResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onPostMyPositonResponse(response);
            }
        }
    }

    public final void onUpdateFriendNameResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onUpdateFriendNameResponse(response);
            }
        }
    }

    /**
     * Typed purchase result for a call recording, forwarded unchanged.
     */
    public final void onBuyUserCallRecordingResponse(final DTBuyUserCallRecordingResponse response){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onBuyUserCallRecordingResponse(response);
            }
        }
    }

    /**
     * NXX list response routed to onRequestNXXList.
     */
    public final void onRequestNXXList(final DTRequestNXXListResponse response){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onRequestNXXList(response);
            }
        }
    }

    public final void onUnregisterEmailResponse(final DTRestCallBase response){
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onUnregisterEmailResponse(response);
            }
        }
    }

    /**
     * Carries an int type and a long file id by value. Listeners receive copies and cannot change
     * what later listeners see.
     */
    public final void onContentObjectCreate(final int type, final long fileId) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onContentObjectCreate(type, fileId);
            }
        }
    }

    /**
     * Counterpart of onContentObjectCreate with the same argument types and order, so a listener
     * can match the two by type and fileId.
     */
    public final void onContentObjectDelete(final int type, final long fileId) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onContentObjectDelete(type, fileId);
            }
        }
    }

    public final void onBindEmailWithFacebookResponse(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onBindEmailWithFacebookResponse(response);
            }
        }
    }

    public final void onDelWebOfflineMessage(final DTRestCallBase response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onDelWebOfflineMessage(response);
            }
        }
    }

    /**
     * Typed gift result forwarded to each listener.
     */
    public final void onGiftSendResponse(final DTGiftSendResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onGiftSendResponse(response);
            }
        }
    }

    public final void onOrderVoicemailResponse(final DTOrderVoicemailResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onOrderVoicemailResponse(response);
            }
        }
    }

    /**
     * The spelling Registed is shared by the type, this method and the listener method.
     */
    public final void onQueryRegistedPhoneNumberResponse(final DTQueryRegistedPhoneNumberResponse response) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onQueryRegistedPhoneNumberResponse(response);
            }
        }
    }

    /**
     * Forwards two long values as given. Any arithmetic on sendTime and confirmTime, such as
     * taking their difference, is left to listeners.
     */
    public final void onUDPPingConfirm(final int appServerId, final int appClientId, final long sendTime, final long confirmTime) {
        if(nativeCallbackList != null){
            for(NativeCallback callback : nativeCallbackList){
                callback.onUDPPingConfirm(appServerId, appClientId, sendTime, confirmTime);
            }
        }
    }

    /**
     * Listener contract that each dispatcher above calls into. It has no default methods, so an
     * implementation must supply every method, even as an empty body. Adding a method here breaks
     * every existing implementation until they add it.
     */
    public interface NativeCallback {
        /**
         * The same six values onClientConnected forwards, in the same order, including the
         * redirect server string and port.
         */
        void onClientConnected(long userId, int serverId, long localAddr, int result, String redirectServerIp, int port);

        void onClientDisconnected(int code);

        void onLoginResponse(DTLoginResponse response);

        void onDeviceActivation(String deviceId, String token, long uId);

        void onFriendActivation(long userUid, String name, String myDid, boolean online);

        void onDeviceBindSocial(long userId, int socialType, long socialId, boolean firstBind);

        void onFriendBindSocial(long userId, long socialId, int socialType, String socialNetWorkName, boolean onlineState);

        void onDeviceDeActive(String deviceId, String deviceName, int activeState);

        void onMessageIn(DTMessage msg);

        void onUserPresenceChanged(long userId, int state, String resource);

        void onDevicePresenceChanged(long userId, String resourceId, int state, int type);

        void onReportVoiceEngineErrorInfo(int errorno, String errMsg);

        void onMessageDeliverAckConfirm(long srcId, boolean isSMSMessage);

        /**
         * The only listener method that receives a task code together with the base response type.
         */
        void onRestCallResponse(int task, DTRestCallBase response);

        void onRequestFriendListResponse(DTRequestFriendListResponse response);

        void onBindSocialAccountResponse(DTRestCallBase response);

        void onRequestAllFriendsPresnece(DTRequestFriendsPresenceResponse response);

        void onRequestElraniaIDResponse(DTRequestElraniaIDResponse response);

        void onSendEmailInviteResponse(DTRestCallBase response);

        void onSendToInviteeResponse(DTRestCallBase response);

        void onUploadContactData(DTRestCallBase response);

        /**
         * One of three listener methods taking DTActivationResponse. An implementation must route
         * on the method, since the type is shared.
         */
        void onActivatePasswordResponse(DTActivationResponse response);

        void onDeleteContactResponse(DTRestCallBase response);

        void onValidateInviteBonusResponse(DTValidateInviteBonusResponse response);

        void onUploadMyProfileResponse(DTUploadMyProfileResponse response);

        void onGetConfigPropertyListResponse(DTGetConfigPropertyListResponse response);

        void onGetConfigVersionCodeListResponse(DTGetConfigVersionCodeListResponse response);

        void onQuerySystemContactsResponse(DTQuerySystemContactsResponse response);

        void onQuerySocialContactsResponse(DTQuerySocialContactsResponse response);

        void onUpdateSocialContactsResponse(DTUpdateSocialContactsResponse response);

        void onDownloadProfileResponse(DTDownloadProfileResponse response);

        void onAddToFriendListResponse(DTAddToFriendListResponse response);

        void onQueryCallerNumberResponse(DTQueryCallerNumberResponse response);

        void onGetElraniaProductListResponse(DTGetElraniaProductListResponse response);

        void onGetMyBalanceResponse(DTGetMyBalanceResponse response);

        /**
         * Shares its payload type with onActivatePasswordResponse and onActivateEmailResponse.
         */
        void onActivationResponse(DTActivationResponse response);

        void onGetBlockUserList(DTGetBlockUserListResponse response);

        void onPrepareLocalCallInfoResponse(DTPrepareLocalCallInfoResponse response);

        void onDeleteFriendsResponse(DTDeleteFriendsResponse response);

        void onGetNameListForCheckCompletedOfferResponse(DTGetNameListForCheckCompletedOfferResponse response);

        void onGetOfferNameListResponse(DTGetOfferNameListResponse response);

        void onCheckNumberStatusResponse(DTRestCallBase response);

        void onGetSMSGatewayResponse(DTGetSMSGatewayResponse response);

        void onRegisterEmailResponse(DTRestCallBase response);

        void onActivateEmailResponse(DTActivationResponse response);

        void onQueryEmailValidatedResponse(DTQueryEmailValidatedResponse response);

        void onQueryBindedEmailResponse(DTQueryBindedEmailResponse response);

        void onUpdateGroupUsersResponse(DTUpdateGroupUsersResponse response);

        void onUpdateGroupNameResponse(DTUpdateGroupNameResponse response);

        void onDownloadGroupResponse(DTDownloadGroupResponse response);

        void onQuitGroupResponse(DTQuitGroupResponse response);

        void onGroupChangeIndication(long groupUserId, int type);

        void onPrivateNumberSettingResponse(DTRestCallBase response);

        void onUploadClickedOfferResponse(DTRestCallBase response);

        void onRewardAd(DTAdRewardResponse response);

        void onSetPushNotificationSettingResponse(DTRestCallBase response);

        void onActivateReplacePrimaryPhoneNumberResponse(DTRestCallBase response);

        void onActivateEmailReplaceResponse(DTRestCallBase response);

        void onRegisterEmailReplaceResponse(DTRestCallBase response);

        void onUpdateMyNotificationSettingResponse(DTRestCallBase response);

        void onDeleteFriendListResponse(DTRestCallBase response);

        void onActivatePhoneNumberResponse(DTRestCallBase response);

        void onActivatePrimaryPhoneNumberResponse(DTRestCallBase response);

        void onUpdateContactNameResponse(DTRestCallBase response);

        void onDeleteMyHeadImageResponse(DTDeleteMyHeadImgResponse response);

        void onDeleteFriendRelationship(DTRestCallBase response);

        void onGetDeviceAppVersionOfUsersResponse(DTGetDeviceAppVersionOfUsersResponse response);

        void onGetDeviceListResponse(DTGetDeviceListResponse response);

        void onDeactiveResponse(DTDeactivResponse response);

        void onSearchUserResponse(DTSearchUserResponse response);

        void onDownloadHeadImgCmdResponse(DTDownloadHeadImgResponse response);

        void onAddGroupResponse(DTAddGroupResponse response);

        void onDeleteGroupResponse(DTDelGroupResponse response);

        void onShareElraniaToSocial(DTRestCallBase response);

        void onQueryPSTNCallRecordResponse(DTQueryPSTNCallRecordResponse response);

        void onGetDailyCheckinUserInfoResponse(DTGetDailyCheckinUserInfoResponse response);

        void onGetDoDailyCheckinResponse(DTGetDoDailyCheckinResponse response);

        void onGetNewProductOrderResponse(DTGetNewProductOrderResponse response);

        void onUpdateMyHeadImgResponse(DTUpdateMyHeadImgResponse response);

        void onNotifyPaypalPurchaseResultResponse(DTNotifyPaypalPurchaseResultResponse response);

        void onNotifyAlipayPurchaseResultResponse(DTNotifyAlipayPurchaseResultResponse response);

        void onQueryAlipayOrderResponse(DTQueryAlipayOrderResponse response);

        /**
         * appServerId is declared int here. onFollowerListIndication declares the same name as a
         * short, so the two cannot share a helper without a conversion.
         */
        void onPingRespond(int appServerId, int appClientId, String fromAddr, int fromPort, String yourAddr);

        void onSetupBuddyPairResponse(DTSetupBuddyPairResponse response);

        void onGetPaypalPurchaseQuota(DTGetPaypalPurchaseQuotaResponse response);

        void onClaimMissingCredit(DTRestCallBase response);

        void onResignCallRecordURLResponse(DTResignCallRecordingURLResponse response);

        void onGetCouponListResponse(DTGetCouponListResponse response);

        void onGetWebOfflineMessage(DTGetWebOfflineMessageResponse response);

        /**
         * Takes DtWebMessage, not DTMessage, so web notifications do not reach onMessageIn.
         */
        void onWebNotificationMessageIn(DtWebMessage msg);

        void onDeletePstnCallRecordResponse(DtPstnCallDeleteRecordResponse response);

        void onGetPrivateNumberListResponse(DTGetPrivateNumberListResponse response);

        void onRequestPrivateNumberResponse(DTRequestPrivateNumberResponse response);

        void onOrderPrivateNumberResponse(DTOrderPrivateNumberResponse response);

        void onGetVirtualProductListResponse(DTGetVirtualProductListResponse response);

        void onFindNearbyUsersResponse(DTFindNearbyUsersResponse response);

        void onGetAppFeatureListResponse(DTGetAppFeatureListResponse response);

        void onRegisterResponse(DTRegisterResponse response);

        void onActivationFacebookResponse(DTActivateFacebookResponse response);

        void onActivationAccountKitResponse(DTActivateAccountKitResponse response);

        void onActivationWeChatResponse(DTActivateWeChatResponse response);

        void onFindNearbyFriendsResponse(DTFindNearbyFriendsResponse response);

        void onRegisterEmailLaterResponse(DTRestCallBase response);

        void onActivateEmailLaterResponse(DTRestCallBase response);

        void onApplyPstnCallResponse(DTPstnCallRequestResponse response);

        void onSystemContactUpdateResponse(DTUpdateSystemContactsResponse response);

        /**
         * Declared with shorts to match onFollowerListIndication in the outer class exactly.
         * Changing a type here requires the same change there.
         */
        void onFollowerListIndication(short totalFollowersCount, short partFollowerCount,
                                      short appServerId, int appClientId);

        void onGetUserCallRecordingsResponse(DTGetUserCallRecordingsResponse response);

        void onDeleteCallRecordingResponse(DTDeleteCallRecordingResponse response);

        void onForwardCallRecordingResponse(DTForwardCallRecordingResponse response);

        void onGetInviteLinkResponse(DTGetInviteLinkResponse response);

        void onRequestDialInNumberResponse(DTRequestDialInNumberResponse response);

        void onChooseDialInNumberResponse(DTRestCallBase response);

        void onLockSelectedNumberResponse(DTRestCallBase response);

        /**
         * Receives both ordinary and primary registration results, because
         * onRegisterPrimaryPhoneNumberResponse forwards here too.
         */
        void onRegisterPhoneNumberResponse(DTRegisterPhoneNumberResponse response);

        void onUnregisterSecondPhoneNumberResponse(DTRestCallBase response);

        void onRequestSpecialNumberList(DTRequestSpecialNumberListResponse response);

        void onChangeFriendNickname(DTRestCallBase response);

        void onGetAutoLaunchOfferList(DTGetAutoLaunchOfferListResponse response);

        void onGetAdListResponse(DTGetAdListResponse response);

        void onUploadCompletedOffersResponse(DTRestCallBase response);

        void onReplaceRegisterPrimaryPhoneNumberResponse(DTReplaceRegisterPrimaryPhoneNumberResponse response);

        void onUploadLocalSuperOfferwallListResponse(DTUploadLocalSuperOfferwallListResponse response);

        void onRegisterPushToken(DTRestCallBase response);

        void onGetGroupOwnerResponse(DTGetGroupOwnerResponse response);

        void onGetFollowListInfoResponse(DTGetFollowListInfoResponse response);

        void onUpdateDeviceAppVerionResponse(DTRestCallBase response);

        void onPostMyPositonResponse(DTRestCallBase response);

        void onUpdateFriendNameResponse(DTRestCallBase response);

        void onBuyUserCallRecordingResponse(DTBuyUserCallRecordingResponse response);

        void onRequestNXXList(DTRequestNXXListResponse response);

        void onUnregisterEmailResponse(DTRestCallBase response);

        /**
         * Paired with onContentObjectDelete. Both use an int type and a long file id.
         */
        void onContentObjectCreate(int type, long fileId);

        void onContentObjectDelete(int type, long fileId);

        void onBindEmailWithFacebookResponse(DTRestCallBase response);

        void onDelWebOfflineMessage(DTRestCallBase response);

        void onGiftSendResponse(DTGiftSendResponse response);

        void onOrderVoicemailResponse(DTOrderVoicemailResponse response);

        void onQueryRegistedPhoneNumberResponse(DTQueryRegistedPhoneNumberResponse response);

        /**
         * Last listener method, fed by onUDPPingConfirm with two int ids and two long times in
         * this order.
         */
        void onUDPPingConfirm(int appServerId, int appClientId, long sendTime, long confirmTime);
    }

    /**
     * Static, so it can be called before INSTANCE holds a handle. All three parts are shorts,
     * limited to -32768 to 32767.
     */
    public static native void nativeSetCurrentVersion(short serverVersion, short minorVersion, short buildVersion);

    /**
     * Static yet handle-based: the caller passes mEntityPtr explicitly, typically the same value
     * getmPtr returns, and nativeIsClientMcsRUDPEnabled reads the flag back with a handle.
     */
    public static native void nativeSetClientMcsRUDPEnabled(final long mEntityPtr, final boolean enable);
}
