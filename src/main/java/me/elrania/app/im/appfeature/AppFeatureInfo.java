/*
 * Plain holder of an app version string, a 64-bit feature flag value and an OS type code, each
 * read and written only through its own getter and setter, with no checks on any value.
 */
package me.elrania.app.im.appfeature;

public class AppFeatureInfo {
    private String mAppVersion;
    private long mFeatureFlag;
    private int mOsType;

    public String getAppVersion() {
        return this.mAppVersion;
    }

    public long getFeatureFlag() {
        return this.mFeatureFlag;
    }

    public int getOsType() {
        return this.mOsType;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public void setFeatureFlag(long featureFlag) {
        this.mFeatureFlag = featureFlag;
    }

    public void setOsType(int osType) {
        this.mOsType = osType;
    }
}
