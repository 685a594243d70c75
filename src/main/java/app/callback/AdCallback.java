/*
 * Receives the server's ad data in separate pieces: string lists and configs for interstitials,
 * videos and offer-wall weights, parsed weight lists, reward results and the login event.
 * getAdUserId is the only method that returns data to the caller.
 */
package app.callback;

import java.util.ArrayList;

import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTOfferWallInfoType;

/**
 * Receives the ad lists and reward results from the server (SkyAppInfo.getAdCallback()).
 */
public interface AdCallback {

    String getAdUserId();

    /** The interstitial (screen ad) list. */
    void onAdConfigUpdated(String screenAdList);

    void resetOfferWallWeightList(ArrayList<DTOfferWallInfoType> weightList);

    void handleAdRewardResponse(DTAdRewardResponse response);

    void onLoginSuccess();

    /** The ad config JSON with the offer-wall weights. */
    void resetTapjoyWeight(String adConfig);

    void resetDingCreditShowTJWeight(String dingCreditAdConfig);

    void resetVideoList(String videoList);
}
