/*
 * Drives WatchVideoManager through init and loadAndPlay against providers that give no ad, and
 * checks what reaches the listener. The config maps a position to its list of provider types.
 * After each call the main looper is drained so the posted callbacks are recorded.
 */
package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rewarded video through the AppLovin stand-in, which has no ad to give. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoManagerTest {

    @Test
    public void noFillReachesTheCallerAsAFailure() {
        Map<Integer, List<Integer>> videoLists = new HashMap<>();
        // Position 7 gets the single type 36.
        videoLists.put(7, Collections.singletonList(36));
        VideoInterstitialConfig.getInstance().setVideoAdListMap(videoLists);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEventRecorder recorder = new AdEventRecorder();
        WatchVideoManager videos = WatchVideoManager.getInstance();
        videos.setListener(recorder);

        videos.init(activity, 7);
        shadowOf(Looper.getMainLooper()).idle();
        // The load started by init has already failed, so nothing is cached.
        assertFalse(videos.hasCachedVideo());

        // With nothing cached, this starts a second load, which is why two start:36 entries are
        // expected below.
        videos.loadAndPlay(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recorder.events.contains("loadError:36"));
        // Exactly one allFailed is expected across both loads.
        assertEquals(1, recorder.events.stream().filter("allFailed"::equals).count());
        // No show or close may follow a failed load.
        assertFalse(recorder.events.contains("showing:36"));
        assertFalse(recorder.events.contains("closed:36"));
        assertEquals(Arrays.asList("start:36", "start:36"), recorder.starts());
    }

    @Test
    public void aFailedLoadReportsNoTimeoutLater() {
        Map<Integer, List<Integer>> videoLists = new HashMap<>();
        // Two types here, so the fallback reaches 28 before giving up.
        videoLists.put(8, Arrays.asList(36, 28));
        VideoInterstitialConfig.getInstance().setVideoAdListMap(videoLists);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEventRecorder recorder = new AdEventRecorder();
        WatchVideoManager videos = WatchVideoManager.getInstance();
        videos.setListener(recorder);
        videos.init(activity, 8);
        shadowOf(Looper.getMainLooper()).idle();
        videos.loadAndPlay(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // A snapshot of the events so far, to compare after the clock moves.
        List<String> heard = new ArrayList<>(recorder.events);
        assertTrue(heard.contains("loadError:28"));

        // past both load timeouts (30 s at init, 2 s once loadAndPlay reset the configs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // No event may be added once the timeouts pass, so a failed load does not also report a
        // timeout.
        assertEquals(heard, recorder.events);
    }
}
