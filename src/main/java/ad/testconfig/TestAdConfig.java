/*
 * Keeps ad test switches in memory and mirrors them to the sp_test_ad preference store. Three
 * switches are static and shared by every instance; the rest are instance fields that loadConfig
 * fills from the constructor. Setters change only memory, except setFbTestModeDn1, which also
 * writes at once; other changes are stored only when saveConfig runs. testMode and fbTestModeDn1
 * are read by their own load methods, not by loadConfig.
 */
package ad.testconfig;

import app.device2.PrefsHelper;
import app.device3.AppContext;

import me.elrania.app.im.log.DTLog;

public class TestAdConfig {

    /**
     * Static, so a change through any instance or setter is seen by all of them; only loadTestMode
     * reads it back and saveConfig writes it.
     */
    public static boolean testMode = false;
    public static boolean fbTestModeDn1 = false;
    public static boolean testBlackMode = false;

    public boolean mopubNative = false;
    public boolean kiipVideo = false;
    public boolean recentBanner = false;
    public boolean mediabrix = false;
    public boolean sowAppwall = false;
    public boolean localCall = false;
    public boolean videoOffer = false;
    public boolean newOne = false;
    public boolean newTwo = false;
    public boolean fbTestMode = false;

    public TestAdConfig() {
        loadConfig();
    }

    public static TestAdConfig getInstance() {
        return Holder.instance;
    }

    public static class Holder {

        public static TestAdConfig instance = new TestAdConfig();

    }

    public boolean getFbTestMode() {
        return fbTestMode;
    }

    public boolean getNewOne() {
        return newOne;
    }

    public boolean getNewTwo() {
        return newTwo;
    }

    public boolean getVideoOffer() {
        return videoOffer;
    }

    public boolean getTestBlackMode() {
        return testBlackMode;
    }

    public boolean loadTestMode() {
        // Refreshes the shared static from the store, passing false as the fallback, and returns
        // the new value.
        testMode = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestMode", false);
        return testMode;
    }

    public boolean loadFbTestModeDn1() {
        // Passes DTLog.isDbg() as the fallback, so an unset key follows that value; saveConfig
        // never writes this key, and only setFbTestModeDn1 does.
        fbTestModeDn1 = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isFbTestModeDN1",  DTLog.isDbg());
        return fbTestModeDn1;
    }

    /**
     * Re-reads every instance switch plus testBlackMode, so calling it again throws away setter
     * changes that were not saved.
     */
    public void loadConfig() {
        videoOffer = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestVideoOffer", false);
        newOne= (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestNewOne", false);
        newTwo = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestNewTwo", false);
        fbTestMode = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isFbTestMode", false);
        mopubNative = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestMopubNative", false);
        kiipVideo = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestKiipVideo", false);
        recentBanner = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestRecentBanner", false);
        mediabrix = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestMediabrix", false);
        sowAppwall = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "testSOWAppwall", false);
        localCall = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "testLocalCall", false);
        testBlackMode = (Boolean) PrefsHelper.get(AppContext.getContext(), "sp_test_ad", "isTestBlackMode", false);
        // Logs testMode as it is in memory, which stays false until loadTestMode or setTestMode
        // runs.
        DTLog.i("TestAd", "readConfig sIsTestMode = " + testMode);
    }

    /**
     * Writes testMode and every key loadConfig reads, under the same names, so a save followed by
     * loadConfig round-trips them; fbTestModeDn1 is not included.
     */
    public void saveConfig() {
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestMode", testMode);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestVideoOffer", videoOffer);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestNewOne", newOne);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestNewTwo", newTwo);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isFbTestMode", fbTestMode);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestMopubNative", mopubNative);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestKiipVideo", kiipVideo);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestRecentBanner", recentBanner);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestMediabrix", mediabrix);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "testSOWAppwall", sowAppwall);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "testLocalCall", localCall);
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isTestBlackMode", testBlackMode);
    }

    public void setFbTestMode(boolean fbTestMode) {
        this.fbTestMode = fbTestMode;
    }

    public void setFbTestModeDn1(boolean fbTestModeDn1) {
        this.fbTestModeDn1 = fbTestModeDn1;
        // Writes the static field just set, so the stored value matches memory without a
        // saveConfig call.
        PrefsHelper.put(AppContext.getContext(), "sp_test_ad", "isFbTestModeDN1", TestAdConfig.fbTestModeDn1);
    }

    public void setTestBlackMode(boolean testBlackMode) {
        this.testBlackMode = testBlackMode;
    }

    public void setTestMode(boolean testMode) {
        // Assigns the shared static through this; nothing is stored until saveConfig runs.
        this.testMode = testMode;
    }

    public void setNewOne(boolean newOne) {
        this.newOne = newOne;
    }

    public void setNewTwo(boolean newTwo) {
        this.newTwo = newTwo;
    }

    public void setVideoOffer(boolean videoOffer) {
        this.videoOffer = videoOffer;
    }
}
