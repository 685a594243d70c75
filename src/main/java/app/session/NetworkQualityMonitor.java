/*
 * Records round-trip timing for ping packets in one shared instance. onPingConfirmed looks up the
 * packet whose sequence id matches, under lock, and stores its send and receive times.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import me.elrania.app.im.log.DTLog;

public class NetworkQualityMonitor {
    /**
     * Guards testPackets and the packets in it; code that fills or reads them should synchronize
     * on the same object.
     */
    public Object lock = new Object();

    /**
     * Stays null until assigned. Filled slots must be contiguous from index 0, because the scan
     * stops at the first null slot.
     */
    public PingPacket [] testPackets;

    public NetworkQualityMonitor() {
        new Handler(Looper.getMainLooper());
    }

    public static final class InstanceHolder {
        public static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();

        public static NetworkQualityMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static NetworkQualityMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing monitor.
     */
    public class PingPacket {
        public int sequenceId;
        public long sendTime;
        public long receiveTime;
    }

    /**
     * Only the first packet with a matching id is updated, and an unknown id changes nothing. For
     * example, with ids [3, 4, null, 7], confirming 7 stops at index 2 and records nothing.
     */
    public void onPingConfirmed(final int sequenceId, final long sendTime, final long receiveTime) {
        synchronized (lock) {
            if (null == testPackets) {
                DTLog.e("NetworkQualityMonitor", "onUDPPingConfirm mTestPackets is null");
                return;
            }
            for (int i = 0; i < testPackets.length; i++) {
                PingPacket packet = testPackets[i];
                if (null == packet) {
                    return;
                }
                if (packet.sequenceId == sequenceId) {
                    packet.sendTime = sendTime;
                    packet.receiveTime = receiveTime;
                    break;
                }
            }
        }
    }

}
