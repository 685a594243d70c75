package app.event;

/**
 * EventBus event: the free-time tasks should be refreshed.
 */
public class TaskRefreshEvent {
}
