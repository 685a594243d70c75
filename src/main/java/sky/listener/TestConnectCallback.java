/*
 * Calls arrive in this order: onTestStart with the planned round count, then onTestConnected or
 * onTestConnectFailed for each round, then onTestStop with the success count.
 */
package sky.listener;

/**
 * Results of the connect tests run by sky.vpn.VpnTestManager: one call per round, plus the start
 * and the end of a run.
 */
public interface TestConnectCallback {

    void onTestConnectFailed(int errorCode);

    void onTestConnected();

    void onTestStart(int testTimes);

    void onTestStop(int successTimes);
}
