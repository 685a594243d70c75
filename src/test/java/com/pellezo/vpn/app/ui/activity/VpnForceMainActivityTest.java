/*
 * Drives VpnForceMainActivity under Robolectric against a local BackendServer. setUp prepares
 * process-wide state: the hosts, the HTTP ip list, a bound VpnStateService, the activated user
 * "1001" with a login token, the US zone, a granted VPN permission and free time. Each test opens
 * the screen through startMainScreen, acts on its views and waits with await, which runs the main
 * looper until a condition holds or 20 seconds pass. Connect-service starts are not run by Android
 * here: startedConnectService picks up the requested intent, and the test feeds it to startCommand
 * itself. tearDown closes the screen kept in main and stops the back end.
 */
package com.pellezo.vpn.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belvono.sub.activity.FreeTailActivity;
import com.belvono.sub.activity.SubsActivity;
import com.pellezo.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.consent.ZalviDexManager;
import app.device3.AppContext;
import app.dialog2.ZoneAssist;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import app.referrer.upgrade.UpgradeDialogManager;
import app.motivation.ForceAppManager;
import app.session.AppInfo;
import app.util2.RequestUtils;
import app.vpn.connect.ConnectServiceManager;
import backend.AppServerEndpoints;
import backend.BackendServer;
import backend.UpgradeEndpoints;
import net.jalvovia.HttpManager;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.IVpnStateService;
import me.elrania.app.vpn.vpn.VpnStateService;
import standin.libelrania.ShadowTpClientForJNI;
import zalvidex.bean.NewCountryBean;

