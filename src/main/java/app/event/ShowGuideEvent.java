package app.event;

/**
 * EventBus event: the config asks the main screen to show its guide (SkyAppInfo).
 */
public class ShowGuideEvent {
}
