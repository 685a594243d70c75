/*
 * Java side of a JNI bridge for a call engine: Java code calls the native methods, passing a
 * native handle as the ptr argument, and incoming events arrive through the public on* methods,
 * which forward them to a single NativeCallback. The handle lives in mPtr, read with getmPtr and
 * reset to zero by cleanPtr. Events reach a receiver only after setNativeCallback has stored one;
 * while the callback is null they are dropped. updateRtcServerList keeps a private copy of a list
 * of server entries.
 */
package me.elrania.app.im.call;

import java.util.ArrayList;

import me.elrania.app.im.contact.DTContact;
import me.elrania.app.im.datatype.message.DTCallSignalMessage;
import me.elrania.app.im.log.DTLog;

public class DTCallForJNI {
    private static final String TAG = "DTCallForJNI";
    /**
     * Native handle; zero after cleanPtr. It is not passed implicitly: callers read it with
     * getmPtr and hand it to each native method as ptr.
     */
    private long mPtr;
    /**
     * Single receiver for every call event; each setNativeCallback call replaces it rather than
     * adding another, and it may be null.
     */
    private NativeCallback nativeCallback;
    /**
     * Owned list whose contents, not the reference, are replaced by updateRtcServerList.
     */
    private ArrayList<Long> mRtcServerList = new ArrayList<Long>();

    /**
     * Only zeroes the Java field and calls no native method.
     */
    public void cleanPtr() {
        this.mPtr = 0;
    }

    public long getmPtr() {
        return this.mPtr;
    }

