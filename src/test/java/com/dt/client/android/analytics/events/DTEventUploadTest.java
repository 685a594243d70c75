/*
 * Runs the analytics pipeline end to end against a local BackendServer. Events are tracked,
 * awaited in the database, pushed, and then found among the JSON batches the server recorded in
 * AnalyticsEndpoints.BATCHES. setUp saves the hosts property, starts the server, points the hosts
 * setting at it, clears the recorded batches, starts analytics and empties the events table.
 * tearDown stops the server and puts the property back. Storing and posting happen on other
 * threads, so every check first polls with waitFor.
 */
package com.dt.client.android.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvono.app.application.DTApplication;
import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.db.DTDBManager;
import com.dt.client.android.analytics.db.dao.EventsDao;
import com.dt.client.android.analytics.net.DTHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import app.info.HttpHosts;
import app.tracking.VpnDcTracker;
import backend.AnalyticsEndpoints;
import backend.BackendServer;

/**
 * Events tracked (by the app's VpnTracker, wired to the SDK at start-up, or through DTEvent) are
 * stored in the Room database, posted as one batch to the analytics server on the back-end
 * replacement (127.0.0.1, reached through the hosts setting) and deleted once it accepts them;
 * a post it refuses keeps them. The database is the process's, so the tests look for their own
 * events by label.
 */
@RunWith(RobolectricTestRunner.class)
public class DTEventUploadTest {

    private BackendServer backend;
    /**
     * The hosts property as it was before the test, possibly null; tearDown restores it.
     */
    private String hostsSetting;

    @Before
    public void setUp() throws Exception {
        hostsSetting = System.getProperty(HttpHosts.SETTING);
        // Port 0 lets the server take any free port.
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        // BATCHES is static and outlives a test; clearing it makes this test's batch indexes start
        // at 0.
        AnalyticsEndpoints.BATCHES.clear();
        // The start-up's analytics set-up, now that the setting points at this back end.
        ((DTApplication) RuntimeEnvironment.getApplication()).startAnalytics();
        // Removes every row left by earlier tests, so leftovers cannot be posted along with this
        // test's events.
        dao().delData(0, dao().getAll());
    }

    @After
    public void tearDown() {
        backend.stop();
        // System.setProperty throws on a null value, so an originally unset property has to be
        // cleared instead.
        if (hostsSetting == null) {
            System.clearProperty(HttpHosts.SETTING);
        } else {
            System.setProperty(HttpHosts.SETTING, hostsSetting);
        }
    }

    private static EventsDao dao() {
        return DTDBManager.getDatabase().eventsDao();
    }

    /** Whether a stored event's data holds the text, e.g. its label. */
    private static boolean stored(String text) {
        // Matches by substring of each row's raw data string, so "upload-test" matches any event
        // whose data contains it anywhere, label or reason.
        for (DTEventBean bean : dao().queryDatas(0, 10000)) {
            if (bean.getData() != null && bean.getData().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The posted event whose data has this event name and label, or null. */
    private static JSONObject posted(int batch, String event, String label) throws Exception {
        JSONArray events = AnalyticsEndpoints.BATCHES.get(batch);
        for (int i = 0; i < events.length(); i++) {
            JSONObject data = events.getJSONObject(i).getJSONObject("data");
            // optString gives "" for a missing key, so events without an event name or label never
            // match non-empty arguments.
            if (event.equals(data.optString("event")) && label.equals(data.optString("label"))) {
                return events.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Gives the first batch index holding that event, or -1 if none does.
     */
    private static int batchOf(String event, String label) throws Exception {
        for (int b = 0; b < AnalyticsEndpoints.BATCHES.size(); b++) {
            if (posted(b, event, label) != null) {
                return b;
            }
        }
        return -1;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times with 50 ms sleeps, about 10 s in all, and returns quietly on
        // timeout; the caller's assertion then reports the failure.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }

    /** The push runs 500 ms after the call on the SDK's thread, so the clock is moved on. */
    private static void pushNow() {
        DTEvent.pushNowEvent();
        // Moving the Robolectric clock 1 s forward takes it past the 500 ms delay, so the
        // scheduled push becomes due.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @Test
    public void trackedEventsArePostedAsOneBatchThenDeleted() throws Exception {
        // The first argument ends up as the posted label and the second as the reason;
        // posted(batch, "connect_error", "7") relies on this.
        VpnDcTracker.trackConnectError("7", "upload-test");
        DTEvent.event("vpn", "disconnect", "upload-test", 3);
        // The quotes around disconnect match it as a whole JSON string value.
        waitFor(() -> stored("connect_error") && stored("\"disconnect\""));
        assertTrue(stored("connect_error") && stored("\"disconnect\""));

        pushNow();
        // Waits for both the post and the deletion, because deletion only follows the server's
        // acceptance.
        waitFor(() -> batchOf("disconnect", "upload-test") >= 0 && !stored("upload-test"));

        int batch = batchOf("disconnect", "upload-test");
        // The same index for both events shows they went out in a single batch.
        assertEquals(batch, batchOf("connect_error", "7"));
        JSONObject vpnEvent = posted(batch, "connect_error", "7");
        assertEquals("do_connect", vpnEvent.getJSONObject("data").getString("category"));
        assertTrue(vpnEvent.getJSONObject("data").getJSONObject("properties").has("VpnProperties"));
        // 3 is the fourth argument of DTEvent.event, sent as the event's "value".
        assertEquals(3, posted(batch, "disconnect", "upload-test").getJSONObject("data").getLong("value"));
        // Both events carry "upload-test" (the VPN one as its reason): neither is stored now.
        assertFalse(stored("upload-test"));
    }

    @Test
    public void refusedPostKeepsTheEvents() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // Replaces the default handler for the analytics path. It counts each post and answers
        // Result 0, which the client treats as a refusal.
        backend.route(AnalyticsEndpoints.PATH, request -> {
            posts.incrementAndGet();
            return "{\"Result\":0}";
        });

        DTEvent.event("vpn", "connect", "refused-test");
        waitFor(() -> stored("refused-test"));
        pushNow();
        // Also waits until the HTTP manager stops loading, so any deletion triggered by the
        // response would already have happened before the check.
        waitFor(() -> posts.get() > 0 && !DTHttpManager.getInstance().getIsLoading());

        assertTrue(posts.get() > 0);
        assertTrue(stored("refused-test"));
    }
}
