/*
 * Final carrier of one DTActivationResponse for EventBus subscribers; the response is stored as
 * given, null included.
 */
package app.event;

import me.elrania.app.im.datatype.DTActivationResponse;

/**
 * EventBus event: the answer to the device activation command (DeviceActivationManager).
 */
public class ActivationEvent {
    public final DTActivationResponse response;

    public ActivationEvent(DTActivationResponse response) {
        this.response = response;
    }
}