    /**
     * Each event method below follows one pattern: check nativeCallback for null, then forward the
     * arguments unchanged to the method of the same event with a 2 suffix, doing nothing when no
     * callback is set.
     */
    public void onCallConnected() {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCallConnected2();
        }
    }

    public void onCallCreated(long callId, int err_code, long roomId) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCallCreated2(callId, err_code, roomId);
        }
    }

    public void onCallEnded() {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCallEnded2();
        }
    }

    public void onCallFailed(int err_code) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCallFailed2(err_code);
        }
    }

    public void onCallJoined(long callId, int err_code) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCallJoined2(callId, err_code);
        }
    }

    public void onCallNodeRosterAdd(long client_id) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCallNodeRosterAdd2(client_id);
        }
    }

    public void onCallSessionClosed(int err_code) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onCallSessionClosed2(err_code);
        }
    }

    public void onPstnCallSetExpectedCodec() {
        if (this.nativeCallback != null) {
            this.nativeCallback.onPstnCallSetExpectedCodec2();
        }
    }

    /**
     * The value named callEventType here is passed unchanged as the interface's userId argument;
     * the same holds for onUserJoined, onUserLeft, onUserMuted and onUserUnmuted below.
     */
    public void onUserDisconnected(long callEventType) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onUserDisconnected2(callEventType);
        }
    }

    public void onUserJoined(long callEventType) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onUserJoined2(callEventType);
        }
    }

    public void onUserLeft(long callEventType) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onUserLeft2(callEventType);
        }
    }

    public void onUserMuted(long callEventType) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onUserMuted2(callEventType);
        }
    }

    public void onUserUnmuted(long callEventType) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onUserUnmuted2(callEventType);
        }
    }

    /**
     * Native declarations from here on are bound at run time to a loaded native library; calling
     * one before that binding exists throws UnsatisfiedLinkError. The Java side checks no
     * argument, so ids, flags and extraInfo reach native code as given.
     */
    public native void nativeCallUser(long ptr, long calleeId, boolean pstnCall, boolean groupCall, boolean videoCall, long groupId,
            long callerId, int callType, boolean directConnect, long transactionId, long sessionId, String extraInfo);

    public native void nativeCaptureVoicePacket(long ptr, String capturePath);

    public native void nativeCleanupCall(long ptr);

    public native void nativeDemoteToListener(long ptr);

    /**
     * Unlike the other native methods, takes no handle argument.
     */
    public native void nativeDestroy();

    public native void nativeEndCall(long ptr);

    public native void nativeExitCall(long ptr);

    public native int nativeGetActiveSpeakerCount(long ptr);

    /**
     * Returns a NetwrokStatistics object from the native side; see that class for its fields and
     * its summary string.
     */
    public native NetwrokStatistics nativeGetNetworkStatistics(long ptr);

    public native int nativeGetNodeId(long ptr);

    public native int nativeGetPlayStreamVolume(long ptr);

    public native int nativeGetRecordStreamVolume(long ptr);

    public native int nativeGetVADStatus(long ptr);

    public native VoiceDataStatistics nativeGetVoiceDataStatistics(long ptr);

    public native void nativeHandleAnswerCallMessage(long ptr, DTCallSignalMessage message);

    public native void nativeHandlePstnCallJoined(long ptr, int code);

    public native void nativeHandlePstnCallRingNotificaitonWithExpectedCodec(long ptr, int codec);

    public native void nativeHandleRequestToBeActiveSpeakerResult(long ptr, boolean granted);

    public native void nativeHandleToBeActiveSpeakerRequest(long ptr, long userId);

    public native void nativeHoldCall(long ptr);

    /**
     * Two overloads: this one also hands native code a DTCallSignalMessage, the next passes only
     * the handle and the incoming flag.
     */
    public native void nativeInit(long ptr, DTCallSignalMessage message, boolean incoming);

    public native void nativeInit(long ptr, boolean incoming);

    public native boolean nativeIsUserMuted(long ptr, long userId);

    public native void nativeMute(long ptr);

    public native void nativeMuteUser(long ptr, long userId);

    public native void nativePickupCall(long ptr);

    public native void nativePromoteToSpeaker(long ptr);

    public native QueryRoutePath nativeQueryRoutePath(long ptr);

    public native void nativeRejoinCall(long ptr);

    public native void nativeRequestToBeActiveSpeaker(long ptr);

    public native void nativeResumeCall(long ptr);

    public native void nativeSetCallCtrlFlag(long ptr, int flag);

    public native void nativeSetDirectConnect(long ptr, boolean directConnect);

    public native void nativeSetFECEnabled(long ptr, boolean enabled);

    public native void nativeSetGroupId(long ptr, long groupId);

    public native void nativeSetLosslessPacketDelivery(long ptr, boolean lossless);

    public native void nativeSetPacketLossRecoverMode(long ptr, int mode);

    public native void nativeSetRecordStreamCodecType(long ptr, int codecType);

    public native void nativeSetRecordStreamFrameSize(long ptr, int frameSize);

    public native void nativeSetUsingHighQualityVoice(long ptr, boolean highQuality);

    public native void nativeSetVADDisalbed(long ptr, boolean disabled);

    public native void nativeUnmute(long ptr);

    public native void nativeUnmuteUser(long ptr, long userId);

    /**
     * Overload taking a DTContact; it goes to onContactJoined, not onUserJoined2, so a receiver
     * must handle both entry points.
     */
    public void onUserJoined(DTContact contact) {
        if (this.nativeCallback != null) {
            this.nativeCallback.onContactJoined(contact);
        }
    }

    /**
     * Passing null turns off event delivery; every on* method then returns without effect.
     */
    public void setNativeCallback(NativeCallback nativeCallback) {
        this.nativeCallback = nativeCallback;
    }

    /**
     * Clears first, then copies, so the list holds exactly the new entries; a null argument is
     * treated as empty and leaves the list cleared. Example: a list of three entries logs size 3,
     * and later changes to the caller's list do not change mRtcServerList because addAll copies
     * the elements.
     */
    public void updateRtcServerList(ArrayList<Long> edgeNodeIpList) {
        this.mRtcServerList.clear();
        if (edgeNodeIpList == null) {
            edgeNodeIpList = new ArrayList();
        }
        this.mRtcServerList.addAll(edgeNodeIpList);
        DTLog.i(TAG, " Update RtcServerList to DtCall JNI, new list size is " + this.mRtcServerList.size());
    }

    /**
     * Receiver for call events; each method here is reached only through the matching forwarding
     * method above.
     */
    public interface NativeCallback {
        void onCallConnected2();

        void onCallCreated2(long callId, int errCode, long roomId);

        void onCallEnded2();

        void onCallFailed2(int errCode);

        void onCallJoined2(long callId, int errCode);

        void onCallNodeRosterAdd2(long clientId);

        void onCallSessionClosed2(int errCode);

        void onContactJoined(DTContact contact);

        void onPstnCallSetExpectedCodec2();

        void onUserDisconnected2(long userId);

        void onUserJoined2(long userId);

        void onUserLeft2(long userId);

        void onUserMuted2(long userId);

        void onUserUnmuted2(long userId);
    }
}
