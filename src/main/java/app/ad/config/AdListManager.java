/*
 * Keeps four public lists of ad type numbers (free, no-free, recent and assist native), filled
 * from the native ad config that AdConfig holds, where each list falls back to 22, 39, 34 when the
 * config gives it nothing. The constructor fills the lists once, and onAdConfigUpdated refills
 * them and then posts an EmptyModelD event on the default EventBus so subscribers can read the new
 * contents. When AdConfig's common config is enabled, the free list is the message-list dynamic
 * list followed by the non-incentive extra list. After filling, the free and no-free lists get
 * type 39 moved to the front whenever AppConfig's ready flag is set.
 */
package app.ad.config;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.tracker.EventTracker;
import app.ads.adlist.convert.AdListConverter;
import app.model.EmptyModelD;
import app.session.AppConfig;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

/**
 * 获取列表广告AdList逻辑类.
 */
public class AdListManager {

    /**
     * Each list object is created once and then cleared and refilled in place, never replaced, so
     * callers holding a reference see every refill.
     */
    public List<Integer> freeAdTypes = new ArrayList<>();
    public List<Integer> noFreeAdTypes = new ArrayList<>();
    public List<Integer> recentAdTypes = new ArrayList<>();
    public List<Integer> assistNativeAdTypes = new ArrayList<>();
    private static final String NON_INCENTIVE_AD_MANAGER_TAG = "NonIncentiveAdListManager";

    public AdListManager() {
        super();
        initAdLists();
        int mNonincentiveAdRefreshPeriod = AdConfig.getInstance().nonincentiveAdRefreshPeriod;
    }

    /**
     * INSTANCE is built when InstanceHolder is first loaded, which the first getInstance call
     * triggers.
     */
    public static class InstanceHolder {
        public static AdListManager INSTANCE = new AdListManager();
    }

    public static AdListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * The argument is only checked for null: the lists are rebuilt from the config stored in
     * AdConfig, not from this parameter.
     */
    public void onAdConfigUpdated(NativeAdConfig config) {
        if (config == null) {
            return;
        }
        this.initAdLists();
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "setNoFreeAdList noFreeAdList: " + Arrays.toString(this.noFreeAdTypes.toArray()));

        // Any Throwable from posting is recorded to Crashlytics and swallowed, so a config update
        // never fails because of the event.
        try {
            EventBus.getDefault().post(new EmptyModelD());
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Called from the constructor and from onAdConfigUpdated, and rewrites all four lists on every
     * call.
     */
    public final void initAdLists() {

        NativeAdConfig config = AdConfig.getInstance().getNativeAdConfig();

        if (config != null) {

            boolean appWallEnable = AdConfig.getInstance().isCommonConfigEnabled();
            DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "initAdList appWallEnable = " + appWallEnable);
            if (appWallEnable) {
                if (config.getMsgListPageDynamicADList() != null) {

                    DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "initAdList  DynamicADListExtra = " + Arrays.toString(config.getMsgListPageDynamicADList().toArray()));
                    // The analytics event logs only the first dynamic id, and the size check keeps
                    // get(0) from throwing on an empty list.
                    if (config.getMsgListPageDynamicADList().size() > 0) {
                        EventTracker.getInstance().logEvent("appwall", "message_dynamic_ad_list_extra", "" + config.getMsgListPageDynamicADList().get(0), 0L);
                    }
                }
                initNoFreeAdList(config.getNonIncentiveNoFreeList());
                // For example, dynamic [5] and extra [22, 39] give [5, 22, 39]; if both are null
                // the result is empty and initFreeAdList falls back to its default.
                List<Integer> resultList = AdListConverter.mergeLists(config.getMsgListPageDynamicADList(), config.getNonIncentiveExList());
                initFreeAdList(resultList);
            } else {
                initNoFreeAdList(config.getNonIncentiveNoFreeList());
                initFreeAdList(config.getNonIncentiveExList());
            }

            initRecentAdList(config.getCallRecentsNativeAdList());
            initAssistNativeAdList(config.getAssistNativeAdList());

        } else {
            // Without any native config, all four lists end up as [22, 39, 34].
            initNoFreeAdList(null);
            initFreeAdList(null);
            initRecentAdList(null);
            initAssistNativeAdList(null);
        }

