/*
 * Event whose two final fields are set once in the constructor and then only read by subscribers.
 */
package app.model;

/**
 * EventBus event: the client failed to connect; ip and port are the connecting server's address and port (TpEventHandler posts it, PingManager2 awaits it).
 */
public class LabeledCount {
    public final String ip;
    public final int port;

    public LabeledCount(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
