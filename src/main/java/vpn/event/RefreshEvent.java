package vpn.event;

/**
 * EventBus event: a purchase was verified, so the main screen refreshes its state (SubscriptionManager).
 */
public class RefreshEvent {
}
