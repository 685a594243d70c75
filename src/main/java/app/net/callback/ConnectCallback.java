/*
 * One method that reports the channel ids a strategy started, together with a descriptor value.
 */
package app.net.callback;

import java.util.List;

/**
 * Told by a connect strategy which channels it started; null ids with descriptor -1 mean no
 * channel could be started.
 */
public interface ConnectCallback {
    void connectSingle(List<Integer> connectIds, int fileDescer);
}
