/*
 * Starts a BackendServer on a free port before each test and points the app's hosts setting at it.
 * The order matters: first the system property is set, then HttpHosts re-reads it into
 * defaultHost, then HttpManager rebuilds its IP list, each step using the one before. Each test
 * then clicks the config button. It polls with the main looper idled until the activity's
 * requestUrl or responseText is filled in.
 */
package me.elrania.app.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.pellezo.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.info.HttpHosts;
import backend.BackendServer;
import net.jalvovia.HttpManager;

/**
 * The request-test screen: its getConfig button fetches the config from the back-end replacement
 * on loopback (hosts setting) and shows the answer as a JSON tree; the last URL is the loopback one.
 */
@RunWith(RobolectricTestRunner.class)
public class URLTestActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; backend.url() gives the resulting address.
        backend = BackendServer.start(0);
        System.setProperty(HttpHosts.SETTING, backend.pointHostsHere());
        HttpHosts.defaultHost = HttpHosts.readSetting();
        // HttpManager keeps its own IP list, which would still hold the old hosts without this
        // call.
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).initIpList();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's start gets a fresh one.
        backend.stop();
    }

    @Test
    public void configButtonFetchesTheLoopbackUrl() throws Exception {
        URLTestActivity activity = Robolectric.buildActivity(URLTestActivity.class).setup().get();
        activity.findViewById(R.id.btn__9).performClick();
        // Up to 250 polls of 20 ms, about five seconds.
        for (int i = 0; i < 250 && activity.requestUrl.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.requestUrl, activity.requestUrl.startsWith(backend.url().replaceAll("/+$", "")));
        assertTrue(activity.requestUrl, activity.requestUrl.contains("/config/getConfig"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hor_scrollView).getVisibility());
        assertTrue(activity.jsonView.getAdapter().getItemCount() > 1);
    }

    /** A search typed up to an opening bracket (not yet a whole pattern) leaves the answer shown. */
    @Test
    public void searchWithAnOpenBracketKeepsTheAnswer() throws Exception {
        URLTestActivity activity = Robolectric.buildActivity(URLTestActivity.class).setup().get();
        activity.findViewById(R.id.btn__9).performClick();
        for (int i = 0; i < 250 && activity.responseText.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // With submit false only the query-change path runs; the shown text must still equal
        // responseText unchanged.
        search.setQuery("[", false);
        assertEquals(activity.responseText, activity.responseView.getText().toString());
    }
}
