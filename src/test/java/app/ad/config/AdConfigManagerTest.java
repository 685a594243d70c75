/*
 * Checks how the server's ad list reaches the ad code, with a hand-built response and with a real
 * app start. The first test builds a DTGetAdListResponse, passes it to
 * AdConfigManager.applyAdListResponse and reads the results from the shared
 * VideoInterstitialConfig singleton and from an AdCallback registered on SkyAppInfo. The second
 * test changes the connect position in the static AdEndpoints.positions and starts a local
 * BackendServer. It walks the app from the launcher and taps the main screen's connect button
 * three times. Its finally block puts the position back and stops the server.
 */
package app.ad.config;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.view.View;

import com.belvono.app.application.StartApp;
import com.pellezo.vpn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import ad.interstitial.VideoInterstitialConfig;
import app.ads.AdTypeUtils;
import app.callback.AdCallback;
import app.info.SkyAppInfo;
import app.motivation.MotivationalTaskManager;
import backend.AdEndpoints;
import backend.BackendServer;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.DTOfferWallInfoType;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.vpn.BaseConnectService;

/** The server's ad list is stored and reaches the video/interstitial strategies' config. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    /** The ad side of the app as the config manager talks to it. */
    private static class AdSide implements AdCallback {
        /**
         * Each string passed to resetVideoList is kept in call order, so the test can check both
         * what was forwarded and how many times.
         */
        final List<String> videoLists = new ArrayList<>();

        @Override
        public String getAdUserId() {
            // The first test expects config.getUserId() to be "user-7", so the config's user id
            // comes from this callback.
            return "user-7";
        }

        @Override
        public void onAdConfigUpdated(String screenAdList) {
        }

        @Override
        public void resetOfferWallWeightList(ArrayList<DTOfferWallInfoType> weightList) {
        }

        @Override
        public void handleAdRewardResponse(DTAdRewardResponse response) {
        }

        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void resetTapjoyWeight(String adConfig) {
        }

        @Override
        public void resetDingCreditShowTJWeight(String dingCreditAdConfig) {
        }

        @Override
        public void resetVideoList(String videoList) {
            videoLists.add(videoList);
        }
    }

    @After
    public void forgetAdSide() {
        // SkyAppInfo is a process-wide singleton, so without this the AdSide of one test would
        // stay registered for the next.
        SkyAppInfo.getInstance().setAdCallback(null);
    }

    @Test
    public void adListResponseIsParsedAndApplied() {
        AdSide adSide = new AdSide();
        SkyAppInfo.getInstance().setAdCallback(adSide);
        DTGetAdListResponse response = new DTGetAdListResponse();
        response.setResult(1);
        response.videoExList = "36,118";
        // Read as position-count: "36-2" becomes getVideoCountLimit(36) == 2.
        response.videoLimit = "36-2";
        response.screenADList = "28,1239";
        response.nativeAdConfig = "{}";
        // Each value is a JSON string that itself holds JSON. Position 4's "1239,28" becomes the
        // list [1239, 28] in server order, and {"1239":3} gives provider type "1239" a limit of 3.
        response.commonConfig = "{\"interstitialAdList\":\"[{\\\"adPosition\\\":4,\\\"screenAdList\\\":\\\"1239,28\\\"}]\","
                + "\"interstitialAdLimit\":\"{\\\"1239\\\":3}\"}";

        AdConfigManager.applyAdListResponse(response);

        VideoInterstitialConfig config = VideoInterstitialConfig.getInstance();
        assertEquals(Arrays.asList(1239, 28), config.getInterstitialAdList(4));
        assertEquals(3, config.getAdLimitWithProviderType("1239"));
        assertEquals(2, config.getVideoCountLimit(36));
        assertEquals("user-7", config.getUserId());
        // videoExList is passed on unchanged and exactly once.
        assertEquals(Arrays.asList("36,118"), adSide.videoLists);
    }

    @Test
    public void startFetchesTheServersAdListAndTheConnectAdTriesItsTypes() throws Exception {
        // the connect position's list comes with a space after its comma
        String[] connectPosition = AdEndpoints.positions.get(0);
        // The entry's second field "2" is the type list checked for position 2008. Its third field
        // carries a space after the comma.
        AdEndpoints.positions.set(0, new String[]{"2008", "2", "1239, 111", ""});
        BackendServer backend = BackendServer.start(0);
        try {
            // The hosts must point at the local server before the app starts, or the start's
            // requests would go elsewhere.
            StartApp.pointHostsAt(backend);
            StartApp.vpnReady();
            // The third screen in the walk is the one holding the connect button (see
            // screens.get(2) below).
            List<Activity> screens = StartApp.walk(StartApp.launcher(), null);
            // the ad list came after the login: the connect position (2008) loads interstitials
            assertEquals(Arrays.asList(2), AdTypeUtils.getTypeList("2008"));

            // free time, a first connect and its disconnect; the next connect tap shows the connect ad first
            MotivationalTaskManager.getInstance().requestReward(3);
            // The reward is granted asynchronously, so the taps wait until the plan is active.
            StartApp.await(() -> MotivationalTaskManager.getInstance().isPlanActive());
            View connect = screens.get(2).findViewById(R.id.main_connect_view);
            connect.performClick();
            // awaitVpn returns the service controller, and the next awaitVpn takes it, so one
            // service sees the connect, the disconnect and the reconnect.
            ServiceController<BaseConnectService> service = StartApp.awaitVpn(VpnState.CONNECTED, null);
            connect.performClick();
            service = StartApp.awaitVpn(VpnState.DISABLED, service);
            connect.performClick();
            // no network fills it, and the VPN connects after the configured types were tried
            StartApp.awaitVpn(VpnState.CONNECTED, service);
            // "1239, 111" becomes [1239, 111]: the space is dropped and the server's order kept.
            assertEquals(Arrays.asList(1239, 111), VideoInterstitialConfig.getInstance().getInterstitialAdList(2008));
        } finally {
            // The positions list is static, so the original entry is restored for later tests even
            // when an assertion fails.
            AdEndpoints.positions.set(0, connectPosition);
            backend.stop();
        }
    }
}
