/*
 * Checks MotivationalTaskManager.onAdClosed for rewarded videos of type 118. An unmarked close is
 * fed first, then one whose extras carry need_reward. The test then waits up to 20 seconds, idling
 * the main looper, for the listener's onRewardGranted. The reward request goes to a local
 * BackendServer, and the plan expiry, read afterwards from SkyAppInfo's server time, must lie an
 * hour after the close, within 100 seconds.
 */
package app.motivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ad.config.AdConfig2;
import app.device3.AppContext;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import app.session.AppInfo;
import backend.BackendServer;
import net.jalvovia.HttpManager;

/**
 * The video task: a rewarded video of type 118 that closes without its reward mark grants
 * nothing; one marked need_reward asks the back end for the reward, which extends the free plan
 * by an hour, and the main screen's listener hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class MotivationalTaskManagerTest {

    @Test
    public void closedRewardedVideoGrantsAnHourOnlyWhenMarked() throws Exception {
        BackendServer backend = BackendServer.start(0);
        backend.pointHostsHere();
        // The default host is read again from the setting, so this back end becomes the default
        // host.
        HttpHosts.defaultHost = HttpHosts.readSetting();
        try {
            AppContext.setApplication(RuntimeEnvironment.getApplication());
            // the HTTP host list lives as long as the process: it takes this test's back end
            HttpManager.getInstance(RuntimeEnvironment.getApplication()).ipList.clear();
            AppInfo.getInstance().setUserId("2002");
            // Starting from -1 means any expiry read afterwards came from the granted hour.
            SkyAppInfo.getInstance().setServerTime(-1);
            final AtomicInteger granted = new AtomicInteger();
            MotivationalTaskManager manager = MotivationalTaskManager.getInstance();
            manager.setListener(new MotivationalTaskManager.TaskListener() {
                public void onStateChanged(boolean hasTask) {
                }

                public void onRewardGranted() {
                    granted.incrementAndGet();
                }
            });

            AdConfig2 unmarked = new AdConfig2();
            unmarked.adType = 118;
            // This close has no need_reward extra, so the test expects it to grant nothing.
            manager.onAdClosed(unmarked);
            AdConfig2 marked = new AdConfig2();
            marked.adType = 118;
            Map<String, Object> extras = new HashMap<>();
            extras.put("need_reward", "true");
            marked.extras = extras;
            // Taken in seconds before the marked close, so the expiry must fall between before +
            // 3600 and before + 3700; for before = 1000, any value from 4600 to 4700 passes.
            long before = System.currentTimeMillis() / 1000;
            manager.onAdClosed(marked);

            long end = System.currentTimeMillis() + 20000;
            // Loops until a grant arrives or 20 seconds pass; on timeout it falls through to the
            // count check, which then fails with 0.
            while (granted.get() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, granted.get());
            long expiry = SkyAppInfo.getInstance().getServerTime();
            assertTrue("expiry " + expiry, expiry >= before + 3600 && expiry <= before + 3700);
            assertTrue(manager.isPlanActive());
        } finally {
            backend.stop();
        }
    }
}
