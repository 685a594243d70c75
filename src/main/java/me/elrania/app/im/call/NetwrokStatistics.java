/*
 * Snapshot of call network and buffer counters, returned by
 * DTCallForJNI.nativeGetNetworkStatistics and stored as 36 plain int fields, each with one getter
 * and one setter. The fields fall into cloud_, p2p_, neteq_, global and stream transfer groups
 * plus two is_ fields, and no setter checks its value. toString condenses only five of the global
 * counters into one log line and derives a loss ratio from two of them.
 */
package me.elrania.app.im.call;

import java.util.Locale;

public class NetwrokStatistics {
    /**
     * Six counters with the cloud_ prefix; they mirror the six p2p_ fields further down name for
     * name.
     */
    private int cloud_averageJitterMs;
    private int cloud_averageRoundTripMs;
    private int cloud_averageSequenceNumReceived;
    private int cloud_avergagePacketLossRate;
    private int cloud_maxJitterMs;
    private int cloud_packetLossRate;
    /**
     * Five whole-call counters; these are the only fields toString reads.
     */
    private int globalMaxReceivedJitter;
    private int globalMaxSendoutJitter;
    private int globaltotalPacketsLost;
    private int globaltotalPacketsReceived;
    private int globaltotalPacketsSendOut;
    /**
     * Stored as int, not boolean, and the code puts no range on them, so readers must not assume
     * only 0 or 1.
     */
    private int is_host;
    private int is_in_conference;
    /**
     * Fourteen neteq_ counters, none of which appear in toString; read them through their getters.
     */
    private int neteq_avgWaitingTimeMs;
    private int neteq_currentAccelerateRate;
    private int neteq_currentBufferSize;
    private int neteq_currentExpandRate;
    private int neteq_currentJitterMs;
    private int neteq_currentPeakJitterPkts;
    private int neteq_currentPreemptiveRate;
    private int neteq_discardRate;
    private int neteq_maxWaitingTimeMs;
    private int neteq_medianWaitingTimeMs;
    private int neteq_minWaitingTimeMs;
    private int neteq_packetLossRate;
    private int neteq_preferredBufferSize;
    private int neteq_timeStampOfNexPlay;
    /**
     * Same six names as the cloud_ group above, with the p2p_ prefix.
     */
    private int p2p_averageJitterMs;
    private int p2p_averageRoundTripMs;
    private int p2p_averageSequenceNumReceived;
    private int p2p_avergagePacketLossRate;
    private int p2p_maxJitterMs;
    private int p2p_packetLossRate;
    /**
     * Three stream transfer values held as raw int codes; this class gives them no meaning.
     */
    private int streamTransferDownProtocol;
    private int streamTransferMode;
    private int streamTransferUpProtocol;

    /**
     * Getters return the stored values as they are, with no default handling: a field never set
     * reads as 0, the Java default for int.
     */
    public int getCloud_averageJitterMs() {
        return this.cloud_averageJitterMs;
    }

    public int getCloud_averageRoundTripMs() {
        return this.cloud_averageRoundTripMs;
    }

    public int getCloud_averageSequenceNumReceived() {
        return this.cloud_averageSequenceNumReceived;
    }

    public int getCloud_avergagePacketLossRate() {
        return this.cloud_avergagePacketLossRate;
    }

    public int getCloud_maxJitterMs() {
        return this.cloud_maxJitterMs;
    }

    public int getCloud_packetLossRate() {
        return this.cloud_packetLossRate;
    }

    public int getGlobalMaxReceivedJitter() {
        return this.globalMaxReceivedJitter;
    }

    public int getGlobalMaxSendoutJitter() {
        return this.globalMaxSendoutJitter;
    }

    /**
     * Lost and received, read by this and the next getter, are the two inputs to the loss ratio in
     * toString.
     */
    public int getGlobaltotalPacketsLost() {
        return this.globaltotalPacketsLost;
    }

    public int getGlobaltotalPacketsReceived() {
        return this.globaltotalPacketsReceived;
    }

    public int getGlobaltotalPacketsSendOut() {
        return this.globaltotalPacketsSendOut;
    }

    public int getIs_host() {
        return this.is_host;
    }

    public int getIs_in_conference() {
        return this.is_in_conference;
    }

    public int getNeteq_avgWaitingTimeMs() {
        return this.neteq_avgWaitingTimeMs;
    }

    public int getNeteq_currentAccelerateRate() {
        return this.neteq_currentAccelerateRate;
    }

    public int getNeteq_currentBufferSize() {
        return this.neteq_currentBufferSize;
    }

    public int getNeteq_currentExpandRate() {
        return this.neteq_currentExpandRate;
    }

    public int getNeteq_currentJitterMs() {
        return this.neteq_currentJitterMs;
    }

    public int getNeteq_currentPeakJitterPkts() {
        return this.neteq_currentPeakJitterPkts;
    }

