/*
 * Event whose two final fields are set once in the constructor and then only read by subscribers.
 */
package app.model;

/**
 * EventBus event: the client connected; ip and port are the connecting server's address and port (TpEventHandler posts it, PingManager2 awaits it).
 */
public class TaggedCount {
    public final String ip;
    public final int port;

    public TaggedCount(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
