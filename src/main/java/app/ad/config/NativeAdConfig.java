/*
 * Holds per-screen lists of integer ad codes, plus two interval values, for native ads, filled
 * from a JSON object string. The constructor parses only non-empty input. Otherwise every list
 * stays an empty ArrayList and the intervals keep their defaults of 1 and 5. parseConfig replaces
 * lists key by key through AdConfig.parseIntList, builds a NativeAdRatioControl only when that key
 * exists, and then logs describe(). The getters return the live list fields themselves, so a
 * change made by a caller shows in this object.
 */
package app.ad.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

/**
 * 原生广告配置
 */
public class NativeAdConfig {
    public List<Integer> nonIncentiveExList = new ArrayList<Integer>();
    public List<Integer> nonIncentiveNoFreeList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    public List<Integer> waitLoadingAdList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    public List<Integer> endShowNativeAdList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    public List<Integer> loadingNativeAdList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    public List<Integer> callRecentsNativeAdList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    public List<Integer> assistNativeAdList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    public List<Integer> drawLotteryNativeAdList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    /**
     * parseConfig has no key for this list, so it changes only when code assigns the public field
     * directly.
     */
    public List<Integer> msgListPageDynamicADList = new ArrayList<Integer>();// 定义不同的广告或不同的广告业主IntList
    /**
     * Stays null unless the JSON contains a NativeAdRatioControl key, so callers must handle null.
     */
    public NativeAdRatioControl ratioControl;// 控制广告概率的对象
    /**
     * Chains ConfigActivity lists (transition screen, native interstitial, transition without
     * guide). parseConfig has no keys for them, so they stay empty.
     */
    public List<Integer> transitionAdList = new ArrayList<Integer>();
    public List<Integer> nativeInterstitialAdList = new ArrayList<Integer>();
    public List<Integer> transitionNoGuideAdList = new ArrayList<Integer>();

    public List<Integer> getTransitionAdList() {
        return transitionAdList;
    }

    public List<Integer> getNativeInterstitialAdList() {
        return nativeInterstitialAdList;
    }

    public List<Integer> getTransitionNoGuideAdList() {
        return transitionNoGuideAdList;
    }
    /**
     * These defaults remain when the key is absent or parsing stops with an exception before
     * reaching it.
     */
    public int nativeAdRebornTime = 1;// 显示原生广告的间隔
    public int callRecentsPeriod = 5;// 显示原生广告的间隔
    private Map<Integer, List<Integer>> extraMap = new HashMap<Integer, List<Integer>>();

    /**
     * 根据传进来的结构
     */
    public NativeAdConfig(String nativeAdConfigJsonString) {
        DTLog.i("NativeAdConfig", "NativeAdConfig init with nativeAdConfigJsonString = ["
                + nativeAdConfigJsonString + "]");
        // Null or empty input skips parsing entirely and leaves every field at its initial value.
        if (nativeAdConfigJsonString != null && nativeAdConfigJsonString.length() != 0) {
            parseConfig(nativeAdConfigJsonString);
        }

    }

