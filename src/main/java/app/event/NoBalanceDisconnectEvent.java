package app.event;

/**
 * EventBus event: the VPN was disconnected because no free time is left.
 */
public class NoBalanceDisconnectEvent {
}
