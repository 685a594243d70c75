/*
 * Runs the three interstitial ad slots of the VPN main screen: one after a disconnect, one before
 * a connect, and one when the app comes back from the background. Each slot's entry method calls
 * releaseAds before it creates its own controller, so only the slot started last stays in its
 * field. Load callbacks check the field and the activity again before showing, because either can
 * be cleared while the ad loads. A completed play updates counters and the last-show time in
 * AdReportStore, and the connect slot starts a VIDEO connection through ZalviDexManager on load
 * failure, on dismissal and on close.
 */
package app.vpn.main.presenter;

import android.app.Activity;

import app.ads.AdController;

import app.ads.AdManager;

import app.ad.video.VideoAdManager;

import app.device2.AdReportStore;

import app.consent.ZalviDexManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.VpnType;

import zalvidex.base.DTActivity;

public class MainAd {

    /**
     * Each field holds the controller made by its slot's method. Null means that slot has nothing
     * in flight, and callbacks test this to drop a result for a released controller.
     */
    public AdController disconnectAd = null;
    public AdController connectAd = null;
    public AdController resumeAd = null;
    /**
     * Every load and show call uses this activity, and both load methods return early when it is
     * null.
     */
    public DTActivity activity = null;

    /**
     * The activity is stored before initAds runs, because initAds passes it to every manager call.
     */
    public MainAd(MainPresenter presenter, DTActivity activity) {
        this.activity = activity;
        initAds();
    }

    /**
     * Resets and clears all three slots, so starting any slot cancels the others and their later
     * callbacks find null.
     */
    public void releaseAds() {
        if(disconnectAd != null) {
            disconnectAd.reset();
            disconnectAd = null;
        }
        if(connectAd != null) {
            connectAd.reset();
            connectAd = null;
        }
        if(resumeAd != null) {
            resumeAd.reset();
            resumeAd = null;
        }
    }

    public void initAds() {
        DTLog.i("VpnMainAd", "init ads");
        AdManager.getInstance().showInterstitialAd(activity, -1);
        AdManager.getInstance().showEndAd(activity);

        VideoAdManager.getInstance().showVideoAd(activity, 17);
        VideoAdManager.getInstance().registerListener(null);

        DTLog.i("VpnMainAd", "init ads end");
    }

    /**
     * The resume ad is only tried when fromBackground is true and the ad manager allows the
     * main-enter ad.
     */
    public void onAppForeground(boolean fromBackground) {

        AdManager.isAdEnabledDeprecated();
        showResumeAd(fromBackground);
    }

    /**
     * Turns the live controllers off without resetting them or clearing the fields, so a later
     * releaseAds still resets them.
     */
    public void disableAds() {
        if(disconnectAd != null) {
            disconnectAd.setEnabled(false);
        }
        if(connectAd != null) {
            connectAd.setEnabled(false);
        }
        if(resumeAd != null) {
            resumeAd.setEnabled(false);
        }
    }

    /**
     * Placement 2004 is passed to both load and show. The show starts right inside load success,
     * and a failed load is only logged.
     */
    public void loadDisconnectAd() {
        if(activity == null) {
            return;
        }

        releaseAds();

        disconnectAd = new AdController();
        disconnectAd.loadAd(activity, String.valueOf(2004), new AdController.LoadListener() {
            @Override
            public void onLoadFailed(String ret) {
                DTLog.i("VpnMainAd", "dis connect load end ad fail " + ret);
            }

            @Override
            public void onLoadSuccess(final String adInfo, int adType) {
                DTLog.i("VpnMainAd", "dis connect load end ad success " + adInfo);
                // releaseAds can run between load and callback, for example when another slot
                // starts, and then leaves this field null.
                if (disconnectAd == null) {
                    return;
                }
                if (activity == null) {
                    return;
                }
                disconnectAd.showAdWithActiveId(activity, String.valueOf(2004), new AdController.PlayListener() {
                    @Override
                    public void onDismissed() {
                        DTLog.i("VpnMainAd", "dis connect show end ad success " + adInfo);
                    }

                    @Override
                    public void onPlayComplete(int adType, int t) {
                        DTLog.i("VpnMainAd", "dis connect show end ad success " + adInfo + " adType:" + adType);
                        // A full play records the last interstitial time and increments the
                        // disconnect count, so a stored 3 becomes 4.
                        AdReportStore.saveShowInterstitialAdLastTime(System.currentTimeMillis());
                        AdReportStore.saveShowDisconnectAdTimes(AdReportStore.getShowDisconnectAdTimes() + 1);
                    }
                });
                disconnectAd.setShowListener(new AdController.ShowListener() {
                    @Override
                    public void onRemoveAdsClicked() {
                    }

                    @Override
                    public void onShowClosed(int adType) {
                        DTLog.i("VpnMainAd", "dis connect close end ad  " + adInfo + " adType:" + adType);
                    }
                });
            }
        });
    }