    public void parseConfig(String nativeAdConfigJsonString) {
        try {
            // A malformed string throws here, before any assignment, so nothing changes. Because
            // fields are assigned in order, a failure further down leaves the earlier lists
            // replaced and the later fields at their old values.
            JSONObject jsonObject = new JSONObject(nativeAdConfigJsonString);

            // org.json's optString returns an empty string for a missing key, so parseIntList is
            // called even when the key is absent. What it returns for that input depends on
            // AdConfig.
            this.nonIncentiveNoFreeList = AdConfig.parseIntList(jsonObject.optString("NonIncentiveNoFree"));
            this.waitLoadingAdList = AdConfig.parseIntList(jsonObject.optString("waitLoadingAdList"));
            this.endShowNativeAdList = AdConfig.parseIntList(jsonObject.optString("endShowNativeAdList"));
            this.nonIncentiveExList = AdConfig.parseIntList(jsonObject.optString("NonIncentiveEx"));
            this.loadingNativeAdList = AdConfig.parseIntList(jsonObject.optString("loadingNativeAdList"));
            this.drawLotteryNativeAdList = AdConfig.parseIntList(jsonObject.optString("drawLotteryNativeAdList"));
            if (jsonObject.optString("callRecentsNativeAdList") != null) {
                this.callRecentsNativeAdList = AdConfig.parseIntList(jsonObject.optString("callRecentsNativeAdList"));
            }
            if (jsonObject.optString("assistNativeAdList") != null) {
                this.assistNativeAdList = AdConfig.parseIntList(jsonObject.optString("assistNativeAdList"));
            }
            // has() guards this step, so a missing key leaves ratioControl as it was instead of
            // building one from an empty string.
            if (jsonObject.has("NativeAdRatioControl")) {
                this.ratioControl = new NativeAdRatioControl(jsonObject.optString("NativeAdRatioControl"));
                DTLog.i("NativeAdConfig", "bill yddj NativeAdRatioControl = " + ratioControl);
            }
            if (jsonObject.has("nativeAdRebornTime")) {
                // The value is read as text and parsed. Example: "3" gives 3. A non-numeric value
                // throws, which skips callRecentsPeriod and the success log and jumps to the
                // catch.
                this.nativeAdRebornTime = Integer.parseInt(jsonObject.optString("nativeAdRebornTime"));
            }
            if (jsonObject.has("callRecentsPeriod")) {
                this.callRecentsPeriod = Integer.parseInt(jsonObject.optString("callRecentsPeriod"));
            }
            DTLog.i("NativeAdConfig", "NativeAdConfig init success! nonIncentiveNoFree = "
                    + Arrays.toString(nonIncentiveNoFreeList.toArray()) + " ; waitLoadingAdList = "
                    + Arrays.toString(waitLoadingAdList.toArray()) + " ; endShowNativeAdList = "
                    + Arrays.toString(endShowNativeAdList.toArray()) + " ; nonIncentiveEx = "
                    + Arrays.toString(nonIncentiveExList.toArray()) + " ; loadingNativeAdList = "
                    + Arrays.toString(loadingNativeAdList.toArray()) + " ; callRecentsNativeAdList = "
                    + Arrays.toString(callRecentsNativeAdList.toArray()) + " ; assistNativeAdList = "
                    + Arrays.toString(assistNativeAdList.toArray()) + " ; drawLotteryNativeAdList = "
                    + Arrays.toString(drawLotteryNativeAdList.toArray()) + " ; nativeAdRebornTime = "
                    + nativeAdRebornTime + " ; callRecentsPeriod = " + callRecentsPeriod);

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so construction never fails on bad JSON.
            // describe() below still logs whatever state resulted.
            e.printStackTrace();
        }

        DTLog.i("NativeAdConfig", describe());

    }

    public List<Integer> getAssistNativeAdList() {
        return assistNativeAdList;
    }

    public List<Integer> getCallRecentsNativeAdList() {
        return callRecentsNativeAdList;
    }

    public List<Integer> getEndShowNativeAdList() {
        return endShowNativeAdList;
    }

    public List<Integer> getLoadingNativeAdList() {
        return loadingNativeAdList;
    }

    /**
     * Each call logs the whole list before returning it.
     */
    public List<Integer> getMsgListPageDynamicADList() {
        DTLog.i("NativeAdConfig", "getMsgListPageDynamicADListExtra" + " msgListPageDynamicADListExtra = "
                + Arrays.toString(msgListPageDynamicADList.toArray()));
        return msgListPageDynamicADList;
    }

    public List<Integer> getNonIncentiveExList() {
        return nonIncentiveExList;
    }

    public List<Integer> getNonIncentiveNoFreeList() {

        return nonIncentiveNoFreeList;
    }

    @Deprecated
    public List<Integer> getWaitLoadingAdList() {
        return waitLoadingAdList;
    }

    /**
     * Reports six lists only: no-free, wait-loading, end-show, extended, draw-lottery and loading.
     * The assist and call-recents lists and both interval values are left out.
     */
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("NativeAdConfig result: ").append("nonIncentiveNoFree = ").
                append(Arrays.toString(nonIncentiveNoFreeList.toArray())).append(";\n")
                .append(" waitLoadingAdList = ").
                append(Arrays.toString(waitLoadingAdList.toArray())).append(";\n").append(" endShowNativeAdList = ").
                append(Arrays.toString(endShowNativeAdList.toArray())).append(";\n").
                append(" nonIncentiveEx = ").append(Arrays.toString(nonIncentiveExList.toArray()))
                .append(";\n").append(" drawLotteryNativeAdList = ").
                append(Arrays.toString(drawLotteryNativeAdList.toArray()))
                .append(";\n").append(" loadingNativeAdList = ")
                .append(Arrays.toString(loadingNativeAdList.toArray()));
        return builder.toString();

    }

}
