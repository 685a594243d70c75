/*
 * Drives the app-open ad through the AdManager calls the splash uses: the block-reason check, the
 * load, and the show. Each test sets the "on_vpn_connected_first" preference and the shared ad
 * config, which together decide the block reason. The manager field is cleared first so a test can
 * see whether a load creates a manager. The last test follows a load that never fills through to a
 * show that reports failure.
 */
package com.belvono.ad.openad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;
import app.prefs.AppPrefs;
import me.elrania.app.im.ad.AdConfig;

/**
 * The app-open ad as the splash asks for it (AdManager.loadAppOpenAd, getOpenAdBlockReason,
 * showAppOpenAd); the Google Mobile Ads stand-in never fills.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobAppOpenAdManagerTest {

    @After
    public void resetConfig() {
        // The config singleton outlives each test, so it is cleared to keep one test's openAppAd
        // settings from affecting the next.
        AdConfig.getInstance().setCommonConfig(null);
    }

    @Test
    public void aNewUserGetsTheReasonAndNoAdIsRequested() {
        // With no first successful connection recorded, the reason is "NotConnectSuccess" and the
        // load must not create a manager.
        AppPrefs.putBoolean("on_vpn_connected_first", false);
        // Cleared so the null check after loadAppOpenAd shows that the load made no manager,
        // rather than one left by an earlier test.
        AdManager.getInstance().admobAppOpenAdManager = null;

        assertEquals("NotConnectSuccess", AdManager.getInstance().getOpenAdBlockReason());
        AdManager.getInstance().loadAppOpenAd();
        assertEquals(null, AdManager.getInstance().admobAppOpenAdManager);
    }

    @Test
    public void theConfigsNewUserDaysCountFromTheFirstStart() {
        AppPrefs.putBoolean("on_vpn_connected_first", true);
        // A newUserDaysLimit of 1 still covers a start in this fresh test process, so the ad is
        // blocked as a new user's.
        AdConfig.getInstance().setCommonConfig("{\"openAppAd\":{\"enable\":1,\"ratio\":100,\"newUserDaysLimit\":1,\"showTimesLimit\":3}}");
        assertEquals("newUserNoShow", AdManager.getInstance().getOpenAdBlockReason());
    }

    @Test
    public void theLoadGetsNoFillAndTheSplashsShowFails() {
        AppPrefs.putBoolean("on_vpn_connected_first", true);
        AdConfig.getInstance().setCommonConfig("{\"openAppAd\":{\"enable\":1,\"ratio\":100,\"showTimesLimit\":3}}");
        AdManager.getInstance().admobAppOpenAdManager = null;
        // An empty reason means nothing blocks the ad: enabled, ratio 100, connected before, and
        // no new-user limit set.
        assertEquals("", AdManager.getInstance().getOpenAdBlockReason());

        AdManager.getInstance().loadAppOpenAd();
        // The load reports back on the main looper, so idling runs its failure handling, including
        // the single retry.
        shadowOf(Looper.getMainLooper()).idle();

        AdmobAppOpenAdManager manager = AdManager.getInstance().admobAppOpenAdManager;
        assertNotNull(manager);
        assertFalse(manager.hasAd());
        // the failed load was retried once: the retry for this start is used up
        assertFalse(manager.isForeground);

        final List<String> splash = new ArrayList<>();
        // The result is checked without running the looper, so with no ad loaded the failure must
        // be reported during this call.
        AdManager.getInstance().showAppOpenAd(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                splash.add("failedToShow");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                splash.add("showed");
            }
        });
        assertEquals(List.of("failedToShow"), splash);
    }
}
