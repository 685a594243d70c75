/*
 * setUp starts a loopback BackendServer and pointAt writes its URL to the hosts setting and
 * rebuilds HttpManager's host list from it. recording stores a callback's outcome as {kind,
 * payload, id}, and await idles the main looper and sleeps for up to 500 turns of 20 ms (about 10
 * s), returning null if no callback came. One test fetches the config; the other stops the server
 * and expects onError for an adjust-tag report.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.callback.HttpCallback;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import backend.BackendServer;
import net.jalvovia.HttpManager;
import okhttp3.Call;

/**
 * RequestUtils calls go through HttpManager/HttpRequest to the back-end replacement on 127.0.0.1
 * (reached through the hosts setting), are stored where the app reads them and handed to the
 * caller's callback; with the server down every host fails and the callback gets onError.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        pointAt(backend.pointHostsHere());
    }

    @After
    public void tearDown() {
        // The server-down test stops the server itself and clears the field, so it is not stopped
        // twice.
        if (backend != null) {
            backend.stop();
        }
    }

    /** HttpManager keeps one host list per process; rebuild it from the setting. */
    private static void pointAt(String url) {
        // The order matters: the property first, then defaultHost read from it, then the host list
        // rebuilt from defaultHost.
        System.setProperty(HttpHosts.SETTING, url);
        HttpHosts.defaultHost = HttpHosts.readSetting();
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).initIpList();
    }

    private static String[] await(AtomicReference<String[]> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private static HttpCallback recording(final AtomicReference<String[]> result) {
        return new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // String.valueOf turns a null exception into "null" instead of throwing.
                result.set(new String[]{"error", String.valueOf(e), String.valueOf(id)});
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                result.set(new String[]{"success", response, String.valueOf(id)});
            }
        };
    }

    @Test
    public void configIsAnsweredOnLoopbackAndKeptForTheApp() throws Exception {
        AtomicReference<String[]> result = new AtomicReference<>();
        RequestUtils.getConfig(recording(result));

        String[] answer = await(result);
        assertNotNull(answer);
        assertEquals("success", answer[0]);
        // The id passed to the callback names the request, here RequestUtils.CONFIG.
        assertEquals(String.valueOf(RequestUtils.CONFIG), answer[2]);
        // The server names the client's own version (header app_version) as the latest one.
        String version = AppInfoUtils.getAppVersion(RuntimeEnvironment.getApplication());
        assertEquals(version, SkyAppInfo.getInstance().getConfigBean().getLastestVersion());
        // The ping URL in the config is built from the server's own address, so it tracks the port
        // of each run.
        assertEquals(backend.url() + "/ping", SkyAppInfo.getInstance().getConfigBean().getPingUrl());
    }

    @Test
    public void serverDownEndsInOnError() throws Exception {
        // The setting still names the server's address, but nothing listens there any more.
        backend.stop();
        // The hosts setting still names the stopped server, so every host fails.
        backend = null;

        AtomicReference<String[]> result = new AtomicReference<>();
        RequestUtils.reportAdjustTag(recording(result), "tag-1");

        String[] answer = await(result);
        assertNotNull(answer);
        assertEquals("error", answer[0]);
        assertEquals(String.valueOf(RequestUtils.ADJUST_TAG), answer[2]);
    }
}
