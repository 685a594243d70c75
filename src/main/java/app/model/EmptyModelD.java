package app.model;

/**
 * EventBus event: the ad lists were updated from the config (AdListManager).
 */
public class EmptyModelD {
}
