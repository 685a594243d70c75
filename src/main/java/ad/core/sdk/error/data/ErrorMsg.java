/*
 * Public fields set once by the four-argument constructor; T is the payload type, so any extra
 * object can travel with the error. AdInstanceService reads only errorCode and errorMsg.
 */
package ad.core.sdk.error.data;

import ad.core.sdk.model.config.AdConfig;

/**
 * An ad instance's load or play error: code and text of LoadError/PlayError, the instance's
 * config and an optional payload (e.g. the status at a timeout).
 */
public class ErrorMsg<T> {
    public int errorCode;
    public String errorMsg;
    public AdConfig adConfig;
    public T extraData;

    public ErrorMsg(int errorCode, String errorMsg, AdConfig adConfig, T extraData) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.adConfig = adConfig;
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        // Leaves out adConfig and prints extraData through its own toString, or "null" when there
        // is none.
        return "ErrorMsg{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "', extraData=" + extraData + "}";
    }
}
