package app.event;

/**
 * EventBus event: the rewarded-video state changed, so a waiting screen may try its ad again (VideoAdManager; ForceDefaultAdActivity awaits it).
 */
public class VideoAdLoadedEvent {
}
