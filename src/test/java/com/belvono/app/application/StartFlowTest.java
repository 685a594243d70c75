package com.belvono.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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

import app.consent.ConsentManager;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import app.res.Ids;
import app.util2.RequestUtils;
import backend.BackendServer;
import backend.StartEndpoints;

/**
 * The start as the launcher runs it: first run → welcome page, next run → main screen; an EU user
 * (SIM country) → GDPR page, whose Agree leads on; a welcome link → the in-app web page with the
 * URL the server's config names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        HttpHosts.defaultHost = HttpHosts.readSetting();
    }

    @AfterClass
    public static void stopBackEnd() {
        backend.stop();
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Intent nextStarted() {
        StartApp.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity launch() {
        Activity splash = Robolectric.buildActivity(VpnForceSplashActivity.class, launcher()).setup().get();
        StartApp.idle();
        return splash;
    }

    @Test
    public void firstRunShowsWelcomeThenNextRunGoesToMain() {
        assertEquals(VpnForceSplashActivity.class.getName(), launcher().getComponent().getClassName());
        launch();
        Intent welcome = nextStarted();
        assertEquals(ForceWelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        // "Start now" leads to the next screen
        Activity page = Robolectric.buildActivity(ForceWelcomeActivity.class, welcome).setup().get();
        page.findViewById(Ids.start_now_view).performClick();
        assertEquals(VpnForceMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // the next start skips the welcome page
        launch();
        Intent main = nextStarted();
        assertEquals(VpnForceMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SplashPage", main.getStringExtra("keyFrom"));
    }

    @Test
    public void euUserGetsGdprPageAndAgreeLeadsOn() {
        StartApp.setSimCountry("de");
        launch();
        Intent gdpr = nextStarted();
        assertEquals(GDPRActivity.class.getName(), gdpr.getComponent().getClassName());

        GDPRActivity page = Robolectric.buildActivity(GDPRActivity.class, gdpr).setup().get();
        assertEquals("file:///android_asset/privacy_guide.html", shadowOf(page.webView).getLastLoadedUrl());
        Intent main = StartApp.forward(page);
        assertTrue(ConsentManager.getInstance().hasAgreed());
        assertTrue(page.isFinishing());
        assertEquals(VpnForceMainActivity.class.getName(), main.getComponent().getClassName());

        // agreed: the next start goes on without the page
        launch();
        assertEquals(VpnForceMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void welcomeTermsLinkOpensWebPageWithItsUrl() throws Exception {
        StartApp.pointHostsAt(backend);
        final boolean[] done = {false};
        RequestUtils.getConfig(new app.callback.HttpCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                done[0] = true;
            }

            @Override
            public void onSuccess(okhttp3.Call call, String response, int id) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            StartApp.idle();
            Thread.sleep(20);
        }
        String terms = SkyAppInfo.getInstance().getServiceTermsUrl();
        assertEquals(backend.url() + StartEndpoints.TERMS, terms);

        ForceWelcomeActivity page = Robolectric.buildActivity(ForceWelcomeActivity.class).setup().get();
        TextView tips = page.findViewById(Ids.wel_bottom_tips);
        Spanned text = (Spanned) tips.getText();
        int at = text.toString().indexOf("Terms");
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        links[0].onClick(tips);

        Intent web = nextStarted();
        assertEquals(MagicVpnHtmlActivity.class.getName(), web.getComponent().getClassName());
        MagicVpnHtmlActivity html = Robolectric.buildActivity(MagicVpnHtmlActivity.class, web).setup().get();
        assertEquals(terms, html.url);
        assertEquals(terms, shadowOf(html.webView).getLastLoadedUrl());
    }
}
