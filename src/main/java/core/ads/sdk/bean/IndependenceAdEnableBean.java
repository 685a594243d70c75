/*
 * Holds one provider's gating rules: int flags, a ratio and lists of strings. The class has only
 * getters and toString. The getters return the live lists, so a change made to a returned list
 * changes the bean.
 */
package core.ads.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Server control of one ad provider: whether it is gated at all and which countries, app
 * versions, OS versions, models and makers, rooted devices, emulators or VPN users it skips,
 * plus the share of users (0..1) that may see it.
 */
public class IndependenceAdEnableBean {
    private int adType;
    /**
     * The int flags default to 0 when unset.
     */
    private int enable;
    private int isRoot;
    private int isSimulator;
    private int isVpn;
    /**
     * The share of users is stored as a double; it is 0.0 when unset.
     */
    private double ratio;
    /**
     * The lists start empty, so the getters return an empty list instead of null unless something
     * sets the field to null.
     */
    private List<String> isoCountryCode = new ArrayList<>();
    private List<String> appVersion = new ArrayList<>();
    private List<String> osType = new ArrayList<>();
    private List<String> osTypeRange = new ArrayList<>();
    private List<String> phoneType = new ArrayList<>();
    private List<String> deviceManufacturer = new ArrayList<>();

    public int getAdType() {
        return adType;
    }

    public int getEnable() {
        return enable;
    }

    public int getIsRoot() {
        return isRoot;
    }

    public int getIsSimulator() {
        return isSimulator;
    }

    public int getIsVpn() {
        return isVpn;
    }

    public double getRatio() {
        return ratio;
    }

    public List<String> getIsoCountryCode() {
        return isoCountryCode;
    }

    public List<String> getAppVersion() {
        return appVersion;
    }

    public List<String> getOsType() {
        return osType;
    }

    public List<String> getOsTypeRange() {
        return osTypeRange;
    }

    public List<String> getPhoneType() {
        return phoneType;
    }

    public List<String> getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * Lists every field in one line, for logging the rule that was received.
     */
    @Override
    public String toString() {
        return "IndependenceAdEnableBean{adType=" + adType + ", enable=" + enable + ", isRoot=" + isRoot
                + ", isSimulator=" + isSimulator + ", isVpn=" + isVpn + ", ratio=" + ratio
                + ", isoCountryCode=" + isoCountryCode + ", appVersion=" + appVersion + ", osType=" + osType
                + ", osTypeRange=" + osTypeRange + ", phoneType=" + phoneType
                + ", deviceManufacturer=" + deviceManufacturer + "}";
    }
}
