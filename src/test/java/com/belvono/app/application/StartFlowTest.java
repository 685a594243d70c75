/*
 * Checks the start paths a user can take from the launcher, each with the back end served locally
 * and the hosts pointed at it. launch() creates the splash from the manifest's launcher intent,
 * and nextStarted() runs the looper and takes the activity that was started next. A test then
 * builds that activity and acts on it as the user would. Tests in the same process share
 * preferences and singletons, so one start's outcome, such as the welcome page having been seen or
 * the GDPR consent given, shapes the next launch inside the same test. The last test uses
 * StartApp.walk for the full start, then completes a free-time task and connects the VPN.
 */
package com.belvono.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belvono.app.ui.activity.GDPRActivity;
import com.belvono.app.ui.activity.MagicVpnHtmlActivity;
import com.pellezo.vpn.app.ui.activity.ForceWelcomeActivity;
import com.pellezo.vpn.app.ui.activity.VpnForceMainActivity;
import com.pellezo.vpn.app.ui.activity.VpnForceSplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.consent.ConsentManager;
import app.handler.TpClient;
import app.info.HttpHosts;
import app.motivation.MotivationalTaskManager;
import app.res.Ids;
import backend.BackendServer;
import backend.StartEndpoints;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.vpn.beans.vpn.VpnState;

/**
 * The start as the launcher runs it: first run → welcome page, next run → main screen; an EU user
 * (SIM country) → GDPR page, whose Agree leads on; a welcome link on a first start → the in-app
 * web page of the server's legal page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        // defaultHost is read again so it picks up the hosts just pointed at the back end.
        HttpHosts.defaultHost = HttpHosts.readSetting();
    }

    @AfterClass
    public static void stopBackEnd() {
        backend.stop();
    }

    private static Intent nextStarted() {
        // The start is posted, so the looper runs before the next started activity is taken.
        StartApp.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity launch() {
        // The launcher intent is the one the home screen would send, so the splash sees the same
        // extras and flags.
        Activity splash = Robolectric.buildActivity(VpnForceSplashActivity.class, StartApp.launcher()).setup().get();
        StartApp.idle();
        return splash;
    }

    @Test
    public void firstRunShowsWelcomeThenNextRunGoesToMain() {
        // This confirms that the manifest's launcher is the splash these tests build directly.
        assertEquals(VpnForceSplashActivity.class.getName(), StartApp.launcher().getComponent().getClassName());
        launch();
        Intent welcome = nextStarted();
        assertEquals(ForceWelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        // "Start now" leads to the next screen
        Activity page = Robolectric.buildActivity(ForceWelcomeActivity.class, welcome).setup().get();
        // Tapping "Start now" starts the main screen and finishes the welcome page.
        page.findViewById(Ids.start_now_view).performClick();
        assertEquals(VpnForceMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // the next start skips the welcome page
        launch();
        Intent main = nextStarted();
        assertEquals(VpnForceMainActivity.class.getName(), main.getComponent().getClassName());
        // The splash tags the main screen's intent with where it came from.
        assertEquals("SplashPage", main.getStringExtra("keyFrom"));
    }

    @Test
    public void euUserGetsGdprPageAndAgreeLeadsOn() {
        // A German SIM makes the user an EU user, which sends the start to the GDPR page.
        StartApp.setSimCountry("de");
        launch();
        Intent gdpr = nextStarted();
        assertEquals(GDPRActivity.class.getName(), gdpr.getComponent().getClassName());

        GDPRActivity page = Robolectric.buildActivity(GDPRActivity.class, gdpr).setup().get();
        // The page shows a bundled asset rather than a server page.
        assertEquals("file:///android_asset/privacy_guide.html", shadowOf(page.webView).getLastLoadedUrl());
        // forward() finds Agree by its label, taps it and returns the next started activity.
        Intent main = StartApp.forward(page);
        assertTrue(ConsentManager.getInstance().hasAgreed());
        assertTrue(page.isFinishing());
        assertEquals(VpnForceMainActivity.class.getName(), main.getComponent().getClassName());

        // agreed: the next start goes on without the page
        launch();
        // The recorded consent means this launch skips the GDPR page.
        assertEquals(VpnForceMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstStartWelcomeTermsLinkOpensTheLegalPage() {
        // a first start: no config has come yet (JUnit's order runs this name first: the process
        // keeps the config that a later test's login fetches)
        launch();
        ForceWelcomeActivity page = Robolectric.buildActivity(ForceWelcomeActivity.class, nextStarted()).setup().get();
        TextView tips = page.findViewById(Ids.wel_bottom_tips);
        Spanned text = (Spanned) tips.getText();
        // The span is looked up at the first character of "Terms" in the tips text.
        int at = text.toString().indexOf("Terms");
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        // The link is clicked by calling its span directly, as a tap on that text would.
        links[0].onClick(tips);

        Intent web = nextStarted();
        assertEquals(MagicVpnHtmlActivity.class.getName(), web.getComponent().getClassName());
        MagicVpnHtmlActivity html = Robolectric.buildActivity(MagicVpnHtmlActivity.class, web).setup().get();
        // With no config received, the link points at the local back end's terms path.
        assertEquals(backend.url() + StartEndpoints.TERMS, html.url);
        assertEquals(html.url, shadowOf(html.webView).getLastLoadedUrl());
    }

    @Test
    public void freshStartLogsInAndConnectAfterAFreeTimeTaskConnects() throws Exception {
        // The VPN binding and consent must be in place before the start, which is when the app
        // binds.
        StartApp.vpnReady();
        List<Activity> screens = StartApp.walk(StartApp.launcher(), null);
        // Index 2 is the third screen: the splash, then welcome, then the main screen opened by
        // its "Start now".
        VpnForceMainActivity main = (VpnForceMainActivity) screens.get(2);
        // the start opened the native client's connection and logged in
        assertTrue(AppConnectionManager.getInstance().isLogined());
        assertFalse(TpClient.getInstance().getLoginToken().isEmpty());
        // the screen as it settled: the free-time line the menu shows once the config has come
        assertEquals(View.VISIBLE, main.mainTimeView.getVisibility());

        // a free-time task done (the lucky draw's reward), then Connect
        MotivationalTaskManager.getInstance().requestReward(3);
        // The reward takes effect asynchronously, so the looper runs until the plan is active
        // before Connect is tapped.
        StartApp.await(() -> MotivationalTaskManager.getInstance().isPlanActive());
        main.findViewById(com.pellezo.vpn.R.id.main_connect_view).performClick();
        // Null means no connect service is running yet, so the first start creates one.
        StartApp.awaitVpn(VpnState.CONNECTED, null);
    }
}
