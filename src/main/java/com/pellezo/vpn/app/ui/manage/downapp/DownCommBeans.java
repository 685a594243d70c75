/*
 * A config data object filled through setters, with two derived checks. isDownLoad compares the
 * offered version with the installed version name through ActivityUtil.compareVersion.
 * isDownLoadIsFoce also needs that check to pass, so a forced update is never reported when the
 * offered version is not newer.
 */
package com.pellezo.vpn.app.ui.manage.downapp;

import android.text.TextUtils;

import app.device2.ActivityUtil;

/**
 * The app update the config offers (UpgradeDialogManager): the APK link and its MD5, the texts,
 * how often the normal update may be shown, and the versions. Update type 1 is a normal update,
 * 2 a forced one.
 */
public class DownCommBeans {
    /**
     * Kept with the download link so the downloaded file can be checked against it.
     */
    private String updateAppFileMd5;
    private String updateTitle;
    private String updateContent;
    /**
     * Int fields default to 0 when the config leaves them out; updateType 0 is then neither a
     * normal nor a forced update.
     */
    private int updateShowNums;
    private String updateDownloadUrl;
    private int updateType;
    private String updateVersion;
    private String adviseVersion;
    private String gtUrl;
    /**
     * Stored and returned as it is; nothing in this class reads its value.
     */
    private int isForceUseApk;

    /** A newer version than the installed one is offered. */
    public boolean isDownLoad() {
        // An empty or null offered version always means no update. Otherwise only a positive
        // compare result counts, for example offered "2.1.0" against installed "2.0.9".
        return !TextUtils.isEmpty(updateVersion)
                && ActivityUtil.compareVersion(updateVersion, ActivityUtil.getVersionName()) > 0;
    }

    /** The offered update is a forced one (type 2). */
    public boolean isDownLoadIsFoce() {
        // A type-2 config that offers the same or an older version still gives false, because
        // isDownLoad must pass as well.
        return updateType == 2 && isDownLoad();
    }

    public String getUpdateAppFileMd5() {
        return updateAppFileMd5;
    }

    public void setUpdateAppFileMd5(String updateAppFileMd5) {
        this.updateAppFileMd5 = updateAppFileMd5;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getUpdateShowNums() {
        return updateShowNums;
    }

    public void setUpdateShowNums(int updateShowNums) {
        this.updateShowNums = updateShowNums;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    public void setUpdateDownloadUrl(String updateDownloadUrl) {
        this.updateDownloadUrl = updateDownloadUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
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
