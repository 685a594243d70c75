/*
 * Runs a waterfall of ad types for one ad position. loadAd and showAdWithActiveId resolve the
 * position's ordered type list, then walk it with separate load and show cursors, sending each
 * type to video, interstitial or native code. Callbacks from each type report to the caller's
 * listener, advance the cursor, or both. Load, play and show listeners sit in fields; success,
 * completion, dismissal and close clear them so each fires once. A 3-second timer ends a load pass
 * and a 10-second timer ends a show pass, and the activity is held through a weak reference that
 * callbacks check before notifying.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.interstitial.InterstitialListener;
import ad.interstitial.InterstitialStrategyManager;
import ad.interstitial.VideoAdListenerAdapter;
import ad.interstitial.VideoInterstitialConfig;
import c.f.a.interstitial.NativeInterstitialDialog;
import app.ad.nativead.NativeAdHelper;
import app.ad.video.ForcedVideoListener;
import app.ad.video.VideoAdManager;
import ad.config.AdConfig2;
import app.ads.adlist.convert.AdListConverter;
import analytics.tracker.AdLabels;
import analytics.tracker.EventTracker;
import org.apache.commons.lang3.StringUtils;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;
import me.dt.nativeadlibary.ad.AdCallbackListener;
import me.dt.nativeadlibary.ad.ErrorMsg;
import me.dt.nativeadlibary.ad.data.BaseNativeAdData;
import me.dt.nativeadlibary.config.NativeAdLibManager;
import me.dt.nativeadlibary.manager.AdCenterManager;

import zalvidex.bean.entity.UnitTypeList;

public class AdController {

    public static String TAG = "DtAdCenter";

    /**
     * Created on first use by loadNativeInterstitial and reused for later native preloads.
     */
    public AdCenterManager adCenterManager;
    /**
     * Show-pass timer: created by showAdWithActiveId, and stopped by notifyPlayComplete or by its
     * own 10-second timeout.
     */
    public DTTimer timeOutTimer;
    /**
     * Load-pass timer: created by loadAd, and stopped by the first notifyLoadSuccess or by its own
     * 3-second timeout.
     */
    public DTTimer loadTimeOutTimer;

    public WeakReference<Activity> activityRef;
    /**
     * Refreshed by initAdTypeList and searched by findUnitType when the interstitial list is
     * built.
     */
    public UnitTypeList unitTypeList = null;
    /**
     * Ordered type codes for adPosition, walked by both passes; loadByType and showByType send 1
     * to video, 2 to interstitial, 3 to native interstitial and 4 to native offer.
     */
    public ArrayList<Integer> adTypeList = new ArrayList<>();

    /**
     * Each cursor points at the next type to try in adTypeList, and is reset to 0 when its pass
     * begins.
     */
    public int showIndex = 0;
    public int loadIndex = 0;
    /**
     * Read from SDK callbacks; the notify methods null these after use so a listener is not called
     * twice.
     */
    public volatile LoadListener loadListener;
    public volatile PlayListener playListener;
    public String adPosition;
    public volatile ShowListener showListener;
    /**
     * When false, showAdWithActiveId returns at once and notifyLoadSuccess drops the load listener
     * without calling it; loadAd sets it back to true.
     */
    public boolean enabled = true;

    /**
     * True when no activity was set, after reset, or once the activity has been garbage collected.
     */
    public boolean isActivityGone() {
        return activityRef == null || activityRef.get() == null;
    }

    public static String getTag() {
        return TAG;
    }

    public AdController() {
    }


    /**
     * Starts a load pass for activeId. A null activity does nothing. Otherwise loadIndex is reset,
     * the type list is rebuilt when needed, the 3-second timer is armed and the first type is
     * loaded. Example: on a first call the list starts empty, so initAdTypeList runs; with the
     * default [3, 2], type 3 loads first.
     */
    public void loadAd(Activity mActivity, String activeId, LoadListener loadListener) {
        if (mActivity == null) {
            return;
        }
        enabled = true;
        setActivity(mActivity);
        // With playListener cleared, a late completion from an earlier show pass reaches no
        // caller.
        playListener = null;
        loadIndex = 0;

        // Because && binds tighter than ||, a rebuild happens when a non-null position changed, or
        // when the list is null or empty.
        if (adPosition != null && !adPosition.equals(activeId) || adTypeList == null || adTypeList.isEmpty()) {
            // Assigned before initAdTypeList, which reads adPosition to pick the list.
            adPosition = activeId;
            try {
                initAdTypeList();
            } catch (Exception e) {
                // The caller's listener is called directly here because the field is not yet
                // assigned.
                loadListener.onLoadFailed(activeId);
                return;
            }
        }

        adPosition = activeId;
        // Armed before the first load, so a slow or silent type still ends the pass after 3
        // seconds.
        createLoadTimeOutTimer();

        this.loadListener = loadListener;
        tryLoadNextAd();
    }

    /**
     * Sends one type code to its loader. An unknown code skips to the next type, while type 4
     * loads nothing and leaves the cursor where it is.
     */
    public final void loadByType(int sdkType) {
        switch (sdkType) {
            case 1:
                this.loadAdVideo();
                break;
            case 2:
                // adPosition must be a decimal string, or parseInt throws NumberFormatException.
                this.loadInterstitial(Integer.parseInt(adPosition));
                break;
            case 3:
                loadNativeInterstitial();
                break;
            case 4:
                break;
            default:
                tryLoadNextAd();
        }
    }

    /**
     * Sets up the shared interstitial strategy for this position. Blacklisted types are filtered
     * out, and a one-entry custom screen list comes from buildInterstitialList. Loading then
     * starts, and the next type is loaded right away without waiting, so whichever type first
     * reaches notifyLoadSuccess answers the caller.
     */
    public final void loadInterstitial(final int adPosition) {
        DTLog.i(getTag(), "loadInterstitial");
        // A vanished activity skips this type rather than ending the pass.
        if (isActivityGone()) {
            tryLoadNextAd();
            return;
        }
        int[] filterTypes = AdConfig.getInstance().getBlackAdTypes() ;
        List<VideoInterstitialConfig.ScreenAdConfig> configs = buildInterstitialList();
        VideoInterstitialConfig.getInstance().setCustomScreenAdConfigs(configs);

        InterstitialStrategyManager.getInstance().setFilterTypes(AdListConverter.toIntegerList(filterTypes));
        InterstitialStrategyManager.getInstance().init(activityRef.get(), adPosition);
        InterstitialStrategyManager.getInstance().setInterstitialListener(new InterstitialListener() {
            @Override
            public void onAdEvent(final AdConfig2 adConfig) {
                DTLog.i(getTag(), "loadInterstitial onAdLoadSucceeded_adProviderType=" + adConfig.adProviderType);
                if (activityRef != null && activityRef.get() != null) {
                    // The listener unregisters itself on its first event, so later events from
                    // this load reach no caller.
                    InterstitialStrategyManager.getInstance().setInterstitialListener(null);
                    // The String field is named explicitly, because the int parameter adPosition
                    // shadows it.
                    notifyLoadSuccess(AdController.this.adPosition, adConfig.adProviderType);
                }
            }
        });

        InterstitialStrategyManager.getInstance().loadAds(adPosition);
        tryLoadNextAd();
    }

    /**
     * Preloads a native ad of kind 2 for this position. Both a success and a cache miss move on to
     * the next type while a load listener is still waiting.
     */
    public final void loadNativeInterstitial() {
        DTLog.i(getTag(), "loadNativeInterstitial");
        // Native loading is skipped, and the chain moves on, when hasBlackListedAdType() is true or
        // the activity is gone. activityRef must be non-null here, because unlike isActivityGone
        // this check does not test it for null.
        if (AdListConverter.hasBlackListedAdType() || activityRef.get() == null) {
            DTLog.i(TAG, " black_user loadNativeInterstitial loadNextEndAd and return");
            if (null != loadListener)
                tryLoadNextAd();
            return;
        }

        if (adCenterManager == null) {
            adCenterManager = new AdCenterManager();
        }
        adCenterManager.preloadAd(activityRef.get(), Integer.parseInt(adPosition), 2, new AdCallbackListener() {
            @Override
            public void onLoadSuccess(BaseNativeAdData baseNativeAdData, View adView) {
                DTLog.i(getTag(), "loadNativeInterstitial onAdLoadSucceeded2_adProviderType=" + baseNativeAdData.getAdType());
            }

            @Override
            public void onLoadNoCacheFailed(ErrorMsg errorMsg) {
                DTLog.i(getTag(), "loadNativeInterstitial onLoadNoCacheFailed" + errorMsg.getErrorMsg());
                // Moves on only while a caller is waiting, so the chain stops once a success or
                // the timeout has cleared loadListener.
                if (null != loadListener)
                    tryLoadNextAd();
            }

            @Override
            public void onLoadSuccess(BaseNativeAdData baseNativeAdData) {
                DTLog.i(getTag(), "loadNativeInterstitial onAdLoadSucceeded_adProviderType=" + baseNativeAdData.getAdType());
                // notifyLoadSuccess always leaves loadListener null, so the check below stops the
                // chain after a native success.
                notifyLoadSuccess(adPosition, baseNativeAdData.getAdType());
                if (null != loadListener)
                    tryLoadNextAd();
            }

            @Override
            public void onLoadFailed(ErrorMsg errorMsg) {
                // Only logged; onLoadNoCacheFailed is the callback that advances the chain.
                DTLog.i(getTag(), "loadNativeInterstitial onLoadFailed" + errorMsg.getErrorMsg());
            }

            @Override
            public void onClick(int i) {

            }

            @Override
            public void onImpression(int i) {

            }
        });
    }

    //-----------------------------------------------视频相关-----------------------------------------------------

    public final void registerVideoListener() {
        // A new listener is registered on every video load or show, and its callbacks go to
        // whichever listeners this controller holds at that moment.
        VideoAdManager.getInstance().registerListener(new ForcedVideoListener() {
            @Override
            public void onAdStartLoading(AdConfig2 adConfig) {
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdStartLoading adType = " + adConfig.adProviderType);
            }

            @Override
            public void onAdLoadError(AdConfig2 adConfig) {
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdLoadError adProviderType = " + adConfig.adProviderType);
                EventTracker.getInstance().logEvent("watchvideo", "watchvideo_ad_load_failed", AdLabels.buildGaLabel(adConfig.adProviderType, 17), 0);

                if (activityRef != null && activityRef.get() != null) {
                    // The failure is reported to the caller but does not advance the load chain.
                    notifyLoadFailed(adPosition);
                }
            }

            @Override
            public void onAdCached(AdConfig2 adConfig) {
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdCached adType = " + adConfig.adProviderType);

                if (activityRef != null && activityRef.get() != null) {
                    // A cached video counts as a load success for the whole pass.
                    notifyLoadSuccess(adPosition, adConfig.adProviderType);
                }
            }

            @Override
            public void onAdComplete(AdConfig2 adConfig) {
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdComplete adType = " + adConfig.adProviderType);
                if (activityRef != null && activityRef.get() != null) {
                    // Completion and showing both call notifyPlayComplete; the first call clears
                    // playListener, so the second does nothing.
                    notifyPlayComplete(adConfig.adProviderType, 1);
                }
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdAllFailed");
                // showIndex stays 0 until a show pass has taken a type, so an all-failed report
                // during loading does not start showing.
                if (showIndex > 0) {
                    tryShowNextAd();
                }
            }

            @Override
            public void onAdClosed(AdConfig2 adConfig) {
                if (adConfig == null) {
                    return;
                }
                DTLog.i(getTag(), "registerVideoInterstitialListener startNewVideo onAdClosed adType = " + adConfig.adProviderType);
                if (activityRef != null && activityRef.get() != null) {
                    // invokeShowClosed clears showListener, so the close is reported once.
                    invokeShowClosed(adConfig.adProviderType);
                }
            }

            @Override
            public void onAdPlayError(AdConfig2 adConfig) {
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdPlayError adProviderType = " + adConfig.adProviderType);
                EventTracker.getInstance().logEvent("watchvideo", "watchvideo_ad_show_failed", AdLabels.buildGaLabel(adConfig.adProviderType, 17), 0);
            }

            @Override
            public void onAdShowing(AdConfig2 adConfig) {
                if (adConfig == null) {
                    return;
                }
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdShowing adType = " + adConfig.adProviderType);
                DTLog.i(getTag(), "registerVideoInterstitialListener onAdShowSuccess adProviderType = " + adConfig.adProviderType);
                if (activityRef != null && activityRef.get() != null) {
                    notifyPlayComplete(adConfig.adProviderType, 1);
                }
            }

        });
    }

    /**
     * Calls and clears showListener under the controller's lock, so close callbacks racing each
     * other report only once.
     */
    public final synchronized void invokeShowClosed(int adType) {
        if (showListener != null) {
            showListener.onShowClosed(adType);
            showListener = null;
        }
    }

    /**
     * Unlike notifyLoadSuccess, this keeps loadListener and does not check enabled; the timeout or
     * a later success clears it.
     */
    public final synchronized void notifyLoadFailed(String entryPoint) {
        DTLog.i(TAG, "responseAdLoadFailListener " + entryPoint);
        if (loadListener != null) {
            loadListener.onLoadFailed(entryPoint);
        }
    }

    /**
     * Delivers the first success of a load pass. It stops the load timer, calls loadListener and
     * clears it, so later successes only log. With enabled false, the listener is dropped without
     * a call.
     */
    public final synchronized void notifyLoadSuccess(String entryPoint, int adType) {
        if (!enabled) {
            loadListener = null;
            return;
        }
        if (loadListener != null) {
            DTLog.i(TAG, "responseAdLoadSuccessListener " + entryPoint);
            destroyLoadTimeOutTimer();
            loadListener.onLoadSuccess(entryPoint, adType);
            loadListener = null;
        } else {
            DTLog.i(TAG, "responseAdLoadSuccessListener listener is null" + entryPoint);
        }
    }

    public final void dismissPlayListener() {
        if (playListener != null) {
            // Reached from the 10-second show timeout, telling the caller that nothing completed.
            playListener.onDismissed();
            playListener = null;
        }
    }

    /**
     * Stops the show timer before calling, so a completed show is not also dismissed. adModelType
     * is 1 from video and interstitial and 2 from native impressions.
     */
    public final void notifyPlayComplete(int adType, int adModelType) {
        if (playListener != null) {
            destroyTimeOutTimer();
            playListener.onPlayComplete(adType, adModelType);
            playListener = null;
        }
    }

    /**
     * 控制中插广告加载成功后是否展示
     */
    public void setEnabled(boolean enabled) {
        // showAdWithActiveId refuses to start while this is false.
        this.enabled = enabled;
    }

    /**
     * 设置中插关闭的监听
     */
    public void setShowListener(ShowListener Listener) {
        // invokeShowClosed clears this after one close, but native dismissals call it without
        // clearing it.
        this.showListener = Listener;
    }

    /**
     * Registers the video listener, then asks the manager to show and to load-and-play. Only
     * onAdAllFailed moves the show pass on from here.
     */
    public final void showVideo() {
        DTLog.i(getTag(), "showAdVideo");
        if (isActivityGone()) {
            return;
        }
        registerVideoListener();
        VideoAdManager.getInstance().showVideoAd(activityRef.get(), Integer.parseInt(adPosition));
        VideoAdManager.getInstance().loadAndPlay(activityRef.get());
    }

    //-----------------------------------------------展示相关-----------------------------------------------------

    public void showAdWithActiveId(Activity mActivity, String activeId, PlayListener playListener) {
        // Starts a show pass. A null activity or a disabled controller returns without calling
        // playListener.
        if (mActivity == null || !enabled) {
            return;
        }
        DTLog.i(getTag(), "showAdWithActiveId activeId = " + activeId);

        setActivity(mActivity);
        // Only the show cursor is reset; loadIndex keeps its value.
        showIndex = 0;

        if (adPosition != null && !adPosition.equals(activeId) || adTypeList == null || adTypeList.isEmpty()) {
            adPosition = activeId;
            try {
                initAdTypeList();
            } catch (Exception e) {
                // When the list cannot be built, the caller is dismissed at once.
                playListener.onDismissed();
                return;
            }
        }

        adPosition = activeId;
        // With loadListener cleared, load successes still arriving from an earlier pass only log.
        loadListener = null;
        this.playListener = playListener;

        // Armed before the first type, so a show that never completes is dismissed after 10
        // seconds.
        createTimeOutTimer();
        tryShowNextAd();

    }

    /**
     * 展示
     */
    public final void showByType(int sdkType) {
        // Sends one type code to its show method; unknown codes move to the next type.
        switch (sdkType) {
            case 1:
                this.showVideo();
                break;
            case 3:
                showNativeInterstitial(Integer.parseInt(adPosition));
                break;
            case 2:
                this.showInterstitial(Integer.parseInt(adPosition));
                break;
            case 4:
                this.showNativeOffer();
                break;
            default:
                //当前广告位，不支持这种广告类型。尝试下一个
                tryShowNextAd();
        }
    }

    public final void showInterstitial(int adPosition) {
        DTLog.i(getTag(), "showInterstitial");
        // Returns without advancing, so the caller hears only from the show timer.
        if (isActivityGone()) {
            return;
        }

        int[] filterTypes = AdConfig.getInstance().getBlackAdTypes();

        InterstitialStrategyManager.getInstance().setFilterTypes(AdListConverter.toIntegerList(filterTypes));
        InterstitialStrategyManager.getInstance().init(activityRef.get(), adPosition);
        InterstitialStrategyManager.getInstance().setAdCallback(new VideoAdListenerAdapter() {
            @Override
            public void onAdShowing(AdConfig2 adConfig) {
                DTLog.i(getTag(), "showInterstitial onAdShowing adProviderType = " + adConfig.adProviderType);
                DTLog.i(getTag(), "showInterstitial onAdShowSuccess adProviderType = " + adConfig.adProviderType);
                if (activityRef != null && activityRef.get() != null) {
                    notifyPlayComplete(adConfig.adProviderType, 1);
                    // Tracking scene is the position itself, except that 2004 and 2008 map to
                    // named labels; for example, position 2004 logs disconnect.
                    String scenes = AdController.this.adPosition;
                    //default event parameter
                    if ("2004".equals(AdController.this.adPosition)) {
                        scenes = "disconnect";
                    } else if ("2008".equals(AdController.this.adPosition)) {
                        scenes = "clickconnect";
                    }

                    EventTracker.getInstance().trackEvent("InterstitialAdsShow", "scenes", scenes, "adType", "" + adConfig.adProviderType);
                }

            }

            @Override
            public void onAdComplete(AdConfig2 adConfig) {
                DTLog.i(getTag(), "showInterstitial onAdComplete adProviderType = " + adConfig.adProviderType);
            }

            @Override
            public void onAdStartLoading(AdConfig2 adConfig) {

            }

            @Override
            public void onAdCached(AdConfig2 adConfig) {
                DTLog.i(getTag(), "showInterstitial onAdCached adProviderType = " + adConfig.adProviderType);
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i(getTag(), "onAdAllFailed interstitial is not shown, showing next end ad");
                // All interstitial sources failed, so the waterfall tries the next type.
                tryShowNextAd();
            }

            @Override
            public void onAdClosed(AdConfig2 adConfig) {
                DTLog.i(getTag(), "showInterstitial onAdClosed adProviderType = " + adConfig.adProviderType);
                if (activityRef != null && activityRef.get() != null) {
                    invokeShowClosed(adConfig.adProviderType);
                    String scenes = AdController.this.adPosition;
                    //default event parameter
                    if ("2004".equals(AdController.this.adPosition)) {
                        scenes = "disconnect";
                    } else if ("2008".equals(AdController.this.adPosition)) {
                        scenes = "clickconnect";
                    }

                    EventTracker.getInstance().trackEvent("InterstitialAdsClose", "scenes", scenes, "adType", "" + adConfig.adProviderType);
                }
            }

        });
        InterstitialStrategyManager.getInstance().loadAndPlay(adPosition);
    }

    /**
     * Shows a native ad of kind 2 in a dialog through the shared AdLoader. An impression completes
     * the play, a click dismisses the dialog, and a cache miss moves on to the next type.
     */
    public final void showNativeInterstitial(int adPosition) {
        DTLog.i(getTag(), "showNativeInterstitial");
        if (isActivityGone()) {
            return;
        }
        // When hasBlackListedAdType() is true, native is skipped and the next type is shown instead.
        if (AdListConverter.hasBlackListedAdType()) {

            tryShowNextAd();
            return;
        }

        // Created before loading so that the load callback can fill it and show it.
        final NativeInterstitialDialog dialog = new NativeInterstitialDialog(activityRef.get());
        dialog.setListener(new c.f.a.interstitial.InterstitialListener() {
            @Override
            public void onShown(int adType) {
            }

            @Override
            public void onDismissed(int adType) {
                // Dismissal is passed on without clearing showListener.
                if(null != showListener){
                    showListener.onShowClosed(adType);
                }
            }

            @Override
            public void onRemoveAdsClicked() {
                if(null != showListener){
                    showListener.onRemoveAdsClicked();
                }
            }
        });
        AdLoader.getInstance().load(activityRef.get(), adPosition, 2, new AdCallbackListener() {
            @Override
            public void onLoadSuccess(BaseNativeAdData baseNativeAdData, View adView) {
                // Without a view there is nothing to show, and the pass is left to its timer.
                if (adView == null) {
                    return;
                }
                // A dialog needs a window of a live activity that is not finishing.
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                    dialog.setInterstitialView(adView);
                    dialog.setAdType(baseNativeAdData.getAdType());
                    dialog.setAdPosition(adPosition);
                    dialog.show();
                }
            }

            @Override
            public void onLoadNoCacheFailed(ErrorMsg errorMsg) {
                DTLog.i(getTag(), "showNativeInterstitial onLoadNoCacheFailed");
                tryShowNextAd();
            }

            @Override
            public void onLoadSuccess(BaseNativeAdData baseNativeAdData) {
            }

            @Override
            public void onLoadFailed(ErrorMsg errorMsg) {
                DTLog.i(getTag(), "showNativeInterstitial onLoadFailed");
            }

            @Override
            public void onClick(int adType) {

                DTLog.i(getTag(), "showNativeInterstitial onClick adProviderType = " + adType);
                dialog.dismiss();
                // The native reward is scheduled only when shouldSkipReward returns true for this
                // type and position.
                if(NativeAdHelper.shouldSkipReward(adType, adPosition)){
                    NativeAdHelper.scheduleNativeReward(adType);
                }
                String scenes = AdController.this.adPosition;
                if ("2004".equals(AdController.this.adPosition)) {
                    scenes = "disconnect";
                } else if ("2008".equals(AdController.this.adPosition)) {
                    scenes = "clickconnect";
                }

                EventTracker.getInstance().trackEvent("NativeADViewClick", "scenes", scenes, "adType", "" + adType);
            }

            @Override
            public void onImpression(int adType) {
                if (isActivityGone()) {
                    return;
                }
                DTLog.i(getTag(), "showNativeInterstitial onAdShowSuccess adProviderType = " + adType);
                if (activityRef != null && activityRef.get() != null) {
                    // A model type of 2 marks a native impression.
                    notifyPlayComplete(adType, 2);
                    String scenes = AdController.this.adPosition;
                    //default event parameter
                    if ("2004".equals(AdController.this.adPosition)) {
                        scenes = "disconnect";
                    } else if ("2008".equals(AdController.this.adPosition)) {
                        scenes = "clickconnect";
                    }

                    EventTracker.getInstance().trackEvent("NativeADViewShow", "scenes", scenes, "adType", "" + adType);
                }
            }
        });

    }

    public final void showNativeOffer() {
        DTLog.i(getTag(), "showNativeOffer");
        if (isActivityGone()) {
            return;
        }
    }

    //-----------------------------------------------------------------------------------------------

    public final void tryLoadNextAd() {
        // Reads the type at loadIndex and advances before sending it, so a loader that calls
        // straight back here gets the following type. Example: with [3, 2] and loadIndex 0, type 3
        // is sent and loadIndex becomes 1. Past the end nothing happens, and the pass waits for a
        // success or the timer.
        if (adTypeList != null && loadIndex < adTypeList.size()) {
            int sdkType = adTypeList.get(loadIndex);
            DTLog.i(getTag(), "tryLoadNextAd adType = " + sdkType);
            loadIndex++;
            loadByType(sdkType);
        }
    }

    public final void tryShowNextAd() {
        // Same cursor walk as loading but over showIndex; past the end it only logs, leaving the
        // caller to the 10-second timer.
        if (adTypeList != null && showIndex < adTypeList.size()) {
            int sdkType = adTypeList.get(showIndex);
            DTLog.i(getTag(), "tryShowNextAd adType = " + sdkType);
            showIndex++;
            showByType(sdkType);
        } else {
            DTLog.i(getTag(), "tryShowNextAd Don't have next ad ");
        }
    }

    public final void createLoadTimeOutTimer() {
        DTLog.i(getTag(), "createLoadTimeOutTimer");
        // Any earlier load timer is stopped first, so only the latest pass can time out.
        destroyLoadTimeOutTimer();

        // One-shot timer set to 3000 milliseconds.
        loadTimeOutTimer = new DTTimer(3000, false, new DTTimer.DTTimerListener() {
            @Override
            public void onTimer(DTTimer dtTimer) {
                DTLog.i(getTag(), "3s time out onAdShowFail");
                // Reports failure to the current loadListener and clears it, so a later success
                // reaches no caller.
                notifyLoadFailed(adPosition);
                loadListener = null;
                destroyLoadTimeOutTimer();
            }
        });
        loadTimeOutTimer.startTimer();
    }

    public final void createTimeOutTimer() {
        DTLog.i(getTag(), "createTimeOutTimer");
        // Any earlier show timer is stopped first, so only the latest pass can dismiss.
        destroyTimeOutTimer();
        // Started here: without it, a show pass that runs out of types would never dismiss the
        // caller.
        timeOutTimer = new DTTimer(10000, false, new DTTimer.DTTimerListener() {
            @Override
            public void onTimer(DTTimer dtTimer) {
                DTLog.i(TAG, "10s time out onAdShowFail");
                dismissPlayListener();
                destroyTimeOutTimer();
            }
        });
        timeOutTimer.startTimer();


    }

    /**
     * Drops the listeners and the activity but keeps timers, lists and cursors; a timer that fires
     * later finds no listener to call.
     */
    public void reset() {
        loadListener = null;
        playListener = null;
        showListener = null;
        activityRef = null;
    }

    public final void destroyLoadTimeOutTimer() {
        DTLog.i(getTag(), "destroyLoadTimeOutTimer");
        // Null-safe, so it can be called repeatedly, as the success path and the timeout both do.
        if (loadTimeOutTimer != null) {
            loadTimeOutTimer.stopTimer();
            loadTimeOutTimer = null;
        }
    }

    public final void destroyTimeOutTimer() {
        DTLog.i(getTag(), "destroyTimeOutTimer");
        if (timeOutTimer != null) {
            timeOutTimer.stopTimer();
            timeOutTimer = null;
        }
    }

    public interface PlayListener {
        /**
         * notifyPlayComplete passes the provider type as sdkType and the model type, 1 or 2, as
         * adType.
         */
        void onPlayComplete(int sdkType, int adType);

        void onDismissed();
    }

    public interface LoadListener {
        /**
         * Receives the ad position string and the provider type of the ad that loaded.
         */
        void onLoadSuccess(String activeId, int sdkType);

        void onLoadFailed(String activeId);
    }

    /**
     * 中插关闭及点击去广告的回调
     */
    public interface ShowListener {
        void onShowClosed(int sdkType);

        void onRemoveAdsClicked();
    }

    /**
     * 广告位与sdkType列表初始化
     * 广告位与广告位参数初始化
     */
    public final List<VideoInterstitialConfig.ScreenAdConfig> buildInterstitialList() {
        // Builds one screen config for adPosition from the unit's interstitial type string. When
        // that string is missing or parses to nothing, the fallback is [28, 111]. Example: a unit
        // string of "5,7" gives [5, 7].
        List<VideoInterstitialConfig.ScreenAdConfig> customScreenAdConfigs = new ArrayList<>();
        VideoInterstitialConfig.ScreenAdConfig config = new VideoInterstitialConfig.ScreenAdConfig();
        final UnitTypeList.UnitTypeListBean unitType = this.findUnitType(this.adPosition);
        if (unitType != null) {
            final String sdkListString = unitType.getInterstitialTypeAdList();
            if (!StringUtils.isEmpty(sdkListString)) {
                // Spaces around an entry are dropped, for example "28, 111"; an entry that is
                // not a number is passed over.
                config.screenAdList.addAll(AdConfig.parseIntList(sdkListString));
            }
        }

        // adPosition must be numeric, or parseInt throws NumberFormatException.
        config.adPosition = Integer.parseInt(this.adPosition);
        if (config.screenAdList.size() == 0) {
            config.screenAdList.add(28);
            config.screenAdList.add(111);
        }
        customScreenAdConfigs.add(config);
        DTLog.i(TAG, "getInterstitialList adList = " + config.screenAdList.toString());
        return customScreenAdConfigs;
    }

    /**
     * 根据广告位查找对应配置
     */
    public final UnitTypeList.UnitTypeListBean findUnitType(String adPosition) {
        // Returns the first bean whose position equals adPosition, and null when there is no
        // config, no list or no match; later duplicates are ignored. adPosition must be non-null.
        if (unitTypeList != null) {
            List<UnitTypeList.UnitTypeListBean> unitTypeListBean = unitTypeList.getUnitTypeList();
            if (unitTypeListBean != null) {
                for (int i = 0; i < unitTypeListBean.size(); i++) {
                    if (adPosition.equals(unitTypeListBean.get(i).getAdPosition())) {
                        return unitTypeListBean.get(i);

                    }
                }
            }
        }
        return null;
    }

    /**
     * 广告位与sdkType列表初始化
     */
    public final void initAdTypeList() {
        // Refreshes the config, then the type list; types 3 and 4 are removed while the native
        // library is not initialised. Example: the default [3, 2] becomes [2].
        this.unitTypeList = AdTypeUtils.getUnitTypeList();
        this.adTypeList = AdTypeUtils.getTypeListOrDefault(this.adPosition);
        if(!NativeAdLibManager.getInstance().isInit()){
            // Integer.valueOf selects remove(Object), which removes the first matching value
            // rather than an index, so a second 3 would stay.
            adTypeList.remove(Integer.valueOf(3));
            adTypeList.remove(Integer.valueOf(4));
        }
    }

    public final void setActivity(Activity activity) {
        // A new weak reference on each call, so the controller never keeps the activity alive.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 加载视频广告
     */
    public final void loadAdVideo() {
        // Registers the video listener, preloads, then moves on to the next type at once; the
        // video's cached or failed callback reports to the caller later.
        DTLog.i(getTag(), "loadAdVideo");
        if (isActivityGone()) {
            return;
        }
        registerVideoListener();
        VideoAdManager.getInstance().showVideoAd(activityRef.get(), Integer.parseInt(adPosition));
        VideoAdManager.getInstance().preloadVideoAd();
        tryLoadNextAd();
    }

}
