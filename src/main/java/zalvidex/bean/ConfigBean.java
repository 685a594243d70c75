/*
 * Models the server's app config as a mutable object, with a getter and setter for each private
 * field. Two public String fields are read directly, and a static nested type holds the share
 * status. reload requests a fresh copy without updating this instance.
 */
package zalvidex.bean;

import java.util.List;

import app.util2.RequestUtils;

/**
 * The app config the server sends (SkyAppInfo keeps it). JSON names are the field names.
 */
public class ConfigBean {
    /**
     * Fetches the config from the server again; SkyAppInfo keeps the answer.
     */
    public void reload() {
        // Passes null as the callback, so nothing here waits for or receives the answer, and this
        // object's fields stay as they were.
        RequestUtils.getConfig(null);
    }

    /**
     * These two are public fields with no accessors, unlike every other field here.
     */
    public String canShowNetFreeDialog;
    public String skipDescription;

    /**
     * The int switches such as this one read 0 until set.
     */
    private int useLimitConfig;
    /**
     * Nested objects and lists stay null until set, so callers must check them before
     * dereferencing.
     */
    private UserShareStatus userShareStatus;
    private String realCountry;
    private String insUrl;
    private DefaultAdBean defaultAd;
    private int parallelEnable;
    private List<HomeEntranceBean> homeEntrance;
    /**
     * The link fields are raw strings, and none of them is checked for format.
     */
    private String forceShareUrl;
    private String forceTelChannelUrl;
    private String forceTelGroupUrl;
    private MotivationalTaskBean motivationalTask;
    private CommUpgradeConfig upgradeConfig;
    /**
     * The only boolean switch in this class; the others are ints.
     */
    private boolean removeAdEntrance;
    private String privacyPolicyUrl;
    private String serviceTermsUrl;
    private String anForceEPR;
    /**
     * Duplicates the field of the same name in CommUpgradeConfig. The two are set separately, and
     * nothing here keeps them equal.
     */
    private String lastestVersion;
    private String pingUrl;
    /**
     * Held as raw text rather than as a nested object.
     */
    private String mutilTunnelConfig;
    /**
     * A string rather than a boolean or int, so readers must interpret its content themselves.
     */
    private String dnsUseable;
    private int pingSize;
    /**
     * Stored as given; a zero or negative count is not rejected here.
     */
    private int connectRetryTimes;
    private int smartProxyEnable;
    /** The subscription plans on sale (subscription page). */
    private List<zalvidex.bean.googlebilling.CallPlanItemsBeans> callPlanItems;

    public int getUseLimitConfig() {
        return useLimitConfig;
    }

    public void setUseLimitConfig(int useLimitConfig) {
        this.useLimitConfig = useLimitConfig;
    }

    public UserShareStatus getUserShareStatus() {
        return userShareStatus;
    }

    public void setUserShareStatus(UserShareStatus userShareStatus) {
        this.userShareStatus = userShareStatus;
    }

    public String getRealCountry() {
        return realCountry;
    }

    public void setRealCountry(String realCountry) {
        this.realCountry = realCountry;
    }

    public String getInsUrl() {
        return insUrl;
    }

    public void setInsUrl(String insUrl) {
        this.insUrl = insUrl;
    }

    public DefaultAdBean getDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(DefaultAdBean defaultAd) {
        this.defaultAd = defaultAd;
    }

    public int getParallelEnable() {
        return parallelEnable;
    }

