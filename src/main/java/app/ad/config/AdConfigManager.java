/*
 * Fetches ad-list and config-property data over HTTP, parses each JSON reply into a response
 * object, and copies its fields into shared singletons. fetchAdList and fetchConfigPropertyList
 * only send requests. Their success callbacks pass the parsed objects to applyAdListResponse and
 * applyConfigPropertyResponse, which can also be called directly with a response that is already
 * parsed. The ad path fills AdConfig, saves it, and then notifies AdListManager and the app's ad
 * callback, so those listeners read values that are already stored. The config path writes
 * AppConfig and two static fields before saving. A null or failed response changes no state in
 * either path.
 */
package app.ad.config;

import android.text.TextUtils;

import app.config.AppConstants;
import app.device2.FileConfig;
import app.device2.LocalInfo;
import app.callback.HttpCallback;
import app.info.SkyAppInfo;
import app.session.AppConfig;
import app.session.AppInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import app.util2.RequestUtils;

import java.util.Arrays;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.DTGetConfigPropertyListResponse;
import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

/**
 * 配置加载和管理
 */
public class AdConfigManager {

    /**
     * 获取广告配置
     */
    public static final void fetchAdList() {
        DTLog.i("adConfig", "getAdList", false);
        // The callback runs when the request finishes. Errors are only logged, so a failed fetch
        // leaves the previous AdConfig values in place.
        RequestUtils.getAdList(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception may be null here, so its message is read only when one was passed.
                if (e != null) {
                    DTLog.e("getAdList", "error:" + e.getMessage());
                }
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                // A body that cannot be parsed comes back as null. The raw text is then logged and
                // no state changes.
                final DTGetAdListResponse res = JsonUtils.parseObject(response, DTGetAdListResponse.class);
                if (res != null) {
                    applyAdListResponse(res);
                } else {
                    DTLog.e("getAdList", "error:" + response);
                }
            }

        });
    }

    /**
     * 应用接口返回数据
     */
    public static void applyAdListResponse(DTGetAdListResponse response) {
        // A null response is ignored without any log line.
        if (response != null) {
            DTLog.d("adConfig", String.format("onGetAdListResponse errCode(%d) reason(%s)",
                    response.getErrCode(), response.getReason()));
            // Only a result of 1 counts as success. Any other value logs the error code and leaves
            // every AdConfig field and every listener untouched.
            if (response.getResult() == 1) {
                if (response.nonIncentiveAdList != null) {
                    DTLog.i("adConfig", " nonIncentiveAdList = " + Arrays.toString(response.nonIncentiveAdList.toArray()));
                }

                DTLog.i("adConfig", " refreshSeconds " + response.refreshPriodInSeconds);
                DTLog.d("adConfig", " kiipJs = " + response.kiipJs + " dismissKeyowrd = " + response.kiipDismissKeyword + " redeem button = " + response.kiipUseReedeemButton);

                // The same server refresh period goes to AdListManager and to AdConfig's
                // nonincentiveAdRefreshPeriod, so both hold one value after this call.
                AdListManager.getInstance().setRefreshPeriod(response.refreshPriodInSeconds);
                AdConfig.getInstance().forceAdListUpdate(false);
                AdConfig.getInstance().nonincentiveAdRefreshPeriod = response.refreshPriodInSeconds;

                AdConfig.getInstance().videoListEx = response.videoExList;
                AdConfig.getInstance().videoList = response.videoList;
                DTLog.i("adConfig", "interstitialList: " + response.screenADList);
                AdConfig.getInstance().interstitialList = response.screenADList;
                // AdConfig stores the weight list only after converting it with
                // offerWallInfoToJson. The ad callback further down receives the unconverted
                // response field instead.
                AdConfig.getInstance().offerWallWeightList = AdConfig.getInstance().offerWallInfoToJson(response.offerWallWeightList);
                AdConfig.getInstance().feelingLuckyList = response.feelingLucky;
                AdConfig.getInstance().dailyCheckInList = response.dailyCheckIn;
                AdConfig.getInstance().assistantList = response.assistant;
                AdConfig.getInstance().videoLimitPeriod = response.videoLimitPeriod;
                AdConfig.getInstance().videoLimit = response.videoLimit;
                AdConfig.getInstance().vpnOfferwallList = response.vpnOfferWallList;
                AdConfig.getInstance().adConfigString = response.adConfig;
                AdConfig.getInstance().dingCreditOfferwallList = response.dingCreditOfferwallProviders;
                AdConfig.getInstance().dingCreditAdConfig = response.configAboutDingCredit;
                DTLog.i("adConfig", "feelingLucky is " + response.feelingLucky + " dailyCheckIn is " + response.dailyCheckIn + " assistant is " + response.assistant + " videoLimitPeriod is " + response.videoLimitPeriod + " videoLimit is " + response.videoLimit + " vpnOfferwallList is " + response.vpnOfferWallList);
                DTLog.i("adConfig", "adConfig is " + response.adConfig);
                DTLog.i("adConfig", "dingCreditOfferwallProviders is " + response.dingCreditOfferwallProviders);
                DTLog.i("adConfig", "configAboutDingCredit is " + response.configAboutDingCredit);
                DTLog.i("adConfig", "callEndAdList is " + response.callEndAdList);
                DTLog.i("adConfig", "nativeAdConfig is " + response.nativeAdConfig);
                DTLog.i("adConfig", "commonConfig is " + response.commonConfig);
                DTLog.i("adConfig", "appWallProviders is " + response.appWallProviders);
                // applyVideoLimits runs after videoLimit and videoLimitPeriod are assigned above,
                // so it works with the values just received. Calling it before those assignments
                // would apply the previous ones.
                AdConfig.getInstance().applyVideoLimits();
                AdConfig.getInstance().setKiipJs(response.kiipJs);
                AdConfig.getInstance().setKiipDismissKeyword(response.kiipDismissKeyword);
                AdConfig.getInstance().setKiipRedeemButtonUsed(response.kiipUseReedeemButton);
                // The common, native-ad and app-wall settings go through setters rather than plain
                // field writes. They are all applied before the save below, so the persisted copy
                // includes them.
                AdConfig.getInstance().setCommonConfig(response.commonConfig);
                AdConfig.getInstance().setNativeAdConfig(response.nativeAdConfig);
                AdConfig.getInstance().setAppWallProviderList(response.appWallProviders);

                // Saving comes after every assignment and setter above and before any listener is
                // told. A listener that reloads from preferences therefore already sees the new
                // configuration.
                AdConfig.getInstance().saveToPreferences();

                // AdListManager receives the native config read back from AdConfig after
                // setNativeAdConfig, not the raw response string.
                AdListManager.getInstance().onAdConfigUpdated(AdConfig.getInstance().getNativeAdConfig());

                // The extended video list wins, and the plain list is used only when the extended
                // one is null. Example: videoExList null and videoList "3,4" gives
                // resetVideoList("3,4"). If videoExList is "", no fallback happens and the empty
                // check below skips the reset, even when videoList has entries.
                String videoList = response.videoExList;
                if (videoList == null) {
                    videoList = response.videoList;
                }
                if (!TextUtils.isEmpty(videoList)) {
                    SkyAppInfo.getInstance().getAdCallback().resetVideoList(videoList);
                }
                // The ad callback receives these fields exactly as the server sent them, in this
                // order: interstitial list, offer-wall weights, ad config string and the credit
                // config.
                SkyAppInfo.getInstance().getAdCallback().onAdConfigUpdated(response.screenADList);
                SkyAppInfo.getInstance().getAdCallback().resetOfferWallWeightList(response.offerWallWeightList);
                SkyAppInfo.getInstance().getAdCallback().resetTapjoyWeight(response.adConfig);
                SkyAppInfo.getInstance().getAdCallback().resetDingCreditShowTJWeight(response.configAboutDingCredit);

                DTLog.i("adConfig", "onGetAdListResponse videoExList: " + response.videoExList
                        + ", videoList: " + response.videoList + ", offerWallWeightList: " + response.offerWallWeightList);

                DTLog.i("adConfig", "onGetAdListResponse screenADList = " + response.screenADList);
                // The command cookie serves as the ad version code. AppInfo is updated and logged
                // only when the value differs from the stored one. saveLastAdVerCode is called
                // again after the check, so it runs whether or not the value changed.
                final int cookie = response.getCommandCookie();
                if (AppInfo.getInstance().getAdVersionCode() != cookie) {
                    AppInfo.getInstance().setAdVersionCode(cookie);
                    LocalInfo.saveLastAdVerCode();
                    DTLog.i("adConfig", "lastAdVerCode = " + AppInfo.getInstance().getAdVersionCode() + " server AdVerCode=" + cookie);

                }
                LocalInfo.saveLastAdVerCode();
                // AdConfig is notified last, after storage, AdListManager and the ad callback have
                // all been updated.
                AdConfig.getInstance().onAdListUpdated();

            } else {
                DTLog.e("adConfig", "onGetAdListResponse errocode =" + response.getErrCode());
            }
        }
    }

    /**
     * 应用配置数据
     *
     * @param response
     * @param newVersionCode
     */
    public static void applyConfigPropertyResponse(final DTGetConfigPropertyListResponse response, final int newVersionCode) {
        // A null response returns at once. Neither the version code nor any config field is
        // touched.
        if (response == null) {
            return;
        }

        DTLog.i("adConfig", "onGetConfigPropertyListResponse response = " + response.toString());
        // Only errCode 0 applies the response. Any other code leaves AppConfig, the static fields
        // and the saved config as they were.
        if (response.getErrCode() == 0) {
            // The caller's newVersionCode is recorded before the other fields.
            // fetchConfigPropertyList passes its own argument straight through.
            AppConfig.getInstance().setVersionCode(newVersionCode);

            AppConfig.getInstance().setInviteAllFacebook(response.inviteAllFacebook);
            AppConfig.getInstance().setInviteAllEmail(response.inviteAllEmail);
            AppConfig.getInstance().setVoiceFrameSize(response.voiceFrameSize);
            AppConfig.getInstance().setRingtoneHandleFlag(response.ringtoneHandleFlag);

            // The server sends a "disabled" flag, which is inverted here into an enabled setting.
            // Example: pstnVADDisabled true stores false.
            AppConfig.getInstance().setPstnVadEnabled(!response.pstnVADDisabled);
            AppConfig.getInstance().setPstnFecEnabled(response.pstnFECEnabled);

            DTLog.i("adConfig", "creditToTrafficRatio= " + response.creditToTrafficRatio);
            // The ratio arrives as text and is applied only when it is non-empty and not zero.
            // Example: "0.5" stores 0.5, while "" or "0" keeps the previous ratio. Non-numeric
            // text makes parseDouble throw NumberFormatException, which is not caught here, so the
            // remaining settings and saveConfig do not run.
            if (!TextUtils.isEmpty(response.creditToTrafficRatio) && Double.parseDouble(response.creditToTrafficRatio) != 0) {
                AppConfig.getInstance().setCreditToTrafficRatio(Double.parseDouble(response.creditToTrafficRatio + ""));
            }

            // A non-empty invite URL is also copied into AppConstants.domainName and
            // FileConfig.cachePath. These are static fields, so every reader of them sees the
            // change at once.
            if (!TextUtils.isEmpty(response.inviteMatchUrl)) {
                AppConfig.getInstance().setInviteMatchUrl(response.inviteMatchUrl);
                AppConstants.domainName = response.inviteMatchUrl;
                FileConfig.cachePath = response.inviteMatchUrl;
                DTLog.i("adConfig", "queryInviterInfo when update inviteMatchUrl");
            }

            AppConfig.getInstance().isUploadContactData();
            AppConfig.getInstance().setUploadContactData(response.uploadContactData);
            AppConfig.getInstance().setCallCtrlFlag(response.callCtrlFlag);
            AppConfig.getInstance().setShowDownloadOfferCount(response.showDownloadOfferCount);

            AppConfig.getInstance().setAutoLaunchOfferEnabled(response.autoLaunchOfferEnabled);
            AppConfig.getInstance().setAutoLaunchOfferPercent(response.autoLaunchOfferPercent);
            AppConfig.getInstance().setMediabrixEnabled(response.mediabrixEnabled);
            AppConfig.getInstance().setInterstitialAdEnabled(response.interstitialADEnabled);
            AppConfig.getInstance().setSupersonicAdsPercent(response.supersonicadsPercent);
            AppConfig.getInstance().setFreecallFeedbackEnabled(response.freecallFeedbackEnabled);
            AppConfig.getInstance().setFreeCallReportRate(response.freeCallReportRate);
            AppConfig.getInstance().setPstnCallReportRate(response.pstnCallReportRate);
            AppConfig.getInstance().setCloseKeyboardWaitTime(response.closeKeyboardWaitTime);
            AppConfig.getInstance().setShowFlurryInMsgListEnable(response.showFlurryInMsgListEnable);
            AppConfig.getInstance().setKiipReward(response.kiipReward);
            AppConfig.getInstance().setGaSampleRate(response.gaSampleRate);
            DTLog.i("adConfig", "onGetConfigPropertyListResponse appseePercent: " + response.appseePercent);
            AppConfig.getInstance().updateAppseePercent(response.appseePercent);
            AppConfig.getInstance().setPortoutEnabled(response.portoutEnable);
            AppConfig.getInstance().setS3TransformEnabled(response.s3TransformEnabled);
            AppConfig.getInstance().setAppwallEnabled(response.kazoolinkEnabled);
            // A null placement id, app id or blocked-language list keeps the previously stored
            // value. The other setters take whatever the response holds, null included.
            if (response.gdtPlacmentId != null) {
                AppConfig.getInstance().setGdtPlacementId(response.gdtPlacmentId);
            }
            if (response.gdtAppId != null) {
                AppConfig.getInstance().setGdtAppId(response.gdtAppId);
            }
            AppConfig.getInstance().setNewPingEnabled(response.newPingEnabled);
            if (response.blockedLanguageList != null) {
                AppConfig.getInstance().setBlockedLanguageList(response.blockedLanguageList);
            }
            AppConfig.getInstance().setKazoolinkConfig(response.kazoolinkConfig);
            AppConfig.getInstance().setFnConfig(response.flurryNativeConfig);

            AppConfig.getInstance().setVpnCountryList(response.VPNCCList);
            AppConfig.getInstance().setDingCreditConfig(response.dingCreditConfig);

            // This second call has no emptiness check, so the stored invite URL ends up equal to
            // the response value even when it is empty or null. domainName and cachePath keep
            // whatever the guarded block above left them.
            AppConfig.getInstance().setInviteMatchUrl(response.inviteMatchUrl);
            DTLog.i("adConfig",
                    "onGetConfigPropertyListResponse mediabrixEnabled = " + response.mediabrixEnabled + " interstitialAdEnabled = " + response.interstitialADEnabled
                            + " supersonicadsPercent = " + response.supersonicadsPercent
                            + " isFreecallFeedbackEnabled = " + response.freecallFeedbackEnabled + " psntCallReportRate = "
                            + response.pstnCallReportRate + " freeCallReportRate = "
                            + response.freeCallReportRate + " closeKeyboardWaitTime = "
                            + response.closeKeyboardWaitTime + " showFlurryInMsgListEnable = "
                            + response.showFlurryInMsgListEnable + " kiipReward = " + response.kiipReward
                            + " blockedLanList = " + response.blockedLanguageList + " gaSampleRate = " + response.gaSampleRate
                            + " gdtPlacementId = " + response.gdtPlacmentId + " newPingEnabled = " + response.newPingEnabled
                            + " reportKiip = " + response.reportKiip + " portoutEnable = " + response.portoutEnable
                            + " s3TransformEnabled = " + response.s3TransformEnabled + " kazoolinkEnabled = " + response.kazoolinkEnabled
                            + " dingCreditConfig = " + response.dingCreditConfig + " VPNCCList = " + response.VPNCCList
                            + " gdtAppId = " + response.gdtAppId + " portoutEnable = " + response.portoutEnable + " VPNCCList = " + response.VPNCCList);
            DTLog.i("adConfig", "onGetConfigPropertyListResponse kazoolinkConfig " + response.kazoolinkConfig);
            DTLog.i("adConfig", "onGetConfigPropertyListResponse flurryNativeConfig " + response.flurryNativeConfig);
            DTLog.i("adConfig", "onGetConfigPropertyListResponse inviteMatchUrl " + response.inviteMatchUrl);
            DTLog.i("adConfig", "onGetConfigPropertyListResponse appCommonConfig " + response.appCommonConfig);

            AppConfig.getInstance().setAppCommonConfigJson(response.appCommonConfig);

            // After a successful apply, AppInfo's force-update flag is set to false. saveConfig
            // then persists AppConfig with every value written above.
            AppInfo.getInstance().setForceAppVersionUpdate(false);
            AppConfig.getInstance().saveConfig();
        }
    }

    /**
     * 获取配置属性列表
     *
     * @param newVersionCode
     */
    public static void fetchConfigPropertyList(final int newVersionCode) {
        // The request names the key "VersionCode.Config". Errors are ignored completely, so a
        // failed fetch leaves the config and the recorded version code unchanged.
        RequestUtils.getConfigPropertyList("VersionCode.Config", new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                // A null body is skipped. A body that fails to parse yields a null object, which
                // applyConfigPropertyResponse then ignores.
                if (response != null) {
                    final DTGetConfigPropertyListResponse res = JsonUtils.parseObject(
                            response, DTGetConfigPropertyListResponse.class);
                    applyConfigPropertyResponse(res, newVersionCode);
                }
            }

        });
    }
}
