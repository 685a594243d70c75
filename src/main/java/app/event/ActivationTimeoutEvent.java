package app.event;

/**
 * EventBus event: the device activation got no answer in time (ActivationManager).
 */
public class ActivationTimeoutEvent {
}
