package app.event;

/**
 * EventBus event: the smart-proxy app selection changed the VPN's state (InstalledAppManager).
 */
public class VpnStateEvent {
}
