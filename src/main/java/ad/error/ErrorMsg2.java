/*
 * Carries one ad failure: a numeric code, a message, the AdConfig2 it concerns and an optional
 * payload of caller-chosen type T, with toString joining all four for logging.
 */
package ad.error;

import ad.config.AdConfig2;

public class ErrorMsg2<T> {
    public int errorCode;
    public String errorMsg;
    public AdConfig2 adType;
    public T extraData;

    public ErrorMsg2(int errorCode, String errorMsg, AdConfig2 type) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        adType = type;
    }

    /**
     * The payload form; the three-argument constructor leaves extraData null, which toString
     * prints as null.
     */
    public ErrorMsg2(int errorCode, String errorMsg, AdConfig2 type, T extraData) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        adType = type;
        this.extraData = extraData;

    }

    public AdConfig2 getAdType() {
        return adType;
    }

    public AdConfig2 getAdConfig() {
        return adType;
    }

    @Override
    public String toString() {
        return "ErrorMsg{" +
                "adType=" + adType.type +
                "，errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", extraErrorData=" + extraData +
                '}';
    }
}
