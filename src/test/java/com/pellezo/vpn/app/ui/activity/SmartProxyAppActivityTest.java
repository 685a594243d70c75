/*
 * Installs two launchable packages in the shadow PackageManager, opens the smart-proxy screen and
 * waits for its background-loaded list rows. It then fakes a connected VPN with a dynamic proxy
 * for IVpnStateService, subscribes to the event bus and taps a row. The test checks that the pick
 * is saved in LocalInfo and InstalledAppManager and that the row's label changes. Finally it
 * checks that pausing the screen posts a VpnStateEvent.
 */
package com.pellezo.vpn.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.consent.InstalledAppManager;
import app.consent.ZalviDexManager;
import app.device2.LocalInfo;
import app.device3.AppContext;
import app.event.VpnStateEvent;
import app.util2.EventBusUtils;
import com.pellezo.vpn.R;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.vpn.IVpnStateService;

/**
 * The smart-proxy screen lists the launchable apps installed on the device; a tapped app joins the
 * VPN list, is saved and handed to InstalledAppManager, which raises the VPN state event (the
 * reconnect) when the screen is left while the VPN is up.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartProxyAppActivityTest {

    /**
     * Public, with a public onEvent, so the event bus can call it. The latch of one lets the test
     * wait for a delivery that may come on another thread.
     */
    public static class VpnStateSubscriber {
        final CountDownLatch heard = new CountDownLatch(1);

        public void onEvent(VpnStateEvent event) {
            heard.countDown();
        }
    }

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Clears the cached singleton, so a fresh manager is created and sees this test's
        // installed packages.
        InstalledAppManager.instance = null;
        // Two apps, so the list has to show more than one row.
        install("org.example.maps", "Maps");
        install("org.example.notes", "Notes");
    }

    @Test
    public void listsInstalledAppsAndAPickIsSavedAndReachesTheVpn() throws Exception {
        ActivityController<SmartProxyAppActivity> controller = Robolectric.buildActivity(SmartProxyAppActivity.class).setup();
        SmartProxyAppActivity activity = controller.get();
        View maps = waitForRow(activity, "Maps");
        assertNotNull(waitForRow(activity, "Notes"));
        // Before the pick the row offers "Add".
        assertEquals("Add", ((TextView) maps.findViewById(R.id.tv_app_state)).getText().toString());
        // The smart switch starts off, and the tap turns it on, as checked below.
        assertTrue(!LocalInfo.isSmartSwitchOn());

        // the VPN is up while the user picks
        ZalviDexManager.getInstance().service = (IVpnStateService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IVpnStateService.class}, (p, m, a) -> m.getName().equals("getState") ? VpnState.CONNECTED : null);
        // The proxy above answers only getState, with CONNECTED, and returns null for every other
        // method. The subscriber is registered before the tap so it is in place when the pause
        // raises the event.
        VpnStateSubscriber subscriber = new VpnStateSubscriber();
        EventBusUtils.register(subscriber);
        // Runs the main looper's queued and delayed work for one second, so the screen settles
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        maps.performClick();
        // The pick is saved off the test thread, so this polls up to 100 times at 50 ms until the
        // saved key holds the package.
        for (int i = 0; i < 100 && !LocalInfo.getAppListVpnKey().contains("org.example.maps"); i++) {
            Thread.sleep(50);
        }

        assertTrue(LocalInfo.isSmartSwitchOn());
        assertTrue(LocalInfo.getAppListVpnKey().contains("org.example.maps"));
        // Package names are kept comma-terminated, so one pick reads "org.example.maps,".
        assertEquals("org.example.maps,", InstalledAppManager.getInstance().getVpnPackageNames());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row is looked up again after idling, because the list may have rebound its views;
        // its label now reads "Remove".
        assertEquals("Remove", ((TextView) waitForRow(activity, "Maps").findViewById(R.id.tv_app_state)).getText().toString());

        // Leaving the screen while getState reports CONNECTED is what raises the VPN state event.
        controller.pause();
        assertTrue("no VPN state event", subscriber.heard.await(5, TimeUnit.SECONDS));
        EventBusUtils.unregister(subscriber);
    }

    private static void install(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Without resources, the nonLocalizedLabel is the label the package manager reports, and
        // so it is the name the row shows.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The Main activity and its MAIN/LAUNCHER filter make the package show up in
        // launcher-activity queries, which is what the screen lists.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    /** The list row of the app with this name, once the background load has shown it. */
    private static View waitForRow(SmartProxyAppActivity activity, String name) throws Exception {
        // Up to 100 rounds of about 50 ms. Only the list's currently attached children are
        // searched, and contentEquals compares the label's CharSequence with the name.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < activity.cyc_list_View.getChildCount(); c++) {
                View row = activity.cyc_list_View.getChildAt(c);
                TextView label = row.findViewById(R.id.tv_app_name);
                if (label != null && name.contentEquals(label.getText())) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        // Reached only when no attached row shows the name within the rounds.
        throw new AssertionError("no row " + name);
    }
}
