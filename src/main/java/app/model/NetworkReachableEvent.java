package app.model;

/**
 * EventBus event: the network became reachable (PingManager2 awaits it).
 */
public class NetworkReachableEvent {
}
