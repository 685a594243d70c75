/*
 * Holds two voice trace strings, one for the receiving side and one for the sending side, returned
 * by DTCallForJNI.nativeGetVoiceDataStatistics.
 */
package me.elrania.app.im.call;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members.
 */
@Keep
public class VoiceDataStatistics {
    private String recvVoiceTrace;
    private String senderVoicetrace;

    public String getRecvVoiceTrace() {
        return this.recvVoiceTrace;
    }

    public String getSenderVoicetrace() {
        return this.senderVoicetrace;
    }

    public void setRecvVoiceTrace(String recvVoiceTrace) {
        this.recvVoiceTrace = recvVoiceTrace;
    }

    public void setSenderVoicetrace(String senderVoicetrace) {
        this.senderVoicetrace = senderVoicetrace;
    }
}
