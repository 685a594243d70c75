/*
 * Checks that URLTestActivity's config button reaches a BackendServer on a free port and shows its
 * answer. setUp starts the server and stores what pointHostsHere returns in the HttpHosts.SETTING
 * property. It then reloads HttpHosts.defaultHost from that property and rebuilds HttpManager's IP
 * list, in that order, so each step sees the one before it. The test clicks and polls the main
 * looper until the answer appears.
 */
package zalvidex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device3.AppContext;
import app.info.HttpHosts;
import app.resources.main.R;
import backend.BackendServer;
import net.jalvovia.HttpManager;

/**
 * The URL test screen's config button fetches the config from the back-end replacement on
 * 127.0.0.1 and shows the answer, pretty-printed.
 */
@RunWith(RobolectricTestRunner.class)
public class URLTestActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        backend = BackendServer.start(0);
        System.setProperty(HttpHosts.SETTING, backend.pointHostsHere());
        HttpHosts.defaultHost = HttpHosts.readSetting();
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).initIpList();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void configButtonShowsTheServersAnswer() throws Exception {
        URLTestActivity activity = Robolectric.buildActivity(URLTestActivity.class).setup().get();
        TextView response = activity.findViewById(R.id.test_response);

        activity.findViewById(R.id.btn__9).performClick();

        // Polls up to 1000 times at 20 ms, about 20 seconds, idling the main looper each time so a
        // posted result can reach the view. The loop stops as soon as any text appears.
        for (int i = 0; i < 1000 && response.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String text = response.getText().toString();
        assertTrue(text, text.startsWith("response===\n{"));
        // Strips the fixed prefix so that what remains parses as JSON.
        String json = text.substring("response===\n".length());
        // the pretty-printed config answer of the server, line by line
        assertTrue(json.contains("\n"));
        // The server builds pingUrl from the base URL of the request, so it must equal
        // backend.url() plus /ping; this shows the answer came from this server.
        assertEquals(backend.url() + "/ping", JSON.parseObject(json).getString("pingUrl"));
        // the first answer is shown in black
        assertEquals(Color.BLACK, response.getCurrentTextColor());
    }
}
