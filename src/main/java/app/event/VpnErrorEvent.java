package app.event;

/**
 * EventBus event: the VPN service reported an error (ZalviDexManager).
 */
public class VpnErrorEvent {
}
