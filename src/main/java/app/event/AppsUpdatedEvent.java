package app.event;

/**
 * EventBus event: the installed-app list of the smart proxy changed (InstalledAppManager).
 */
public class AppsUpdatedEvent {
}
