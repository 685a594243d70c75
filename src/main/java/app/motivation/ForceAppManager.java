/*
 * Resolves share and invite links from remotely held config and invite data, each with a fixed
 * fallback URL, and shows a bottom popup carrying the chosen link. It also reports an invite URL
 * to the server once and stores the result in preferences. Each show method passes a URL getter's
 * result into showPopupWindow, which builds the popup on the UI thread and keeps it in a shared
 * field so dismissPopup can close it. Static helpers keep a disconnect counter and flag in
 * preferences under suffixed keys.
 */
package app.motivation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import app.device2.ActivityUtil;
import app.dialog.ShareInvitePopup;
import app.callback.HttpCallback;
import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import app.device3.AppContext;
import app.common.ShareTypeMapper;
import me.elrania.app.vpn.utils.JsonUtils;
import app.util2.RequestUtils;
import analytics.tracker.EventTracker;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.bean.InviteDataItemBeans;
import zalvidex.bean.InviteResponseBeans;

/**
 * Process-wide singleton whose public fields hold mutable state; only creation is synchronized.
 */
public class ForceAppManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile ForceAppManager instance;
    public boolean enabled;
    /**
     * Gate for uploadInvite: any nonzero value blocks further uploads until setInviteRequestCount
     * lowers it back to 0.
     */
    public int inviteRequestCount = 0;
    public int shareType;
    /**
     * Holds the most recently created popup, which dismissPopup closes.
     */
    public ShareInvitePopup popupWindow = null;

    public static ForceAppManager getInstance() {
        if (instance == null) {
            synchronized (ForceAppManager.class) {
                if (instance == null) {
                    instance = new ForceAppManager();
                }
            }
        }
        return instance;
    }

    public void dismissPopup() {
        // Any exception while closing, for example from a window already gone, is swallowed.
        try {
            PopupWindow popup = this.popupWindow;
            if (popup != null && popup.isShowing()) {
                this.popupWindow.dismiss();
            }
        } catch (Exception e) {
            // Ignore exceptions when dismissing popup
        }
    }

    public int getShareType() {
        return shareType;
    }

    public String getForceShareUrl2() {
        try {
            // A missing config bean throws inside the try, so that case also falls through to the
            // fallback URL.
            if (!TextUtils.isEmpty(SkyAppInfo.getInstance().getConfigBean().getForceShareUrl())) {
                return SkyAppInfo.getInstance().getConfigBean().getForceShareUrl();
            }
        } catch (Exception e) {
        }
        return "https://play.google.com/store/apps/details?id=com.example.app";
    }

    public String getShareUrlByType(int shareType) {
        try {
            // The type is stored before the lookup, so getShareType reports the last requested
            // type even when no item matches.
            setShareType(shareType);
            if (SkyAppInfo.getInstance().getInviteData() != null
                    && SkyAppInfo.getInstance().getInviteData().getUrlList() != null
                    && SkyAppInfo.getInstance().getInviteData().getUrlList().size() > 0) {
                // The first item whose type matches wins; with item types [2, 3], a request for 3
                // returns the second URL and a request for 5 returns the fallback.
                for (InviteDataItemBeans inviteDataItem : SkyAppInfo.getInstance().getInviteData().getUrlList()) {
                    if (inviteDataItem.getType() == shareType) {
                        return inviteDataItem.getUrl();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "https://play.google.com/store/apps/details?id=com.example.app";
    }

    public String getTelChannelUrl() {
        try {
            if (!TextUtils.isEmpty(SkyAppInfo.getInstance().getConfigBean().getForceTelChannelUrl())) {
                return SkyAppInfo.getInstance().getConfigBean().getForceTelChannelUrl();
            }
        } catch (Exception e) {
        }
        return "https://t.me/example_channel";
    }

    public String getTelGroupUrl() {
        try {
            if (!TextUtils.isEmpty(SkyAppInfo.getInstance().getConfigBean().getForceTelGroupUrl())) {
                return SkyAppInfo.getInstance().getConfigBean().getForceTelGroupUrl();
            }
        } catch (Exception e) {
        }
        return "https://t.me/example_group";
    }

    public void uploadInvite(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The count is raised before the request is sent, so a second call made while the first is
        // still in flight is also rejected.
        if (inviteRequestCount != 0) return;
        inviteRequestCount++;
        AppPrefs.putString("invite_request_url", url);
        RequestUtils.sendInvite(url, new HttpCallback() {
            @Override
            public void onSuccess(Call call, String response, int id) {
                try {
                    DTLog.i("ForceAppManage", "inviteZalviDexUpload : " + response);
                    InviteResponseBeans responseBean = JsonUtils.parseObject(response, InviteResponseBeans.class);
                    // A result of 1 records success and logs an event, two specific error codes
                    // are also stored as true, and every other reply stores false; a parse failure
                    // leaves the stored state unchanged.
                    if (responseBean.getResult() == 1) {
                        AppPrefs.putBoolean("invite_request_state", true);
                        EventTracker.getInstance().trackEvent("InviteSuccess", "HomeFunctioClick_Share", ShareTypeMapper.toLabel(responseBean.getType()));
                    } else if (responseBean.getCode() == 60007 || responseBean.getCode() == 60128) {
                        AppPrefs.putBoolean("invite_request_state", true);
                    } else {
                        AppPrefs.putBoolean("invite_request_state", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure always stores false.
                AppPrefs.putBoolean("invite_request_state", false);
            }
        });
    }

    public void setInviteRequestCount(int inviteRequestCount) {
        this.inviteRequestCount = inviteRequestCount;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void showForceShare(Activity activity) {
        showPopupForUrl(activity, getForceShareUrl2());
    }

    public void showShareByType(Activity activity, int shareType2) {
        showPopupWindow(activity, getShareUrlByType(shareType2), false, shareType2);
    }

    public void showShareWithFlag(Activity activity, int shareType2, boolean share) {
        // The lookup uses shareType2, while the popup receives type 0 together with the given
        // share flag.
        showPopupWindow(activity, getShareUrlByType(shareType2), share, 0);
    }

    public void showPopupForUrl(Activity activity, String url) {
        showPopupWindow(activity, url, false, 0);
    }

    public void showPopupWindow(Activity activity, String url, boolean share, int shareType) {
        // Finishing activities are skipped, and the popup is built on the UI thread because its
        // views must be created there.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    ForceAppManager.this.popupWindow = new ShareInvitePopup(activity, url, share, shareType);
                    // 80 is Gravity.BOTTOM, so the popup sits at the bottom of the content view
                    // with no offset.
                    ForceAppManager.this.popupWindow.showAtLocation(v, 80, 0, 0);
                }
            });
        }
    }

    public static boolean isDisconnectRateFlagged() {
        // Each key is suffixed through ActivityUtil, so every suffix value keeps its own flag and
        // counter.
        return AppPrefs.getBoolean("dis_connect_vpn_rate" + ActivityUtil.getKeySuffix(AppContext.getContext()));
    }

    public static void incrementDisconnectCount() {
        String key = "dis_connect_vpn_nums" + ActivityUtil.getKeySuffix(AppContext.getContext());
        int cnt = AppPrefs.getInt(key);
        AppPrefs.putInt(key, cnt + 1);
    }

    public static void setDisconnectRateFlag() {
        AppPrefs.putBoolean("dis_connect_vpn_rate" + ActivityUtil.getKeySuffix(AppContext.getContext()), true);
    }

    public static boolean isDisconnectedTooOften() {
        String key1 = "dis_connect_vpn_nums" + ActivityUtil.getKeySuffix(AppContext.getContext());
        int disVpnSize = AppPrefs.getInt(key1);
        DTLog.i("getDisVpnSize", disVpnSize + "  key" + key1);
        // Two or more recorded disconnects count as too often: a count of 1 returns false and a
        // count of 2 returns true.
        return disVpnSize >= 2;
    }
}
