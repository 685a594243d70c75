/*
 * Final carrier of one DTRegisterResponse for EventBus subscribers, stored by reference as given.
 */
package app.event;

import me.elrania.app.im.datatype.DTRegisterResponse;

/**
 * EventBus event: the answer to the device registration (DeviceActivationManager).
 */
public class RegisterEvent {
    public final DTRegisterResponse response;

    public RegisterEvent(DTRegisterResponse response) {
        this.response = response;
    }
}