/**
 * The main screen as the user meets it: an activated user whose free plan runs, the back-end
 * replacement on 127.0.0.1 and the VPN services of the build (VPNClient stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class VpnForceMainActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test has its own server.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        // The default host is read again only after pointHostsHere, so it reflects this test's
        // back end.
        HttpHosts.defaultHost = HttpHosts.readSetting();
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // the HTTP host list lives as long as the process: it takes this test's back end
        HttpManager.getInstance(app).ipList.clear();
        // The service is built once here, and its binder is handed out for every bind to the
        // IVpnStateService intent below.
        IBinder binder = Robolectric.buildService(VpnStateService.class).create().get().onBind(new Intent());
        Intent bind = new Intent(IVpnStateService.class.getName()).setPackage(app.getPackageName());
        // Robolectric then answers the app's bindService for this intent with this binder
        // directly.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VpnStateService.class), binder);
        AppInfo.getInstance().setUserId("1001");
        AppInfo.getInstance().setSavedDeviceId("1001");
        AppInfo.getInstance().setActivated(true);
        // Set by reflection on the shadow's static field, so every call through the JNI shadow
        // sees this token.
        ReflectionHelpers.setStaticField(ShadowTpClientForJNI.class, "loginToken", "token-1");
        NewCountryBean.ZoneListBean zone = new NewCountryBean.ZoneListBean();
        zone.setZone("US");
        ZoneAssist.selectZone(zone);
        // With a null result VpnService.prepare reports the permission as already granted, so no
        // permission screen comes between the tap and the connect.
        ShadowVpnService.setPrepareResult(null);
        // free time left (expiry in seconds): no free-time task takes the connect tap over
        SkyAppInfo.getInstance().setServerTime(System.currentTimeMillis() / 1000 + 3600);
        // Reports the state service's binder as dead. The await then runs the looper until the
        // manager holds a service again, so the test starts with the binder registered above
        // rather than one left from an earlier test.
        ZalviDexManager.getInstance().deathRecipient.binderDied();
        await(() -> ZalviDexManager.getInstance().service != null);
    }

    @After
    public void tearDown() {
        // the screen leaves the event bus and the VPN listeners as it closes
        main.pause().stop().destroy();
        // Runs the work posted by destroy before the back end goes away.
        idle();
        // The offered version is static, so it is reset here or every later test would be offered
        // the upgrade.
        UpgradeEndpoints.offeredVersion = null;
        backend.stop();
    }

    /**
     * Set only by startMainScreen. tearDown uses it, so every test has to open the screen at least
     * once.
     */
    private ActivityController<VpnForceMainActivity> main;

    private VpnForceMainActivity startMainScreen() {
        // setup() runs create, start, postCreate, resume and makes the window visible.
        main = Robolectric.buildActivity(VpnForceMainActivity.class).setup();
        return main.get();
    }

    @Test
    public void connectButtonReachesConnectedAndTappingAgainDisconnects() {
        VpnForceMainActivity activity = startMainScreen();
        TextView button = activity.findViewById(R.id.main_connect_view);
        assertEquals(activity.getString(R.string.main_connect_idle), button.getText().toString());

        button.performClick();
        // The tap only asks Android to start BaseConnectService. The test builds the service from
        // the captured intent and delivers the start itself.
        ServiceController<BaseConnectService> connectService =
                Robolectric.buildService(BaseConnectService.class, startedConnectService()).create();
        connectService.startCommand(0, 1);
        await(() -> activity.getString(R.string.main_connect_connected).contentEquals(button.getText()));
        assertEquals(activity.getString(R.string.main_state_connected),
                ((TextView) activity.findViewById(R.id.main_state_view)).getText().toString());
        assertTrue(ZalviDexManager.isConnected());

        button.performClick();
        // The same controller gets the second start, with its own intent and start id 2, as the
        // service would on a real device.
        connectService.withIntent(startedConnectService()).startCommand(0, 2);
        await(() -> activity.getString(R.string.main_connect_idle).contentEquals(button.getText()));
        assertFalse(ZalviDexManager.isConnected());
    }

    @Test
    public void drawerOpensFromTheMenuAndEachEntryOpensItsScreen() {
        VpnForceMainActivity activity = startMainScreen();
        DrawerLayout drawer = activity.findViewById(R.id.sky_drawerLayout);
        // no frames are drawn here, so the drawer opens at once as before its first layout
        ReflectionHelpers.setField(drawer, "mFirstLayout", true);
        TextView menu = activity.findViewById(R.id.iv_menu_view);
        assertEquals("Menu", menu.getText().toString());
        menu.performClick();
        // Runs the work the menu tap posted, so the drawer state can be checked.
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Each check takes one started intent from the queue, so the entries are checked one at a
        // time in this order.
        assertOpens(activity, R.id.tv_help_view, ForceSupportActivity.class);
        assertOpens(activity, R.id.tv_about_view, ForceAboutActivity.class);
        assertOpens(activity, R.id.tv_smart_view, SmartProxyAppActivity.class);
        assertOpens(activity, R.id.left_sub_view, SubsActivity.class);
    }

    @Test
    public void sharePopupCopiesTheInviteLinkTaggedWithTheChannel() {
        VpnForceMainActivity activity = startMainScreen();
        // Cleared first, so the await only passes once reportInviteTypes' answer has stored new
        // data.
        SkyAppInfo.getInstance().setInviteData(null);
        RequestUtils.reportInviteTypes();
        await(() -> SkyAppInfo.getInstance().getInviteData() != null);
        String invite = ForceAppManager.getInstance().getShareUrlByType(0);
        assertTrue(invite, invite.startsWith(backend.url() + "/invite?inviteCode="));

        ForceAppManager.getInstance().showShareByType(activity, 0);
        idle();
        View content = ForceAppManager.getInstance().popupWindow.getContentView();
        // Measured 480 wide and at most 800 high, then laid out, so the popup's views have a size
        // before the click.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        findByText(content, "Copy link").performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String shared = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The channel name "Copy link" is URL-encoded to "Copy%20link", and t=0 is the type passed
        // to showShareByType.
        assertEquals(activity.getString(R.string.force_share_content_view,
                invite + "&c=Copy%20link&t=0&os=Android&metaRep4=VPNForce"), shared);
        // Copying the link also closes the popup.
        assertFalse(ForceAppManager.getInstance().popupWindow.isShowing());
    }

    @Test
    public void activationOnTheMainScreenClosesTheActivatingDialogAndTheRequestsFollow() {
        // not activated and offline at start: the tap online starts the activation
        AppInfo.getInstance().setActivated(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The screen starts offline. Because the user is not activated, the tap then goes through
        // checkActivated, which starts the registration, and with the network restored it shows
        // the activating dialog instead of the offline toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VpnForceMainActivity activity = startMainScreen();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.main_connect_view).performClick();
        assertTrue(activity.waitingDialog.isShowing());

        // The dialog closing marks the end of the activation. The stored country list then shows
        // that the requests after it reached the back end.
        await(() -> !activity.waitingDialog.isShowing());
        assertTrue(AppInfo.getInstance().getActivated());
        // Moves the paused looper's clock forward, so the delayed start requests run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> app.getSharedPreferences("skyinfo", 0).contains("countryListJson"));
    }

    @Test
    public void userWithoutAPlanIsOfferedTheFreeTrialPage() {
        startMainScreen();
        // the start's requests go out 150 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A one-element array lets the lambda hand the intent back out.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so other started screens are
        // skipped until FreeTailActivity appears.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(FreeTailActivity.class.getName()));
        // Opened with the captured intent; the page must not finish at once.
        assertFalse(Robolectric.buildActivity(FreeTailActivity.class, next[0]).setup().get().isFinishing());
    }

    @Test
    public void locationChooserShowsTheServersZonesAndTheRowThePick() {
        VpnForceMainActivity activity = startMainScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> app.getSharedPreferences("skyinfo", 0).contains("countryListJson"));
        activity.findViewById(R.id.ll_choose_country_view).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] zones = chooser.getItems();
        // The chooser lists the back end's ZONES in the same order.
        assertEquals(String.join(",", AppServerEndpoints.ZONES), TextUtils.join(",", zones));

        // Picking the second zone must update both the location row and ZoneAssist's selection.
        chooser.clickOnItem(1);
        assertEquals(zones[1], ((TextView) activity.findViewById(R.id.main_zone_view)).getText().toString());
        assertEquals(zones[1], ZoneAssist.getSelectedZone().getZone());
    }

    @Test
    public void aClosedMainScreenHearsNoMoreVpnStates() {
        // Counted before the screen opens; a screen opened and closed must leave the listener
        // count as it was.
        int listening = ZalviDexManager.getInstance().listeners.size();
        Robolectric.buildActivity(VpnForceMainActivity.class).setup().pause().stop().destroy();
        idle();
        assertEquals(listening, ZalviDexManager.getInstance().listeners.size());
        // Opens a screen so tearDown has one to close.
        startMainScreen();
    }

    private void assertOpens(Activity activity, int entry, Class<? extends Activity> screen) {
        activity.findViewById(entry).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen from " + activity.getResources().getResourceEntryName(entry), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Each opened screen is set up from its intent, so the check fails if it finishes during
        // creation.
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        assertFalse(opened.isFinishing());
    }

    /**
     * Searches depth-first and returns the first TextView in child order whose text matches
     * exactly, or null.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void serverThatRefusesEndsInTheConnectFailedDialog() throws Exception {
        // The socket is bound to a loopback port and closed at once, so connecting to that port is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // the only server of every list handed out refuses
        String dead = "{\\\"ip\\\":\\\"127.0.0.1\\\",\\\"tcpPort\\\":\\\"" + closed.getLocalPort() + "\\\"}";
        // Each entry of "ips" is a JSON string holding an escaped object, which is why dead
        // carries escaped quotes.
        backend.route("/ip/get", r -> "{\"Result\":1,\"zone\":\"US\",\"ips\":[\"" + dead + "\"]}");
        ConnectServiceManager.getInstance().getConnectInfo().setShouldUpdateIp(true);
        VpnForceMainActivity activity = startMainScreen();
        TextView button = activity.findViewById(R.id.main_connect_view);

        button.performClick();
        // A single start of the connect service is delivered; the failure has to come from the
        // refused server.
        Robolectric.buildService(BaseConnectService.class, startedConnectService()).create().startCommand(0, 1);
        await(() -> ZalviDexManager.getInstance().failedDialog != null && ZalviDexManager.getInstance().failedDialog.isShowing());
        // After the failure the button is back at its idle text.
        assertEquals(activity.getString(R.string.main_connect_idle), button.getText().toString());
    }

    @Test
    public void updateOfferedByTheConfigIsShownAndDownloaded() {
        // A static version the back end offers; tearDown resets it.
        UpgradeEndpoints.offeredVersion = "9.9.9";
        startMainScreen();
        // the start's requests (the config among them) go out 150 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UpgradeDialogManager upgrade = UpgradeDialogManager.getInstance();
        await(() -> upgrade.forceDialog != null && upgrade.forceDialog.isShowing());

        // The dialog's force button starts the download, and the install view becomes visible once
        // it is done.
        upgrade.forceDialog.findViewById(R.id.tv_force_btn).performClick();
        await(() -> upgrade.installView != null && upgrade.installView.getVisibility() == View.VISIBLE);
    }

    /** The start of BaseConnectService that the app asked Android for. */
    private Intent startedConnectService() {
        final Intent[] started = new Intent[1];
        // Each call removes one started-service intent. Intents with no component and other
        // services are skipped until the connect service's start appears.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(BaseConnectService.class.getName()));
        return started[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where services and HTTP answers post back) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // A wall-clock deadline of 20 seconds, since the answers come from real threads and not
        // from the paused looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Posted work runs first. The short sleep then gives the HTTP and service threads time
            // to post their answers.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