        // The reordering runs only after filling, and only on the free and no-free lists; the
        // recent and assist lists keep their order.
        resetAdListWithBlackListAd(freeAdTypes);
        resetAdListWithBlackListAd(noFreeAdTypes);

    }

    /**
     * Clears the list, copies the given elements in order, and uses [22, 39, 34] when the input is
     * null or empty.
     */
    public final void initAssistNativeAdList(List<Integer> assistNativeAdList) {
        this.assistNativeAdTypes.clear();
        if (assistNativeAdList != null) {
            for (int i = 0; i < assistNativeAdList.size(); i++) {
                this.assistNativeAdTypes.add(assistNativeAdList.get(i));
            }
        }
        if (this.assistNativeAdTypes == null || this.assistNativeAdTypes.size() == 0) {
            Integer[] adLists = new Integer[]{22, 39, 34};
            this.assistNativeAdTypes.addAll(Arrays.asList(adLists));
        }
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "initAssistNativeAdList mAssistNativeAdList: " + Arrays.toString(this.assistNativeAdTypes.toArray()));
    }

    /**
     * Same pattern as the assist list: a null or empty input leaves [22, 39, 34].
     */
    public final void initRecentAdList(List<Integer> callRecentsNativeAdList) {
        this.recentAdTypes.clear();
        if (callRecentsNativeAdList != null) {
            for (int i = 0; i < callRecentsNativeAdList.size(); i++) {
                this.recentAdTypes.add(callRecentsNativeAdList.get(i));
            }
        }
        if (this.recentAdTypes == null || this.recentAdTypes.size() == 0) {
            int[] adTypes = {22, 39, 34};
            for (int adType : adTypes) {
                recentAdTypes.add(adType);
            }
        }
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "initRecentAdList mRecentAdList: " + Arrays.toString(this.recentAdTypes.toArray()));
    }

    /**
     * Same clear, copy and default pattern, for the no-free list.
     */
    public final void initNoFreeAdList(List<Integer> noFreeAdList) {
        this.noFreeAdTypes.clear();
        if (noFreeAdList != null) {
            for (int i = 0; i < noFreeAdList.size(); i++) {
                this.noFreeAdTypes.add(noFreeAdList.get(i));
            }
        }

        if (noFreeAdTypes == null || noFreeAdTypes.size() == 0) {
            int[] adTypes = {22, 39, 34};
            for (int adType : adTypes) {
                noFreeAdTypes.add(adType);
            }
        }
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "initNoFreeAdList noFreeAdList: " + Arrays.toString(this.noFreeAdTypes.toArray()));
    }


    /**
     * Copies with addAll, keeping any duplicates, and falls back to [22, 39, 34] when nothing was
     * given.
     */
    public final void initFreeAdList(List<Integer> freeAdList) {

        freeAdTypes.clear();
        if (freeAdList != null) {
            freeAdTypes.addAll(freeAdList);
        }
        if (freeAdTypes == null || freeAdTypes.size() == 0) {
            Integer[] adTypes = {22, 39, 34};
            freeAdTypes.addAll(Arrays.asList(adTypes));
        }
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "initFreeAdList adType: " + Arrays.toString(this.freeAdTypes.toArray()));
    }


    /**
     * 审核中时, 将广告类型39移到列表的第一位.
     *
     * @param mAdList 需要重排的广告列表
     */
    public final void resetAdListWithBlackListAd(List<Integer> mAdList) {
        if (mAdList == null) {
            return;
        }
        boolean isFacebookInreview = AppConfig.getInstance().isReadyFlag();
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "resetAdListWithBlackListAd isFacebookInreview = " + isFacebookInreview);
        if (isFacebookInreview) {
            // Only the first 39 found is moved: [22, 39, 34] becomes [39, 22, 34], and a list
            // without 39 is left unchanged.
            for (int i = 0; i < mAdList.size(); i++) {
                if (mAdList.get(i) == 39) {
                    // remove(i) returns the element it takes out, and add(0, ...) shifts the
                    // others right; the break stops the loop before the shifted indices are
                    // visited again.
                    mAdList.add(0, mAdList.remove(i));
                    break;
                }
            }
        }
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "resetAdListWithBlackListAd is not in blackList , adlist = " + Arrays.toString(mAdList.toArray()));
    }

    public void setRefreshPeriod(int refreshPeriod) {
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "setRefreshPeriod refreshPeriod = " + refreshPeriod);
        DTLog.i(NON_INCENTIVE_AD_MANAGER_TAG, "setRefreshPeriod setDelayTime = " + refreshPeriod);
    }

}
