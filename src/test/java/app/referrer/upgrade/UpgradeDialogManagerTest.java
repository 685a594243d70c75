/*
 * Each test starts a loopback BackendServer, points the hosts setting and HttpManager's host list
 * at it and makes the server offer version 9.9.9. The test loads the config through RequestUtils,
 * then has UpgradeDialogManager read it, show its force dialog on a plain Activity and click its
 * button, which downloads the package. It polls for the started install intent and checks its
 * action, APK MIME type and FileProvider content URI, and finally that the dialog shows its
 * install view.
 */
package app.referrer.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.callback.HttpCallback;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import app.util2.RequestUtils;
import backend.BackendServer;
import backend.UpgradeEndpoints;
import com.pellezo.vpn.R;
import net.jalvovia.HttpManager;
import okhttp3.Call;

/**
 * The in-app update (the debug spinner's "更新"): the config offers a version, its dialog's button
 * downloads the package from the back-end replacement on loopback, the MD5 the config names
 * matches the file, and the install intent hands it over through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        // defaultHost must be reread from the setting before initIpList rebuilds HttpManager's
        // host list; otherwise requests keep going to the previous host.
        HttpHosts.defaultHost = HttpHosts.readSetting();
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).initIpList();
        UpgradeEndpoints.offeredVersion = "9.9.9";
    }

    @After
    public void tearDown() {
        // The offered version is static; reset so later tests see no offer.
        UpgradeEndpoints.offeredVersion = null;
        backend.stop();
    }

    @Test
    public void updateIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        final AtomicReference<String> done = new AtomicReference<>();
        RequestUtils.getConfig(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                done.set("error " + e);
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                done.set("ok");
            }
        });
        // Up to 250 turns of 20 ms (about 5 s), idling the main looper each turn so the callback
        // runs; on timeout done is null and the assert below fails.
        for (int i = 0; i < 250 && done.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", done.get());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeDialogManager manager = UpgradeDialogManager.getInstance();
        // The manager reads the config stored by the request above, so it must run after "ok".
        manager.loadUpgradeConfig();
        manager.showUpgradeDialog(activity);
        manager.forceDialog.findViewById(R.id.tv_force_btn).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent install = null;
        // The same 5 s polling; getNextStartedActivity gives null until the install intent has
        // been started.
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.pellezo.vpn.FileProvider", install.getData().getAuthority());
        // The file name carries the offered version, showing the config's 9.9.9 reached the
        // download.
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/update9.9.9.apk"));
        // the download dialog leaves "0% Downloading" for its install view
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, manager.installView.getVisibility());
    }
}
