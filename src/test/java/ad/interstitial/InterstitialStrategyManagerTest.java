/*
 * Checks how InterstitialStrategyManager walks the configured list of provider types at one ad
 * position when every load fails. The helper sets the config, runs init and loadAndPlay on a new
 * activity, then drains the main looper. Draining first makes the posted callbacks land before the
 * assertions read the recorder.
 */
package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Interstitials at one position, in the order the server config gives; the ad networks here
 * answer "no fill" (AppLovin stand-in, provider stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialStrategyManagerTest {

    /**
     * Each test passes its own position, ad list and limits text.
     */
    private AdEventRecorder playAt(int position, String screenAdList, String adLimits) {
        // For position 5 and the list "1239,28" this builds
        // [{"adPosition":5,"screenAdList":"1239,28"}].
        VideoInterstitialConfig.getInstance().setScreenAdConfigs(
                "[{\"adPosition\":" + position + ",\"screenAdList\":\"" + screenAdList + "\"}]");
        VideoInterstitialConfig.getInstance().setInterstitialAdLimits(adLimits);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEventRecorder recorder = new AdEventRecorder();
        InterstitialStrategyManager strategy = InterstitialStrategyManager.getInstance();
        strategy.setAdCallback(recorder);
        strategy.init(activity, position);
        strategy.loadAndPlay(position);
        // Runs the callbacks posted to the main looper; without this the events would not be
        // recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void loadErrorFallsBackToTheNextTypeOfTheConfiguredList() {
        AdEventRecorder recorder = playAt(5, "1239,28", "{}");

        // Both types start, in list order, which shows the fallback to the second type after the
        // first fails.
        assertEquals(Arrays.asList("start:1239", "start:28"), recorder.starts());
        assertTrue(recorder.events.contains("loadError:1239"));
        assertTrue(recorder.events.contains("loadError:28"));
        // allFailed must be reported once, not once per type.
        assertEquals(1, recorder.events.stream().filter("allFailed"::equals).count());
        assertFalse(InterstitialStrategyManager.getInstance().isReady());
    }

    @Test
    public void aProviderAtItsLimitIsSkippedWithoutLoading() {
        // A limit of 0 for type 1239 makes the manager pass over it without loading.
        AdEventRecorder recorder = playAt(6, "1239,28", "{\"1239\":0}");

        assertEquals(Arrays.asList("start:28"), recorder.starts());
        // The skipped type is still reported as a load error, but no start comes before it.
        assertTrue(recorder.events.contains("loadError:1239"));
        assertTrue(recorder.events.contains("allFailed"));
    }
}
