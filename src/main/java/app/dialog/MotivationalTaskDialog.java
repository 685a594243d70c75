/*
 * Configurable reward-task dialog. The Builder collects texts, icons, a confirm flag and a
 * listener and copies them into the dialog's public fields. onCreate inflates the layout and
 * initViews applies those fields only once, so changing a field after the first show does not
 * refresh the views. onStart sizes the window to 85% of the display width each time the dialog
 * starts. The confirm area dismisses the dialog and then calls ClickListener.onConfirm.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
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

public class MotivationalTaskDialog extends TrackedDialog implements View.OnClickListener {

    public String hintText;

    public Integer confirmIcon;

    public String confirmText;

    public String titleText;

    public boolean confirmEnabled;

    public ClickListener clickListener;

    public boolean hideCloseIcon;

    public Context context;

    public Integer topIcon;

    public String rewardText;

    public TextView titleView;

    public TextView rewardView;

    public LinearLayout confirmLayout;

    public TextView confirmView;

    public ImageView confirmIconView;

    public ImageView closeView;

    public ImageView topIconView;

    public View bottomTaskView;

    public TextView hintView;

    public MotivationalTaskDialog(Context context) {
        super(context, ResStyle.SkytipDialogStyle);
        this.context = context;
    }

    /**
     * Binds views and applies the fields. Null or empty strings and null icon resources leave the
     * layout's own content in place. Title and hint are parsed as HTML, while reward and confirm
     * text are set as plain text.
     */
    public final void initViews() {
        titleView = findViewById(Ids.tv_title);
        confirmLayout = findViewById(Ids.ll_confirm);
        confirmView = findViewById(Ids.tv_confirm);
        confirmIconView = findViewById(Ids.iv_confirm_icon);
        hintView = findViewById(Ids.tv_hint);
        rewardView = findViewById(Ids.tv_reward_value);
        closeView = findViewById(Ids.iv_close);
        topIconView = findViewById(Ids.top_iv_view);
        bottomTaskView = findViewById(Ids.bottom_task_view);

        closeView.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(Html.fromHtml(titleText));
        }
        if (!TextUtils.isEmpty(rewardText)) {
            rewardView.setText(rewardText);
        }

        // Hint and bottom task view are mutually exclusive: a non-empty hint shows the hint and
        // hides the task view, and an empty or null hint does the reverse.
        if (!TextUtils.isEmpty(hintText)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(Html.fromHtml(hintText));
            bottomTaskView.setVisibility(View.GONE);
        }else {
            hintView.setVisibility(View.GONE);
            bottomTaskView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }

        if (confirmIcon != null) {
            confirmIconView.setImageResource(confirmIcon);
        }

        if (topIcon != null) {
            topIconView.setImageResource(topIcon);
        }

        // A disabled confirm area takes no clicks and is drawn at half alpha; when enabled it is
        // fully opaque.
        confirmLayout.setEnabled(confirmEnabled);
        confirmLayout.setAlpha(confirmEnabled ? 1 : 0.5f);

        // The close icon stays visible unless hideCloseIcon is true; with it hidden and outside
        // taps off, confirm and the back key remain as exits.
        if (hideCloseIcon) {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm dismisses before onConfirm runs, so the dialog is already gone inside the listener;
     * the close icon dismisses without notifying it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.iv_close) {
            dismiss();
        } else if (v.getId() == Ids.ll_confirm) {
            dismiss();
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        }
    }

    /**
     * initViews has to follow setContentView, because its findViewById calls need the inflated
     * layout; outside taps are set not to cancel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_motivational_task_main);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Runs on each show: 85% of the display width, centered, wrap-content height, so a 720 px
     * display gives 612 px. With no window it returns without resizing, and exceptions are printed
     * and ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();
            d.getMetrics(dm);
            Window window = getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = (int) (dm.widthPixels * 0.85);
            p.gravity = Gravity.CENTER;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ClickListener {
        void onConfirm();
    }


    /**
     * The constructor sets confirmEnabled to true. topIcon and hideCloseIcon have no with-method,
     * so they stay null and false unless their public fields are assigned directly. Each build()
     * creates a new dialog that shares the same listener and string references.
     */
    public static final class Builder {
        public Context context;

        public Integer topIcon;
        public String titleText;
        public String rewardText;
        public String confirmText;
        public Integer confirmIcon;
        public String hintText;
        public boolean confirmEnabled;
        public MotivationalTaskDialog.ClickListener clickListener;
        public boolean hideCloseIcon;

        public Builder(Context context) {
            this.context = context;
            confirmEnabled = true;
        }

        public Builder withConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder withConfirmEnabled(boolean confirmEnabled) {
            this.confirmEnabled = confirmEnabled;
            return this;
        }

        /**
         * The icon is boxed on assignment, so once set it is never null and initViews always
         * applies it.
         */
        public Builder withConfirmIcon(int confirmIcon) {
            this.confirmIcon = confirmIcon;
            return this;
        }

        public Builder withHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder withClickListener(MotivationalTaskDialog.ClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder withRewardText(String rewardText) {
            this.rewardText = rewardText;
            return this;
        }

        public Builder withTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public MotivationalTaskDialog build() {
            MotivationalTaskDialog dialog = new MotivationalTaskDialog(context);
            dialog.titleText = titleText;
            dialog.rewardText = rewardText;
            dialog.confirmText = confirmText;
            dialog.confirmIcon = confirmIcon;
            dialog.confirmEnabled = confirmEnabled;
            dialog.hintText = hintText;
            dialog.hideCloseIcon = hideCloseIcon;
            dialog.clickListener = clickListener;
            dialog.topIcon = topIcon;
            return dialog;
        }
    }
}
