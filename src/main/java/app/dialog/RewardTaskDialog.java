/*
 * Shows a centered reward dialog with a title, reward text, an optional hint and a confirm button
 * that can be disabled. A Builder collects the settings and copies them into a new dialog.
 * onCreate then inflates the layout and bindViews applies the settings once, so fields changed
 * after the dialog is first created are not shown. onStart sizes the window to the screen width
 * each time the dialog starts, and a click on the close icon or the confirm area dismisses it,
 * with only confirm also notifying the listener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.Ids;
import app.res.LayoutIds;
import app.res.ResStyle;

import app.ui.TrackedDialog;

public class RewardTaskDialog extends TrackedDialog implements View.OnClickListener {
    /**
     * Called after the dialog has dismissed itself on a confirm click.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Kept so onStart can look up the window service when sizing the dialog.
     */
    public Context context;
    public TextView titleView;
    public TextView confirmView;
    public TextView hintView;
    public TextView rewardView;
    public LinearLayout confirmLayout;
    public ImageView confirmIcon;
    public ImageView closeIcon;
    public ImageView topIcon;
    public View bottomTaskView;
    public String title;
    public String reward;
    public String confirmText;
    public Integer iconRes;
    /**
     * A dialog made with the constructor alone has this false, so its confirm area starts
     * disabled; the Builder defaults it to true.
     */
    public boolean confirmEnabled;
    public String hint;
    public boolean hideClose;
    public OnConfirmListener listener;
    public Integer topIconRes;

    /**
     * Runs from onCreate after setContentView, so every findViewById resolves against the reward
     * layout. Empty or null text fields leave the layout's own text in place, and null icon
     * resources leave its default images.
     */
    public final void bindViews() {
        this.titleView = this.findViewById(Ids.tv_title);
        this.confirmLayout = this.findViewById(Ids.ll_confirm);
        this.confirmView = this.findViewById(Ids.tv_confirm);
        this.confirmIcon = this.findViewById(Ids.iv_confirm_icon);
        this.hintView = this.findViewById(Ids.tv_hint);
        this.rewardView = this.findViewById(Ids.tv_reward_value);
        this.closeIcon = this.findViewById(Ids.iv_close);
        this.topIcon = this.findViewById(Ids.top_iv_view);
        this.bottomTaskView = this.findViewById(Ids.bottom_task_view);
        this.closeIcon.setOnClickListener(this);
        this.confirmLayout.setOnClickListener(this);
        CharSequence temp;
        // Title and hint go through Html.fromHtml, so they may carry markup; reward and confirm
        // text are set as plain strings.
        if (!TextUtils.isEmpty(this.title)) {
            temp = Html.fromHtml(this.title);
            this.titleView.setText(temp);
        }

        if (!TextUtils.isEmpty(this.reward)) {
            this.rewardView.setText(this.reward);
        }

        // The hint and the bottom task view exclude each other: a non-empty hint is shown and the
        // task view hidden, otherwise the task view is shown instead.
        if (!TextUtils.isEmpty(this.hint)) {
            this.hintView.setVisibility(View.VISIBLE);
            temp = Html.fromHtml(this.hint);
            this.hintView.setText(temp);
            this.bottomTaskView.setVisibility(View.GONE);
        } else {
            this.hintView.setVisibility(View.GONE);
            this.bottomTaskView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(this.confirmText)) {
            this.confirmView.setText(this.confirmText);
        }

        if (this.iconRes != null) {
            this.confirmIcon.setImageResource(this.iconRes);
        }

        if (this.topIconRes != null) {
            this.topIcon.setImageResource(this.topIconRes);
        }

        // A disabled confirm area ignores clicks, so the listener cannot fire, and it is drawn at
        // half opacity.
        this.confirmLayout.setEnabled(this.confirmEnabled);
        this.confirmLayout.setAlpha(this.confirmEnabled ? 1.0F : 0.5F);
        // This only hides the icon; when hideClose is false, the icon keeps the visibility the
        // layout gives it.
        if (this.hideClose) {
            this.closeIcon.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        // Both branches dismiss first, so the listener runs after the dialog has started closing.
        if (v.getId() == Ids.iv_close) {
            this.dismiss();
        } else if (v.getId() == Ids.ll_confirm) {
            this.dismiss();
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.dialog_motivational_task_reward_main);
        // Touches outside the window do not close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.bindViews();
    }

    public void onStart() {
        super.onStart();

        // Any failure while measuring or resizing is printed, and the window keeps its default
        // size.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = this.getWindow();
            if (dialogWindow == null) {
                return;
            }

            // Centered, 85% of the screen width, height wraps the content.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // For example, a screen 1080 pixels wide gives (int)(1080 * 0.85) = 918 pixels.
            lp.width = (int)((double)dm.widthPixels * 0.85);
            lp.gravity = 17;
            lp.height = -2;
            // Reports the changed attributes so the window is laid out with the new size and
            // gravity.
            this.onWindowAttributesChanged(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RewardTaskDialog(Context context) {
        super(context, ResStyle.SkytipDialogStyle);
        this.context = context;
    }

    /**
     * Every field starts null or false except confirmEnabled, which starts true; values left unset
     * keep the layout's defaults.
     */
    public static final class Builder {
        public Context context;
        public String title;
        public String reward;
        public String confirmText;
        public Integer iconRes;
        public boolean confirmEnabled = true;
        public String hint;
        public OnConfirmListener listener;
        public boolean hideClose;

        public Integer topIconRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setReward(String reward) {
            this.reward = reward;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * Stored as an Integer, so an icon that was never set stays null and bindViews can tell it
         * apart.
         */
        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHideClose(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public Builder setTopIconRes(int topIconRes) {
            this.topIconRes = topIconRes;
            return this;
        }

        /**
         * Each call creates a new dialog holding the builder's current values; nothing is shown
         * until the caller shows it.
         */
        public RewardTaskDialog build() {
            RewardTaskDialog dialog = new RewardTaskDialog(this.context);
            dialog.title = this.title;
            dialog.reward = this.reward;
            dialog.confirmText = this.confirmText;
            dialog.iconRes = this.iconRes;
            dialog.confirmEnabled = this.confirmEnabled;
            dialog.hint = this.hint;
            dialog.hideClose = this.hideClose;
            dialog.listener = this.listener;
            dialog.topIconRes = this.topIconRes;
            return dialog;
        }
    }
}