    public int getNeteq_currentPreemptiveRate() {
        return this.neteq_currentPreemptiveRate;
    }

    public int getNeteq_discardRate() {
        return this.neteq_discardRate;
    }

    public int getNeteq_maxWaitingTimeMs() {
        return this.neteq_maxWaitingTimeMs;
    }

    public int getNeteq_medianWaitingTimeMs() {
        return this.neteq_medianWaitingTimeMs;
    }

    public int getNeteq_minWaitingTimeMs() {
        return this.neteq_minWaitingTimeMs;
    }

    public int getNeteq_packetLossRate() {
        return this.neteq_packetLossRate;
    }

    public int getNeteq_preferredBufferSize() {
        return this.neteq_preferredBufferSize;
    }

    public int getNeteq_timeStampOfNexPlay() {
        return this.neteq_timeStampOfNexPlay;
    }

    public int getP2p_averageJitterMs() {
        return this.p2p_averageJitterMs;
    }

    public int getP2p_averageRoundTripMs() {
        return this.p2p_averageRoundTripMs;
    }

    public int getP2p_averageSequenceNumReceived() {
        return this.p2p_averageSequenceNumReceived;
    }

    public int getP2p_avergagePacketLossRate() {
        return this.p2p_avergagePacketLossRate;
    }

    public int getP2p_maxJitterMs() {
        return this.p2p_maxJitterMs;
    }

    public int getP2p_packetLossRate() {
        return this.p2p_packetLossRate;
    }

    public int getStreamTransferDownProtocol() {
        return this.streamTransferDownProtocol;
    }

    public int getStreamTransferMode() {
        return this.streamTransferMode;
    }

    /**
     * Last getter; getters and setters cover all 36 fields one to one, so adding a field means
     * adding both.
     */
    public int getStreamTransferUpProtocol() {
        return this.streamTransferUpProtocol;
    }

    /**
     * Setters accept any int, including negatives, and store it unchanged; nothing keeps related
     * counters, such as lost and received, consistent with each other.
     */
    public void setCloud_averageJitterMs(int cloud_averageJitterMs) {
        this.cloud_averageJitterMs = cloud_averageJitterMs;
    }

    public void setCloud_averageRoundTripMs(int cloud_averageRoundTripMs) {
        this.cloud_averageRoundTripMs = cloud_averageRoundTripMs;
    }

    public void setCloud_averageSequenceNumReceived(int cloud_averageSequenceNumReceived) {
        this.cloud_averageSequenceNumReceived = cloud_averageSequenceNumReceived;
    }

    public void setCloud_avergagePacketLossRate(int cloud_avergagePacketLossRate) {
        this.cloud_avergagePacketLossRate = cloud_avergagePacketLossRate;
    }

    public void setCloud_maxJitterMs(int cloud_maxJitterMs) {
        this.cloud_maxJitterMs = cloud_maxJitterMs;
    }

    public void setCloud_packetLossRate(int cloud_packetLossRate) {
        this.cloud_packetLossRate = cloud_packetLossRate;
    }

    public void setGlobalMaxReceivedJitter(int globalMaxReceivedJitter) {
        this.globalMaxReceivedJitter = globalMaxReceivedJitter;
    }

    public void setGlobalMaxSendoutJitter(int globalMaxSendoutJitter) {
        this.globalMaxSendoutJitter = globalMaxSendoutJitter;
    }

    /**
     * Raising this while received stays fixed raises the lossRate printed by toString; for example
     * lost 10 with received 90 prints 0.10.
     */
    public void setGlobaltotalPacketsLost(int globaltotalPacketsLost) {
        this.globaltotalPacketsLost = globaltotalPacketsLost;
    }

    public void setGlobaltotalPacketsReceived(int globaltotalPacketsReceived) {
        this.globaltotalPacketsReceived = globaltotalPacketsReceived;
    }

    public void setGlobaltotalPacketsSendOut(int globaltotalPacketsSendOut) {
        this.globaltotalPacketsSendOut = globaltotalPacketsSendOut;
    }

    public void setIs_host(int is_host) {
        this.is_host = is_host;
    }

    public void setIs_in_conference(int is_in_conference) {
        this.is_in_conference = is_in_conference;
    }

    public void setNeteq_avgWaitingTimeMs(int neteq_avgWaitingTimeMs) {
        this.neteq_avgWaitingTimeMs = neteq_avgWaitingTimeMs;
    }

    public void setNeteq_currentAccelerateRate(int neteq_currentAccelerateRate) {
        this.neteq_currentAccelerateRate = neteq_currentAccelerateRate;
    }

    public void setNeteq_currentBufferSize(int neteq_currentBufferSize) {
        this.neteq_currentBufferSize = neteq_currentBufferSize;
    }

    public void setNeteq_currentExpandRate(int neteq_currentExpandRate) {
        this.neteq_currentExpandRate = neteq_currentExpandRate;
    }

