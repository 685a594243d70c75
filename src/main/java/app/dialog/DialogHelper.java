/*
 * Static helpers that build, show and size modal prompts. Each show method creates a
 * TrackedDialog, inflates its own layout and wires button listeners. Those listeners dismiss the
 * dialog and then log an event, start an activity or call a manager. Each method then sets the
 * content view, shows the dialog and resizes its window, mostly to 85% of the display width
 * through adjustDialogWidth. No state is shared between calls: each dialog is captured only by its
 * own listeners. All show methods but showEvaluateGuideDialog return the dialog so the caller can
 * close it later.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import analytics.tracker.EventTracker;

import app.config.AppConstants;
import app.consent.DeviceActivationManager;
import app.device2.ActivityUtil;
import app.helper.IntentUtils;
import app.motivation.ForceAppManager;
import app.prefs.SkyInfoPrefs;
import app.res.Ids;
import app.res.LayoutIds;
import app.res.ResStyle;
import app.res.Strings;
import app.store.StoreLauncher;
import app.ui.TrackedDialog;

import com.belvono.app.widget.DTRatingBar;
import com.pellezo.vpn.app.ui.activity.ForceSupportActivity;

import me.elrania.app.im.log.DTLog;

public class DialogHelper {


    /**
     * Null-safe dismiss that does nothing when the dialog is already hidden, so a second tap or a
     * late callback after dismissal is harmless.
     */
    public static void dismissDialog(Dialog dialog){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Sizes a shown dialog to 85% of the default display width, centered, with wrap-content
     * height; on a 1080 px wide display the window becomes (int)(1080 * 0.85) = 918 px. Any
     * exception, such as a null window, is printed and the dialog keeps its style's size.
     */
    @SuppressWarnings("deprecation")
    public static void adjustDialogWidth(Context context,Dialog dialog){
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();
            d.getMetrics(dm);
            // getAttributes returns the window's own params object; onWindowAttributesChanged
            // hands the edited params back so the attached window is laid out again.
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (dm.widthPixels * 0.85);
            p.gravity = Gravity.CENTER;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(p);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The main button dismisses and then passes the context to showShareByType with type 2, so the
     * context must be an Activity or the cast throws. Both buttons log the channel-user value from
     * SkyInfoPrefs under their own event name.
     */
    public static Dialog showCountryShareDialog(final Context context) {
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_country_share_view, null);
        view.findViewById(Ids.tv_force_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                ForceAppManager.getInstance().showShareByType((Activity) context, 2);
                EventTracker.getInstance().logKeyedEvent("countryShareDialogClick","type",SkyInfoPrefs.getIsNormalChannelUser());
            }
        });
        view.findViewById(Ids.update_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().logKeyedEvent("countryShareDialogClose","type",SkyInfoPrefs.getIsNormalChannelUser());
                dismissDialog(dialog);
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Width is adjusted after show(), the same order used by every 85%-width dialog in this
        // class.
        adjustDialogWidth(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Logs the show event before the dialog is even built. The ok button asks
     * DeviceActivationManager to register the device again and the feedback button opens
     * ForceSupportActivity; both dismiss afterwards, so the dialog is still up while that call or
     * startActivity runs.
     */
    public static Dialog showActivationFailedDialog(final Context context){
        EventTracker.getInstance().logSimpleEvent("InitialSigInFailedPop");
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_activation_failed_view, null);
        view.findViewById(Ids.ok_view).setOnClickListener(v -> {
            EventTracker.getInstance().logSimpleEvent("InitialSigInFailedPopClickCs");
            DeviceActivationManager.getInstance().registerDevice();
            dialog.dismiss();
        });
        view.findViewById(Ids.feed_back_view).setOnClickListener(v -> {
            EventTracker.getInstance().logSimpleEvent("InitialSigInFailedPopRetry");
            Intent intent = new Intent(context, ForceSupportActivity.class);
            context.startActivity(intent);
            dialog.dismiss();
        });
        view.findViewById(Ids.update_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        adjustDialogWidth(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Three exits, each dismissing first: the main button returns to the main activity through
     * IntentUtils, feedback logs an event and opens ForceSupportActivity, and close only
     * dismisses.
     */
    public static Dialog showConnectFailedDialog(final Context context){
        EventTracker.getInstance().logSimpleEvent("ConnectionFailedPop");
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_connect_failed_view, null);
        view.findViewById(Ids.tv_force_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                IntentUtils.launchMainActivity(context);
            }
        });
        view.findViewById(Ids.feed_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                EventTracker.getInstance().logSimpleEvent("ConnectionFailedPopClickCS");
                Intent intent = new Intent(context, ForceSupportActivity.class);
                context.startActivity(intent);
            }
        });
        view.findViewById(Ids.update_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        dialog.setContentView(view);
        dialog.show();
        adjustDialogWidth(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Full-screen variant that uses the top-push style and, after show(), stretches the window to
     * MATCH_PARENT in both directions instead of the 85% rule. Share passes type 5 to
     * showShareByType and so also needs an Activity context.
     */
    public static Dialog showTopHeartDialog(final Context context){
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkyTopPushDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_top_heart_view, null);
        view.findViewById(Ids.share_friend_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                ForceAppManager.getInstance().showShareByType((Activity) context, 5);
            }
        });
        view.findViewById(Ids.update_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        dialog.setContentView(view);
        dialog.show();

        Window window = dialog.getWindow();
        // Without a window the dialog keeps its style's size; touch-outside cancel is not set here
        // and stays at the style's default.
        if(window != null){
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.onWindowAttributesChanged(layoutParams);
        }
        return dialog;
    }

    /**
     * Returns nothing, so callers cannot dismiss it themselves; showEvaluateAppDialog also opens
     * it for ratings of 3 or more. Rate now logs "review" and opens the store page for
     * AppConstants.appPackageName, not now logs "close", and the close icon logs nothing.
     */
    public static void showEvaluateGuideDialog(final Context context){
        //评价引导框
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View mEvaluateGuideView = LayoutInflater.from(context).inflate(LayoutIds.dialog_evaluate_guide_view, null);
        mEvaluateGuideView.findViewById(Ids.not_now_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                EventTracker.getInstance().logKeyedEvent("ReviewGuidePopClick","Result","close");
            }
        });
        mEvaluateGuideView.findViewById(Ids.rate_now_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                EventTracker.getInstance().logKeyedEvent("ReviewGuidePopClick","Result","review");
                StoreLauncher.openStore(AppConstants.appPackageName);
            }
        });
        mEvaluateGuideView.findViewById(Ids.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(mEvaluateGuideView);
        dialog.show();
        adjustDialogWidth(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Only type 1 selects force_dis_guide_view; any other value, such as 0 or 2, gets the b
     * variant. Guide opens the main activity. Outside taps do not cancel this dialog, but the back
     * key still can, since setCancelable is left untouched.
     */
    public static Dialog showConnectDisGuideDialog(final Context context, int type){
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_connect_dis_guide_view, null);
        TextView mContentView = (TextView) view.findViewById(Ids.content_view);
        if(type == 1) {
            mContentView.setText(context.getString(Strings.force_dis_guide_view));
        } else {
            mContentView.setText(context.getString(Strings.force_dis_guide_b_view));
        }
        view.findViewById(Ids.guide_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                IntentUtils.launchMainActivity(context);
            }
        });
        view.findViewById(Ids.update_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
        adjustDialogWidth(context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same flow as showConnectDisGuideDialog, but with a fixed location layout and outside-tap
     * cancel enabled.
     */
    @Deprecated
    public static  Dialog showConnectDisLocationGuideDialog(final Context context){
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_connect_dis_location_guide_view, null);
        view.findViewById(Ids.guide_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                IntentUtils.launchMainActivity(context);
            }
        });
        view.findViewById(Ids.update_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
        adjustDialogWidth(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * setDisconnectRateFlag runs before anything is shown, so the flag is set even if the user
     * closes the dialog without rating. A star change closes the dialog and routes by score: 3 or
     * more opens showEvaluateGuideDialog and anything lower opens ForceSupportActivity, so 3.0
     * leads to the review prompt and 2.5 to support.
     */
    public static Dialog showEvaluateAppDialog(final Context context){
        ForceAppManager.setDisconnectRateFlag();
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_evaluate_app_view, null);
        DTRatingBar mRatingBar1 = view.findViewById(Ids.vpn_ratingBar);
        mRatingBar1.setStarChangeLister(new DTRatingBar.StarChangeListener() {
            @Override
            public void onStarChange(Float count) {
                DTLog.i("ratingbar", "click index:" + count);
                // The click event is logged only while the dialog is still showing, so later star
                // changes do not log it again, though the routing below still runs each time.
                if(dialog != null && dialog.isShowing()){
                    EventTracker.getInstance().logSimpleEvent("ConnectionQualityPopClick");
                    dialog.dismiss();
                }

                if(count >= 3){
                    showEvaluateGuideDialog(context);
                }else {
                    Intent intent = new Intent(context, ForceSupportActivity.class);
                    context.startActivity(intent);
                }
                // The score is logged through String.valueOf, so four stars is recorded as "4.0".
                EventTracker.getInstance().logKeyedEvent("QualityFeedback","Result",String.valueOf(count));

            }
        });

        view.findViewById(Ids.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // The show event is logged after show() returns, unlike the activation and connect-failure
        // dialogs, which log on entry.
        EventTracker.getInstance().logSimpleEvent("ConnectionQualityPopShow");
        adjustDialogWidth(context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Blocking dialog: outside taps and the back key are both disabled, so the ok button, which
     * dismisses and calls ActivityUtil.restartApp, is the only way out.
     */
    public static Dialog showUseLimitDialog(final Context context){
        final Dialog dialog = new TrackedDialog(context, ResStyle.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_use_limit_view, null);
        view.findViewById(Ids.ok_view).setOnClickListener(v -> {
            dialog.dismiss();
            ActivityUtil.restartApp();
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        adjustDialogWidth(context, dialog);
        return dialog;
    }
}