    /**
     * Unlike the disconnect path, this also stops when the activity is finishing, and the
     * connection itself is started from the ad callbacks.
     */
    public void loadConnectAd() {
        if(activity == null || activity.isFinishing()) {
            return;
        }

        releaseAds();

        connectAd = new AdController();
        connectAd.loadAd(activity, "2008", new AdController.LoadListener() {
            @Override
            public void onLoadFailed(String ret) {
                DTLog.i("VpnMainAd", "2008 onLoadFail");
                // A failed load starts the connection at once, so connecting does not wait on an
                // ad that never arrives.
                ZalviDexManager.getInstance().connect("beforeAdLoadFailed", VpnType.VIDEO);
            }

            @Override
            public void onLoadSuccess(String adInfo, int adType) {
                DTLog.i("VpnMainAd", "2008 onLoadSuccess");
                if (connectAd == null) return;
                // The finishing check is repeated because the activity can close while the ad
                // loads.
                if(activity != null && activity.isFinishing()) return;
                DTLog.i("VpnMainAd", "showConnectAd showAdWithActiveId");
                connectAd.showAdWithActiveId(activity, "2008", new AdController.PlayListener() {
                    @Override
                    public void onDismissed() {
                        DTLog.i("VpnMainAd", "2008 onShowFail");
                        // Each connect call passes its own reason string, which records the ad
                        // outcome that led to the connection.
                        ZalviDexManager.getInstance().connect("beforeAdShowFailed", VpnType.VIDEO);
                    }

                    @Override
                    public void onPlayComplete(int t, int adType) {
                        AdReportStore.saveShowConnectAdTimes(AdReportStore.getShowConnectAdTimes() + 1);
                        AdReportStore.saveShowInterstitialAdLastTime(System.currentTimeMillis());
                        DTLog.i("VpnMainAd", "2008 onShowSuccess");
                    }
                });
                connectAd.setShowListener(new AdController.ShowListener() {
                    @Override
                    public void onRemoveAdsClicked() {
                    }

                    @Override
                    public void onShowClosed(int t) {
                        ZalviDexManager.getInstance().connect("beforeAdClose", VpnType.VIDEO);
                    }
                });
            }
        });
    }

    /**
     * Shows placement 2013 without calling loadAd first. releaseAds runs only after both checks
     * pass, so an early return leaves the other slots untouched.
     */
    public final void showResumeAd(boolean fromBackground) {
        if(!fromBackground) {
            DTLog.i("VpnMainAd", "canShowMainEnterAd false no from background");
            return;
        }

        if (!AdManager.canShowMainEnterAd()) {
            return;
        }

        releaseAds();

        resumeAd = new AdController();
        DTLog.i("VpnMainAd", "showResumeAd");
        resumeAd.showAdWithActiveId(activity, "2013", new AdController.PlayListener() {
            @Override
            public void onDismissed() {
                DTLog.i("VpnMainAd", "2013 onShowFail");
            }

            @Override
            public void onPlayComplete(int t, int adType) {
                // Counts a completed resume ad and stamps the shared last interstitial time that
                // the other slots also write.
                AdReportStore.saveShowMainEnterAdTimes(AdReportStore.getShowMainEnterAdTimes() + 1);
                AdReportStore.saveShowInterstitialAdLastTime(System.currentTimeMillis());
                DTLog.i("VpnMainAd", "2013 onShowSuccess");
            }
        });
        resumeAd.setShowListener(new AdController.ShowListener() {
            @Override
            public void onRemoveAdsClicked() {
            }

            @Override
            public void onShowClosed(int t) {
                DTLog.i("VpnMainAd", "2013 onAdClose");
            }
        });
    }
}
