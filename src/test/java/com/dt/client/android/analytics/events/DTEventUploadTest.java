package com.dt.client.android.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import app.tracking.DTEventSink;
import app.tracking.VpnDcTracker;
import app.tracking.VpnTracker;
import backend.AnalyticsEndpoints;
import backend.BackendServer;

/**
 * Events tracked (by the app's VpnTracker through its DTEvent sink, or through DTEvent) are stored in the Room database, posted as one batch to the
 * analytics server on the back-end replacement (127.0.0.1, reached through the hosts setting)
 * and deleted once it accepts them; a post it refuses keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class DTEventUploadTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        AnalyticsEndpoints.BATCHES.clear();
    }

    @After
    public void tearDown() {
        dao().delData(0, dao().getAll());
        DTEventManager.getInstance().cancelEventPush();
        VpnTracker.getInstance().setListener(null);
        VpnTracker.getInstance().enabled = false;
        backend.stop();
    }

    private static void startSdk(String collectPath) {
        new DTEventManager.Builder(RuntimeEnvironment.getApplication())
                .setPushUrl(HttpHosts.getHost(false) + collectPath)
                .setDeviceId("device-1")
                .setUserId(42)
                .setPushAccumulationNum(100)
                .start();
    }

    private static EventsDao dao() {
        return DTDBManager.getDatabase().eventsDao();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }

    /** The push runs 500 ms after the call on the SDK's thread, so the clock is moved on. */
    private static void pushNow() {
        DTEvent.pushNowEvent();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @Test
    public void trackedEventsArePostedAsOneBatchThenDeleted() throws Exception {
        startSdk(AnalyticsEndpoints.PATH);
        VpnTracker.getInstance().setListener(new DTEventSink());
        VpnTracker.getInstance().enabled = true;

        VpnDcTracker.trackConnectChange();
        DTEvent.event("vpn", "disconnect", "user", 3);
        waitFor(() -> dao().getAll() == 2);
        assertEquals(2, dao().getAll());

        pushNow();
        waitFor(() -> dao().getAll() == 0);

        assertEquals(0, dao().getAll());
        assertEquals(1, AnalyticsEndpoints.BATCHES.size());
        JSONArray events = AnalyticsEndpoints.BATCHES.get(0);
        assertEquals(2, events.length());
        JSONObject first = events.getJSONObject(0);
        assertEquals("device-1", first.getString("deviceid"));
        assertEquals("do_connect", first.getJSONObject("data").getString("category"));
        assertEquals("connect_change", first.getJSONObject("data").getString("event"));
        assertTrue(first.getJSONObject("data").getJSONObject("properties").has("VpnProperties"));
        assertEquals(3, events.getJSONObject(1).getJSONObject("data").getLong("value"));
    }

    @Test
    public void refusedPostKeepsTheEvents() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        backend.route("/report/log/refused", request -> {
            posts.incrementAndGet();
            return "{\"Result\":0}";
        });
        startSdk("/report/log/refused");

        DTEvent.event("vpn", "connect", "ok");
        waitFor(() -> dao().getAll() == 1);
        pushNow();
        waitFor(() -> posts.get() == 1 && !DTHttpManager.getInstance().getIsLoading());

        assertEquals(1, posts.get());
        assertEquals(1, dao().getAll());
    }
}
