package app.model;

/**
 * EventBus event: the client connection to the server was closed (AppConnectionManager posts it, PingManager2 awaits it).
 */
public class DisconnectedEvent {
}
