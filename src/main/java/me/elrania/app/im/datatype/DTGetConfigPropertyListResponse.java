/*
 * Carries server-supplied app settings as public fields on top of the DTRestCallBase result
 * fields: feature switches, percentages and rates, and many raw configuration strings that this
 * class stores without parsing. The class has no behavior beyond toString, which renders a subset
 * of the fields after the base class's text for logging.
 */
package me.elrania.app.im.datatype;

public class DTGetConfigPropertyListResponse extends DTRestCallBase {
    private static final String TAG = "DTGetConfigPropertyListResponse";
    /**
     * Three fields start at 10, 5 and 5 and keep those values unless overwritten; fields without
     * an initializer start at 0, false or null.
     */
    public int appseePercent = 10;
    public int kiipReward = 5;
    public int openLocationReward = 5;
    public int versionCode;
    public String lotterySetting;
    public String lotterySettingConfig;
    /**
     * 是否能显示facebook的邀请入口
     */
    public boolean inviteAllFacebook;
    public boolean inviteAllEmail;
    /**
     * 是否能显示flurry native ad
     */
    public boolean showFlurryInMsgListEnable = true;
    public int gaSampleRate;
    public int freeCallReportRate;
    public int pstnCallReportRate;
    /**
     * 铃声处理标记
     */
    public int ringtoneHandleFlag;
    /**
     * PSTN Voip调节项
     */
    public int voiceFrameSize;

    public String newerVersionForAppStore;
    public boolean newPingEnabled;
    public String blockedLanguageList;
    /**
     * 是否需要 VAD
     */
    public boolean pstnVADDisabled;
    /**
     * 是否打开 FEC
     */
    public boolean pstnFECEnabled;
    /**
     * 是否上传联系人数据
     */
    public boolean uploadContactData;
    /**
     * 用于控制外呼逻辑的比特位计算flag
     */
    public int callCtrlFlag;
    /**
     * 是否开启AutoLaunch
     */
    public boolean autoLaunchOfferEnabled;
    /**
     * 自动启动Offer的百分比
     */
    public float autoLaunchOfferPercent;
    public boolean reportKiip;
    /**
     * 是否开启mediabrix
     */
    public boolean mediabrixEnabled;

    /**
     * 是否开启广告
     */
    public boolean interstitialADEnabled;

    public int supersonicadsPercent;
    /**
     * Facebook 是否在审核中
     */
    public boolean facebookInreview;

   /**
    * Held as a String, not a number; nothing in this class converts it into a ratio.
    */
   public String creditToTrafficRatio;


    /**
     * 是否开启PortOut
     */
    public boolean portoutEnable;

    /**
     * Starts at 10 unless overwritten; the unit is not stated here.
     */
    public int closeKeyboardWaitTime = 10;

    /**
     * 是否开启Freecall反馈
     */
    public boolean freecallFeedbackEnabled;


    public String inviteMatchUrl;

    public String pollfishConfig;

    public int showDownloadOfferCount;
    /**
     * Kazoo配置信息
     */
    public String kazoolinkConfig;

    /**
     * KAZOOLINK 是否开启
     */
    public boolean kazoolinkEnabled;
    public String DynamicDomain;

    public String tapresearchConfig;

    public String dingCreditConfig;

    public boolean s3TransformEnabled;

    public String VPNCCList;

    public String videoOfferConfig;
    public String peanutlabConfig;
    /**
     * 邀请界面开启奖励功能开关
     */
    public String inviteInterfaceBonusSupport;

    public int videoOfferABT;

    public String flurryNativeConfig;

    public String flurryNativeConfigEx;

    public String gdtAppId;
    public String gdtPlacmentId;

    public String CallVPNTipConfig;

    public String FeelingLuckySecondChanceConfig;
    
    public String appCommonConfig;
    public String voicemailConfig;
    public String voicemailPrice;
    
    public String msgAutoDisplayConfig;

    /**
     * An int rather than a boolean, and not included in the toString output.
     */
    public int invitationCodeSupported;

    @Override
    public String toString() {
        // Starts with the base class's error code, reason, command tag, cookie and result, then
        // appends name = value pairs, each with a leading space.
        String strResult = super.toString();
        strResult += " versionCode = " + versionCode;        
        strResult += " lotterySetting = " + lotterySetting;
        // Log labels don't always match field names: lotterySettingConfig prints as
        // setting_config, and several fields, such as gaSampleRate, closeKeyboardWaitTime and
        // inviteMatchUrl, are not printed at all.
        strResult += " setting_config = " + lotterySettingConfig;
        strResult += " inviteAllFacebook = " + inviteAllFacebook;
        strResult += " inviteAllEmail = " + inviteAllEmail;
        strResult += " ringtoneHandleFlag = " + ringtoneHandleFlag;
        strResult += " voiceFrameSize = " + voiceFrameSize;
        strResult += " pstnVADDisabled = " + pstnVADDisabled;
        strResult += " pstnFECEnabled = " + pstnFECEnabled;
        strResult += " uploadContactData = " + uploadContactData;
        strResult += " callCtrlFlag = " + callCtrlFlag;
        strResult += " autoLaunchOfferEnabled = " + autoLaunchOfferEnabled;
        strResult += " autoLaunchOfferPercent = " + autoLaunchOfferPercent;
        strResult += " mediabrixEnabled = " + mediabrixEnabled;
        // Labels from here on also differ from some field names in letter case or form.
        strResult += " interstitialAdEnabled = " + interstitialADEnabled;
        strResult += " supersonicadsPercent = " + supersonicadsPercent;
        strResult += " freecallFeedbackEnable = " + freecallFeedbackEnabled;
        strResult += " portoutEnable = " + portoutEnable;
        strResult += " s3TransformEnabled = " + s3TransformEnabled;
        strResult += " kazoolinkEnabled = " + kazoolinkEnabled;
        strResult += " dingCreditConfig = " + dingCreditConfig;
        strResult += " VPNCCList = " + VPNCCList;
        strResult += " peanutlabConfig = " + peanutlabConfig;
        strResult += " tapresearchConfig = " + tapresearchConfig;
        strResult += " pollfishConfig = " + pollfishConfig;
        strResult += " facebookInreview = " + facebookInreview;
        strResult += " videoOfferABT = " + videoOfferABT;
        strResult += " appCommonConfig = " + appCommonConfig;
        strResult += " voicemailConfig = " + voicemailConfig;
        strResult += " voivemailPrice = " + voicemailPrice;
        strResult += " msgAutoDisplayConfig = " + msgAutoDisplayConfig;
        strResult += " CallVPNTipConfig = " + CallVPNTipConfig;
        strResult += " DynamicDomain = " + DynamicDomain;
        strResult += " FeelingLuckySecondChanceConfig = " + FeelingLuckySecondChanceConfig;
        // Null string fields appear as the text null.
        return strResult;
    }

}
