/*
 * Drives AdController for position 2004 with a commonConfig whose unitTypeList gives that position
 * sdk type 2 and the interstitial list 1239,28. It watches both ends: the strategy callback
 * records each provider it starts loading, and the LoadListener and PlayListener record what the
 * caller hears. The paused main looper is advanced by hand, so the load timeout fires after 3
 * seconds of idle time and the show timeout after 10. Before each deadline the test checks that
 * nothing has reached the caller yet. Reflection on InterstitialStrategyManager's loadListener
 * field delivers a load success that arrives too late.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.config.AdConfig2;
import ad.core.base.listener.AdLoadListener;
import ad.interstitial.InterstitialStrategyManager;
import ad.interstitial.VideoAdListenerAdapter;
import ad.interstitial.VideoInterstitialConfig;
import me.elrania.app.im.ad.AdConfig;

/**
 * The disconnect interstitial (position 2004) as MainAd asks for it: AdController walks the
 * position's sdk types and hands the interstitial list to the strategy; the ad networks here
 * answer "no fill".
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @After
    public void resetConfig() {
        // AdConfig is a singleton; clearing the common config keeps this test's unit list out of
        // later tests.
        AdConfig.getInstance().setCommonConfig(null);
    }

    @Test
    public void disconnectAdGoesToTheStrategyAndTheCallerHearsOfTheFailureInTime() throws Exception {
        AdConfig.getInstance().setCommonConfig("{\"unitTypeList\":[{\"adPosition\":\"2004\","
                + "\"typeList\":\"2\",\"interstitialTypeAdList\":\"1239,28\"}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> requested = new ArrayList<>();
        InterstitialStrategyManager.getInstance().setAdCallback(new VideoAdListenerAdapter() {
            @Override
            public void onAdStartLoading(AdConfig2 config) {
                // Records provider types in load order, so the list shows that both 1239 and 28
                // were tried, in the configured order.
                requested.add(config.adProviderType);
            }

            @Override
            public void onAdClosed(AdConfig2 config) {
            }

            @Override
            public void onAdShowing(AdConfig2 config) {
            }

            @Override
            public void onAdAllFailed() {
            }
        });
        final List<String> calls = new ArrayList<>();
        AdController controller = new AdController();
        controller.loadAd(activity, "2004", new AdController.LoadListener() {
            @Override
            public void onLoadSuccess(String activeId, int sdkType) {
                calls.add("loaded:" + activeId);
            }

            @Override
            public void onLoadFailed(String activeId) {
                calls.add("loadFailed:" + activeId);
            }
        });
        // Runs only the tasks due now; the delayed load timeout stays queued, which is why no call
        // has reached the caller yet.
        shadowOf(Looper.getMainLooper()).idle();

        // the position's own list from the config, not the default 28,111
        assertEquals(List.of(1239, 28), VideoInterstitialConfig.getInstance().getInterstitialAdList(2004));
        assertEquals(List.of(1239, 28), requested);
        assertTrue(calls.isEmpty());
        // Moving the clock 3 seconds lets the load timeout run and report the failure once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("loadFailed:2004"), calls);
        // an interstitial that loads after the timeout reaches the caller no more
        Field loaded = InterstitialStrategyManager.class.getDeclaredField("loadListener");
        loaded.setAccessible(true);
        ((AdLoadListener) loaded.get(InterstitialStrategyManager.getInstance()))
                .onAdLoadSucceeded(new AdConfig2.Builder().setAdTypeId(28).build());
        assertEquals(List.of("loadFailed:2004"), calls);

        // with nothing to show, the 10 s show timeout dismisses the caller (MainAd connects then)
        controller.showAdWithActiveId(activity, "2004", new AdController.PlayListener() {
            @Override
            public void onPlayComplete(int sdkType, int adType) {
                calls.add("played");
            }

            @Override
            public void onDismissed() {
                calls.add("dismissed");
            }
        });
        // Nine seconds leaves the show timeout one second short, so nothing new has been heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(List.of("loadFailed:2004"), calls);
        // The tenth second reaches the timeout: onDismissed is called and onPlayComplete never is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("loadFailed:2004", "dismissed"), calls);
    }
}
