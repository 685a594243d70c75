/*
 * Two outcome callbacks of one protocol test: a connected state or a failure error code.
 */
package app.listener;

/**
 * Result of a protocol test connect, passed on by ZalviDexManager from ITestListener.
 */
public interface ProtocolTestListener {
    void onTestConnected(int state);

    void onTestConnectFailed(int errorCode);
}