    public void setParallelEnable(int parallelEnable) {
        this.parallelEnable = parallelEnable;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes affect this config.
     */
    public List<HomeEntranceBean> getHomeEntrance() {
        return homeEntrance;
    }

    /**
     * Stores the given list reference as is; passing null clears the entries.
     */
    public void setHomeEntrance(List<HomeEntranceBean> homeEntrance) {
        this.homeEntrance = homeEntrance;
    }

    public String getForceShareUrl() {
        return forceShareUrl;
    }

    public void setForceShareUrl(String forceShareUrl) {
        this.forceShareUrl = forceShareUrl;
    }

    public String getForceTelChannelUrl() {
        return forceTelChannelUrl;
    }

    public void setForceTelChannelUrl(String forceTelChannelUrl) {
        this.forceTelChannelUrl = forceTelChannelUrl;
    }

    public String getForceTelGroupUrl() {
        return forceTelGroupUrl;
    }

    public void setForceTelGroupUrl(String forceTelGroupUrl) {
        this.forceTelGroupUrl = forceTelGroupUrl;
    }

    public MotivationalTaskBean getMotivationalTask() {
        return motivationalTask;
    }

    public void setMotivationalTask(MotivationalTaskBean motivationalTask) {
        this.motivationalTask = motivationalTask;
    }

    public CommUpgradeConfig getUpgradeConfig() {
        return upgradeConfig;
    }

    public void setUpgradeConfig(CommUpgradeConfig upgradeConfig) {
        this.upgradeConfig = upgradeConfig;
    }

    public boolean isRemoveAdEntrance() {
        return removeAdEntrance;
    }

    public void setRemoveAdEntrance(boolean removeAdEntrance) {
        this.removeAdEntrance = removeAdEntrance;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getServiceTermsUrl() {
        return serviceTermsUrl;
    }

    public void setServiceTermsUrl(String serviceTermsUrl) {
        this.serviceTermsUrl = serviceTermsUrl;
    }

    public String getAnForceEPR() {
        return anForceEPR;
    }

    public void setAnForceEPR(String anForceEPR) {
        this.anForceEPR = anForceEPR;
    }

    public String getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(String lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public String getMutilTunnelConfig() {
        return mutilTunnelConfig;
    }

    public void setMutilTunnelConfig(String mutilTunnelConfig) {
        this.mutilTunnelConfig = mutilTunnelConfig;
    }

    public String getDnsUseable() {
        return dnsUseable;
    }

    public void setDnsUseable(String dnsUseable) {
        this.dnsUseable = dnsUseable;
    }

    public int getPingSize() {
        return pingSize;
    }

    public void setPingSize(int pingSize) {
        this.pingSize = pingSize;
    }

    public int getConnectRetryTimes() {
        return connectRetryTimes;
    }

    public void setConnectRetryTimes(int connectRetryTimes) {
        this.connectRetryTimes = connectRetryTimes;
    }

    public int getSmartProxyEnable() {
        return smartProxyEnable;
    }

    public void setSmartProxyEnable(int smartProxyEnable) {
        this.smartProxyEnable = smartProxyEnable;
    }

    public List<zalvidex.bean.googlebilling.CallPlanItemsBeans> getCallPlanItems() {
        return callPlanItems;
    }

    public void setCallPlanItems(List<zalvidex.bean.googlebilling.CallPlanItemsBeans> callPlanItems) {
        this.callPlanItems = callPlanItems;
    }

    /** Which features the user unlocked by sharing. */
    public static class UserShareStatus {
        /**
         * Each status is an int that reads 0 until set. The spelling removeAdSharingStatuse
         * carries into the accessor names.
         */
        private int removeAdSharingStatuse;
        private int unlockShareStatus;
        private int addServerShareStatus;

        public int getRemoveAdSharingStatuse() {
            return removeAdSharingStatuse;
        }

        public void setRemoveAdSharingStatuse(int removeAdSharingStatuse) {
            this.removeAdSharingStatuse = removeAdSharingStatuse;
        }

        public int getUnlockShareStatus() {
            return unlockShareStatus;
        }

        public void setUnlockShareStatus(int unlockShareStatus) {
            this.unlockShareStatus = unlockShareStatus;
        }

        public int getAddServerShareStatus() {
            return addServerShareStatus;
        }

        public void setAddServerShareStatus(int addServerShareStatus) {
            this.addServerShareStatus = addServerShareStatus;
        }
    }

}
