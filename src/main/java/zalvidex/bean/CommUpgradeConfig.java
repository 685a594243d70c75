/*
 * Mutable holder of the update offer: the download address and its checksum, the dialog title and
 * text, version fields and integer switches. Each has a plain getter and setter, and nothing
 * checks the values.
 */
package zalvidex.bean;

/**
 * The in-app update offer of the config ("upgradeConfig").
 */
public class CommUpgradeConfig {
    private String updateUrl;
    /**
     * The expected digest of the downloaded file, held as text; nothing in this class compares it.
     */
    private String updateMd5;
    private String upgradeTitle;
    private String upgradeContent;
    /**
     * The int fields read 0 and the String fields read null until set, so readers must handle null
     * URLs and versions.
     */
    private int maxTimes;
    private int updateType;
    /**
     * Versions are held as text, so any comparison between them happens in the caller.
     */
    private String lastestVersion;
    private String adviseVersion;
    private String gtUrl;
    /**
     * Held as an int rather than a boolean, so callers decide which values mean on.
     */
    private int isForceUseApk;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateMd5() {
        return updateMd5;
    }

    public void setUpdateMd5(String updateMd5) {
        this.updateMd5 = updateMd5;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public String getUpgradeContent() {
        return upgradeContent;
    }

    public void setUpgradeContent(String upgradeContent) {
        this.upgradeContent = upgradeContent;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(String lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    public String getAdviseVersion() {
        return adviseVersion;
    }

    public void setAdviseVersion(String adviseVersion) {
        this.adviseVersion = adviseVersion;
    }

    public String getGtUrl() {
        return gtUrl;
    }

    public void setGtUrl(String gtUrl) {
        this.gtUrl = gtUrl;
    }

    public int getIsForceUseApk() {
        return isForceUseApk;
    }

    public void setIsForceUseApk(int isForceUseApk) {
        this.isForceUseApk = isForceUseApk;
    }
}
