/*
 * Three values per report; this interface does not define what flag means.
 */
package app.net.callback;

/**
 * Result of a PingTester probe: seconds and KB/s, or -1 and -1 after the last failed attempt.
 */
public interface SpeedCallback {
    void reportSpeed(float pingTime, float downLoadSpeed, int flag);
}
