package app.ad.config;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.interstitial.VideoInterstitialConfig;
import app.callback.AdCallback;
import app.info.SkyAppInfo;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.DTOfferWallInfoType;

/** The server's ad list is stored and reaches the video/interstitial strategies' config. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    /** The ad side of the app as the config manager talks to it. */
    private static class AdSide implements AdCallback {
        final List<String> videoLists = new ArrayList<>();

        @Override
        public String getAdUserId() {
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
        SkyAppInfo.getInstance().setStateHandler(null);
    }

    @Test
    public void adListResponseIsParsedAndApplied() {
        AdSide adSide = new AdSide();
        SkyAppInfo.getInstance().setStateHandler(adSide);
        DTGetAdListResponse response = new DTGetAdListResponse();
        response.setResult(1);
        response.videoExList = "36,118";
        response.videoLimit = "36-2";
        response.screenADList = "28,1239";
        response.nativeAdConfig = "{}";
        response.commonConfig = "{\"interstitialAdList\":\"[{\\\"adPosition\\\":4,\\\"screenAdList\\\":\\\"1239,28\\\"}]\","
                + "\"interstitialAdLimit\":\"{\\\"1239\\\":3}\"}";

        AdConfigManager.applyAdListResponse(response);

        VideoInterstitialConfig config = VideoInterstitialConfig.getInstance();
        assertEquals(Arrays.asList(1239, 28), config.getInterstitialAdList(4));
        assertEquals(3, config.getAdLimitWithProviderType("1239"));
        assertEquals(2, config.getVideoCountLimit(36));
        assertEquals("user-7", config.getUserId());
        assertEquals(Arrays.asList("36,118"), adSide.videoLists);
    }
}
