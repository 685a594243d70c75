/*
 * Presents a bottom popup with a four-column grid of share targets, builds a tracked link for the
 * chosen target and hands it to that app, the system share sheet or the clipboard. Showing it dims
 * the host activity window and posts an IntHolder(1) event. Dismissing restores the brightness,
 * reports the close, may post a startBanner event and posts IntHolder(0) 300 ms later. shareType
 * decides the reported category and how ForceAppManager and MotivationalTaskManager learn of a
 * share, with types 5 and 6 handled specially. The context passed in must be an Activity, because
 * its window is the one dimmed.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ShareTypeMapper;
import app.device2.ToastUtil;

import app.res.Ids;
import app.res.LayoutIds;
import app.res.ResStyle;
import app.res.Strings;

import app.callback.IntHolder;

import app.motivation.ForceAppManager;
import app.motivation.MotivationalTaskManager;

import app.util2.AppUtils;

import app.adapter.ShareAdapter;

import app.device3.AppContext;
import app.device3.CountryHolder;

import de.greenrobot.event.EventBus;

import me.elrania.app.im.log.DTLog;

public class ShareInvitePopup extends PopupWindow {
    public Context context;
    public ValueAnimator alphaAnimator;
    public int shareType;
    public boolean showBanner;
    /**
     * The host activity's window, whose alpha animateAlpha changes, rather than the popup's own
     * window.
     */
    public final Window window;


    /**
     * The toast is shown before the copy, and even when no clipboard service is returned.
     */
    public void copyToClipboard(String url) {
        ToastUtil.show(AppContext.getAppContext().getString(Strings.force_link_copy_content));
        ClipboardManager manager = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", url);
        if (manager != null) {
            manager.setPrimaryClip(mClipData);
            // Reads the copied text back; the result is not used.
            mClipData.getItemAt(0).getText().toString();
        }
    }

    /**
     * Cancels any running fade so two animators never change the window alpha at once. Showing
     * fades from 1.0 to 0.6 over 200 ms and hiding from 0.6 to 1.0. Each fade starts at its fixed
     * start value, not at the current alpha, so a fade that was cut short jumps before it
     * continues.
     */
    public final void animateAlpha(final boolean show){
        if(alphaAnimator != null && alphaAnimator.isRunning()){
            alphaAnimator.cancel();
        }
        alphaAnimator = ValueAnimator.ofFloat(show ? 1.0f : 0.6f, show ? 0.6f : 1.0f);
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = alpha;
                window.setAttributes(lp);
            }
        });
        alphaAnimator.start();
    }


    /**
     * Called by the cancel view and by each share item click.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.animateAlpha(false);
        if (this.showBanner) {
            EventBus.getDefault().post("startBanner");
        }
        // The close is reported on every dismiss, including after the cancel view has reported its
        // own click.
        CountryHolder.reportShareControlsClose(ShareTypeMapper.map(this.shareType));
        // This event pairs with the IntHolder(1) posted on show and is delayed 300 ms, which is
        // longer than the 200 ms fade.
        AppContext.postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new IntHolder(0));
            }
        }, 300L);
    }

    /**
     * Wires up the cancel view and the share grid. The item listener captures url and rewrites it
     * for each target when an item is tapped. The grid is reported as shown here, during
     * construction, not when the popup is displayed.
     */
    public final void initShareList(View contentView, final String url) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(Ids.sky_share_recycler);
        contentView.findViewById(Ids.cancle_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CountryHolder.reportShareControlsSlick(ShareTypeMapper.map(ShareInvitePopup.this.shareType));
                ShareInvitePopup.this.dismiss();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(ShareInvitePopup.this.context, 4));
        final ShareAdapter shareAdapter = new ShareAdapter(ShareInvitePopup.this.context);
        shareAdapter.setShareItemListener(new ShareAdapter.ShareItemListener() {
            @Override
            public void onShareItemClick(String packageName, String activityName, int index, String name) {
                // Dismisses before building the link, so the dim is lifted and the close is
                // reported even when the target app turns out to be missing.
                ShareInvitePopup.this.dismiss();
                CountryHolder.reportShareControlsSelect(name);
                String shareUrl = "";
                String assistUrl = "https://play.google.com/store/apps/details?id=free.vpn.unblock.proxy.vpnforce&referrer=utm_source=";
                // For example, url = prefix + "abc" with name "X" gives
                // ...referrer=utm_source%3Dabc%26utm_medium%3DX, whose referrer decodes to
                // utm_source=abc&utm_medium=X.
                if (url.contains(assistUrl)) {
                    // Keep the referrer value and re-encode it with the chosen channel as utm_medium.
                    String keyContent = url.substring(assistUrl.length());
                    DTLog.i("ForceShareInvitePop", "keyContent" + keyContent);
                    shareUrl = "https://play.google.com/store/apps/details?id=free.vpn.unblock.proxy.vpnforce&referrer=utm_source%3D"
                            + keyContent + "%26utm_medium%3D" + name;
                    shareUrl = ShareInvitePopup.this.context.getString(Strings.force_share_content_view, shareUrl);
                } else {
                    // Other links keep their path and get c set to the channel name, t set to
                    // ForceAppManager's share type, os and metaRep4 appended as encoded query
                    // parameters.
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    builder.appendQueryParameter("c", name);
                    builder.appendQueryParameter("t", String.valueOf(ForceAppManager.getInstance().getShareType()));
                    builder.appendQueryParameter("os", "Android");
                    builder.appendQueryParameter("metaRep4", "VPNForce");
                    shareUrl = ShareInvitePopup.this.context.getString(Strings.force_share_content_view, new Object[]{builder.toString()});
                }
                // enabled is cleared for every choice and set back to true only when shareType is
                // 5 and the link goes to the system sheet or to an installed app; the copy-link
                // and missing-app paths leave it false.
                ForceAppManager.getInstance().enabled = false;
                // packageName holds the labels "More" and "Copy link" for the system-sheet and
                // clipboard entries, and a real package name for the others.
                if (TextUtils.equals("More", packageName)) {
                    if (ShareInvitePopup.this.shareType == 5) {
                        ForceAppManager.getInstance().enabled = true;
                    }
                    if (ShareInvitePopup.this.shareType == 6) {
                        // For type 6 the share start is reported on the system-sheet, copy-link
                        // and installed-app paths, but not when the app is missing.
                        MotivationalTaskManager.onShareStarted(packageName);
                    }
                    ShareTypeMapper.shareBySystem(ShareInvitePopup.this.context, ShareInvitePopup.this.context.getString(Strings.app_name), shareUrl);
                } else if (TextUtils.equals("Copy link", packageName)) {
                    ShareInvitePopup.this.copyToClipboard(shareUrl);
                    if (ShareInvitePopup.this.shareType == 6) {
                        MotivationalTaskManager.onShareStarted(packageName);
                    }
                } else if (AppUtils.isAppInstalled(ShareInvitePopup.this.context, packageName)) {
                    // The link is copied before it is handed to the app, so it also lands on the
                    // clipboard and the copy toast is shown.
                    ShareInvitePopup.this.copyToClipboard(shareUrl);
                    ShareTypeMapper.shareToApp(ShareInvitePopup.this.context, packageName, shareUrl, activityName);
                    if (ShareInvitePopup.this.shareType == 5) {
                        ForceAppManager.getInstance().enabled = true;
                    }
                    if (ShareInvitePopup.this.shareType == 6) {
                        MotivationalTaskManager.onShareStarted(packageName);
                    }
                } else {
                    ToastUtil.show(ShareInvitePopup.this.context.getString(Strings.force_not_app_toast_content));
                }
            }
        });
        recyclerView.setAdapter(shareAdapter);
        CountryHolder.reportShareControlsShow(ShareTypeMapper.map(this.shareType));
    }

    /**
     * Dims the activity and posts IntHolder(1) after the popup is placed; PopupWindow's other show
     * methods, such as showAsDropDown, do neither here.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        this.animateAlpha(true);
        EventBus.getDefault().post(new IntHolder(1));
    }

    public ShareInvitePopup(Context context, String url, boolean showBan, int type) {
        super(context);
        this.context = context;
        this.showBanner = showBan;
        this.shareType = type;
        // Throws ClassCastException if context is not an Activity.
        this.window = ((Activity)context).getWindow();
        View contentView = LayoutInflater.from(this.context).inflate(LayoutIds.force_vpn_share_view, null);
        // 0 is an unspecified MeasureSpec, so the view is measured at its natural size before it
        // is set as content.
        contentView.measure(0, 0);
        setContentView(contentView);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, which gives a full-width popup as tall as its
        // content.
        setWidth(-1);
        setHeight(-2);
        setAnimationStyle(ResStyle.sky_bottom_pop);
        // An empty ColorDrawable gives a transparent background. Together with the focusable and
        // outside-touchable settings, it lets touches outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        this.initShareList(contentView, url);
    }

}