    public void setNeteq_currentJitterMs(int neteq_currentJitterMs) {
        this.neteq_currentJitterMs = neteq_currentJitterMs;
    }

    public void setNeteq_currentPeakJitterPkts(int neteq_currentPeakJitterPkts) {
        this.neteq_currentPeakJitterPkts = neteq_currentPeakJitterPkts;
    }

    public void setNeteq_currentPreemptiveRate(int neteq_currentPreemptiveRate) {
        this.neteq_currentPreemptiveRate = neteq_currentPreemptiveRate;
    }

    public void setNeteq_discardRate(int neteq_discardRate) {
        this.neteq_discardRate = neteq_discardRate;
    }

    public void setNeteq_maxWaitingTimeMs(int neteq_maxWaitingTimeMs) {
        this.neteq_maxWaitingTimeMs = neteq_maxWaitingTimeMs;
    }

    public void setNeteq_medianWaitingTimeMs(int neteq_medianWaitingTimeMs) {
        this.neteq_medianWaitingTimeMs = neteq_medianWaitingTimeMs;
    }

    public void setNeteq_minWaitingTimeMs(int neteq_minWaitingTimeMs) {
        this.neteq_minWaitingTimeMs = neteq_minWaitingTimeMs;
    }

    public void setNeteq_packetLossRate(int neteq_packetLossRate) {
        this.neteq_packetLossRate = neteq_packetLossRate;
    }

    public void setNeteq_preferredBufferSize(int neteq_preferredBufferSize) {
        this.neteq_preferredBufferSize = neteq_preferredBufferSize;
    }

    public void setNeteq_timeStampOfNexPlay(int neteq_timeStampOfNexPlay) {
        this.neteq_timeStampOfNexPlay = neteq_timeStampOfNexPlay;
    }

    public void setP2p_averageJitterMs(int p2p_averageJitterMs) {
        this.p2p_averageJitterMs = p2p_averageJitterMs;
    }

    public void setP2p_averageRoundTripMs(int p2p_averageRoundTripMs) {
        this.p2p_averageRoundTripMs = p2p_averageRoundTripMs;
    }

    public void setP2p_averageSequenceNumReceived(int p2p_averageSequenceNumReceived) {
        this.p2p_averageSequenceNumReceived = p2p_averageSequenceNumReceived;
    }

    public void setP2p_avergagePacketLossRate(int p2p_avergagePacketLossRate) {
        this.p2p_avergagePacketLossRate = p2p_avergagePacketLossRate;
    }

    public void setP2p_maxJitterMs(int p2p_maxJitterMs) {
        this.p2p_maxJitterMs = p2p_maxJitterMs;
    }

    public void setP2p_packetLossRate(int p2p_packetLossRate) {
        this.p2p_packetLossRate = p2p_packetLossRate;
    }

    /**
     * The last three setters fill the stream transfer group; no other field or method here depends
     * on them.
     */
    public void setStreamTransferDownProtocol(int streamTransferDownProtocol) {
        this.streamTransferDownProtocol = streamTransferDownProtocol;
    }

    public void setStreamTransferMode(int streamTransferMode) {
        this.streamTransferMode = streamTransferMode;
    }

    public void setStreamTransferUpProtocol(int streamTransferUpProtocol) {
        this.streamTransferUpProtocol = streamTransferUpProtocol;
    }

    /**
     * Builds a one-line summary: out, in, lost, jitter and sendjitter print the raw counters, and
     * lossRate is lost divided by lost plus received, shown to two decimals.
     */
    public String toString() {
        // Summed in int arithmetic; if both counters are large enough to overflow into a negative
        // total, the guard below keeps the ratio at 0.
        int total = this.globaltotalPacketsLost + this.globaltotalPacketsReceived;
        float ratio = 0.0f;
        // Guards division by zero: with no packets lost or received the ratio stays 0.0 and prints
        // as 0.00. With lost 5 and received 95, total is 100 and the ratio is 0.05.
        if (total > 0) {
            ratio = ((float) this.globaltotalPacketsLost) / ((float) total);
        }
        // Locale.US fixes the dot as decimal separator whatever the device locale. For out 120, in
        // 95, lost 5, jitter 30 and sendjitter 12 this yields
        // out:120,in:95,lost:5,jitter:30,sendjitter:12,lossRate:0.05.
        return String.format(Locale.US, "out:%d,in:%d,lost:%d,jitter:%d,sendjitter:%d,lossRate:%.2f", new Object[]{Integer.valueOf(this.globaltotalPacketsSendOut), Integer.valueOf(this.globaltotalPacketsReceived), Integer.valueOf(this.globaltotalPacketsLost), Integer.valueOf(this.globalMaxReceivedJitter), Integer.valueOf(this.globalMaxSendoutJitter), Float.valueOf(ratio)});
    }
}
