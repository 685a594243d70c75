/*
 * A single shared instance drives a test run as a small state machine. startTest resets the
 * counters and sends the first round. Each round is a one-IP test connect. A connected report
 * counts a success and closes the tunnel. The report that the close produces, or a real failure,
 * then starts the next round, until roundsLeft reaches zero and onTestStop is reported. The
 * instance lock guards the run state, and each callback kind has one slot.
 */
package sky.vpn;

import java.util.ArrayList;
import java.util.List;

import app.consent.ZalviDexManager;
import app.listener.ConnectionListener;
import app.listener.ProtocolTestListener;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.VpnState;
import sky.listener.TestConnectCallback;
import sky.listener.VpnStateCallback;

/**
 * Runs repeated connect tests against one IP through the VPN service: each round is one test
 * connect (ZalviDexManager's bound VpnStateService.testConnect, TestConnectStrategy), for
 * IpBean.getTestTimes() rounds. Test results come back through ZalviDexManager's test listener
 * (state 1 connected, 2 an attempt started, 4 the test tunnel closed; failures as errors) and
 * state changes through its connection listeners.
 */
public class VpnTestManager implements ProtocolTestListener, ConnectionListener {

    private static final String TAG = "VpnTestManager";

    private static final VpnTestManager INSTANCE = new VpnTestManager();

    private TestConnectCallback testCallback;
    private VpnStateCallback stateCallback;
    private IpBean testBean;
    /**
     * Counts rounds not yet sent. nextRound decrements it before sending, so testTimes 3 sends
     * exactly three test connects.
     */
    private int roundsLeft;
    private int successTimes;
    private boolean listening;
    /**
     * Set while the tunnel of a connected round is being closed. The service reports every
     * disconnect as a failed test (BaseConnectService.disConnect), so that report ends the round
     * instead of counting as a failure, and the next round starts.
     */
    private boolean closingRound;

    public static VpnTestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier test callback and makes this manager ZalviDexManager's test listener,
     * through which onTestConnected and onTestConnectFailed arrive.
     */
    public void registerTestListener(TestConnectCallback callback) {
        testCallback = callback;
        ZalviDexManager.getInstance().setTestListener(this);
    }

    /**
     * Replaces any earlier state callback. The connection listener is registered only on first use
     * and is never removed in this class.
     */
    public void registerStateListener(VpnStateCallback callback) {
        stateCallback = callback;
        listen();
    }

    /**
     * Synchronized so that two first callers cannot both see listening as false and register
     * twice.
     */
    private synchronized void listen() {
        if (!listening) {
            listening = true;
            ZalviDexManager.getInstance().registerListener(this);
        }
    }

    /**
     * The order of steps matters. The port is set before the bean is stored, and the counters are
     * reset before onTestStart reports the planned rounds. nextRound sends the first round last.
     * With testTimes 2 this reports onTestStart(2) and sends round one, leaving roundsLeft at 1.
     * With testTimes 0 it reports onTestStop(0) at once.
     */
    public synchronized void startTest(IpBean ipBean) {
        listen();
        setProtocolPort(ipBean);
        testBean = ipBean;
        closingRound = false;
        roundsLeft = ipBean.getTestTimes();
        successTimes = 0;
        if (testCallback != null) {
            testCallback.onTestStart(roundsLeft);
        }
        nextRound();
    }

    /**
     * Clearing testBean makes the disconnect's failure report and any late connect report return
     * without starting rounds. onTestStop gets the successes counted so far, and it is reported
     * even when no run was active.
     */
    public synchronized void stopTest(String from) {
        DTLog.i(TAG, "stopTest from " + from);
        roundsLeft = 0;
        testBean = null;
        closingRound = false;
        ZalviDexManager.getInstance().disconnect(from);
        if (testCallback != null) {
            testCallback.onTestStop(successTimes);
        }
    }

    /**
     * The client takes one port per protocol from the IP JSON (tcpPort, udpPort, sslPort, tlsPort),
     * so the typed port goes to the field of the typed protocol, e.g. "tcp://" and 443 give
     * tcpPort "443".
     */
    private static void setProtocolPort(IpBean ipBean) {
        // A null protocol becomes empty, so every prefix check fails and no port field is written.
        // An unknown prefix has the same effect.
        String protocol = ipBean.getProtocol() == null ? "" : ipBean.getProtocol();
        String port = String.valueOf(ipBean.getPort());
        if (protocol.startsWith("tcp")) {
            ipBean.setTcpPort(port);
        } else if (protocol.startsWith("udp")) {
            ipBean.setUdpPort(port);
        } else if (protocol.startsWith("ssl")) {
            ipBean.setSslPort(port);
        } else if (protocol.startsWith("tls")) {
            ipBean.setTlsPort(port);
        }
    }

    /**
     * Called only from synchronized methods, so it runs under the instance lock. Once the rounds
     * are used up, testBean is cleared before onTestStop so that later reports are ignored.
     */
    private void nextRound() {
        if (testBean == null) {
            return;
        }
        if (roundsLeft <= 0) {
            testBean = null;
            if (testCallback != null) {
                testCallback.onTestStop(successTimes);
            }
            return;
        }
        roundsLeft--;
        List<IpBean> ipBeans = new ArrayList<>();
        ipBeans.add(testBean);
        ConnectIpTestBeans testBeans = new ConnectIpTestBeans();
        testBeans.setIpBeans(ipBeans);
        try {
            // the service reads the user's params, which only a prepare sets (as connect does)
            ZalviDexManager.getInstance().prepareParams();
            ZalviDexManager.getInstance().service.testConnect(testBeans);
        } catch (Exception e) {
            DTLog.i(TAG, "testConnect " + e);
            onTestConnectFailed(-1);
        }
    }

    @Override
    public synchronized void onTestConnected(int state) {
        // Only state 1 counts. Other states, and reports that arrive after the run ended, are
        // ignored.
        if (state != 1 || testBean == null) {
            return;
        }
        successTimes++;
        if (testCallback != null) {
            testCallback.onTestConnected();
        }
        // The round is done once the tunnel is up; it is closed before the next one.
        closingRound = true;
        // closingRound is set before disconnecting, so it is already set even if the failure
        // report arrives during this call on the same thread.
        ZalviDexManager.getInstance().disconnect(TAG);
    }

    @Override
    public synchronized void onTestConnectFailed(int errorCode) {
        if (testBean == null) {
            return;
        }
        // Consumes the flag, so only the one report caused by the close is skipped.
        if (closingRound) {
            closingRound = false;
            nextRound();
            return;
        }
        // A real failure is reported, and the run still continues. A failed round uses up a round
        // just as a success does.
        if (testCallback != null) {
            testCallback.onTestConnectFailed(errorCode);
        }
        nextRound();
    }

    @Override
    public void onStateChanged(VpnState state) {
        if (stateCallback != null) {
            stateCallback.onVpnStateChanged(state);
        }
    }

    @Override
    public void onDisconnected(int errorCode) {
    }

    @Override
    public void onIpChanged(int ipType) {
    }
}
