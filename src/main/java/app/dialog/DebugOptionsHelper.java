/*
 * Fills a spinner with fixed labels and, when the user picks one, opens the matching dialog so
 * each dialog can be shown on demand. init stores the activity and spinner, then runs fillOptions
 * before setupSpinner, because the adapter is built over the options list. A selection goes from
 * OptionSelectedListener, which maps the chosen position back to its label, into handleOption,
 * which compares that label against each branch in turn. Some branches use the stored activity and
 * others the current activity reported by AppContext.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.dialog2.ZoneAssist;

import app.info.SkyAppInfo;

import app.motivation.MotivationalTaskManager;

import app.referrer.upgrade.UpgradeDialogManager;

import app.res.LayoutIds;

import app.ui.callback.CompletionListener;

import app.util2.DialogUtils;

import app.device3.AppContext;

import com.pellezo.vpn.app.ui.view.IForceMainView;

import zalvidex.bean.BossPushInfo;

import java.util.ArrayList;

// Test spinner whose entries open the matching dialog when selected.
public class DebugOptionsHelper {
    /**
     * Set by init. handleOption passes it to most dialog calls, so init must run before any
     * selection.
     */
    public Activity activity = null;
    public Spinner spinner = null;
    /**
     * Spinner positions index straight into this list, so its order must match what the adapter
     * shows.
     */
    public final ArrayList<String> options = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    /**
     * A second call appends all sixteen labels again, so each would then appear twice in the
     * spinner.
     */
    public void init(Activity activity, IForceMainView mainView, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
        this.fillOptions();
        this.setupSpinner();
    }

    public final void fillOptions() {
        // The empty first entry is position 0 and no branch in handleOption matches it, so the
        // initial selection opens no dialog.
        this.options.add("");
        this.options.add("App评价");
        this.options.add("App评价再次确认");
        this.options.add("服务受限");
        this.options.add("点赞");
        this.options.add("连接失败");
        this.options.add("激活失败");
        this.options.add("更新");
        this.options.add("奖励到账无任务");
        this.options.add("奖励到账有任务");
        this.options.add("主动激励视频");
        this.options.add("主动分享");
        this.options.add("幸运激励");
        this.options.add("任务生成中");
        this.options.add("消费点1");
        this.options.add("消费点2第二个弹框");
    }

    public final void setupSpinner() {
        // Items are drawn with the app's test_spinner_item layout, and the drop-down rows use the
        // platform's stock layout.
        this.adapter = new ArrayAdapter<String>(this.activity, LayoutIds.test_spinner_item, this.options);
        this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(this.adapter);
        // Index 0 is selected before the listener is attached, which leaves the spinner on the
        // blank entry.
        this.spinner.setSelection(0, true);
        this.spinner.setOnItemSelectedListener(new OptionSelectedListener());
        this.spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Labels are tested in order and the first matching branch wins; a label that matches none
     * does nothing. equalsIgnoreCase only differs from equals for labels that contain Latin
     * letters.
     */
    public final void handleOption(String option) {
        if (option.equals("App评价")) {
            DialogHelper.showEvaluateAppDialog(this.activity);
        } else if (option.equalsIgnoreCase("App评价再次确认")) {
            DialogHelper.showEvaluateGuideDialog(this.activity);
        } else if (option.equals("点赞")) {
            DialogHelper.showTopHeartDialog(this.activity);
        } else if (option.equals("BossPush")) {
            new BossPushInfo();
        } else if (option.equals("服务受限")) {
            SkyAppInfo.getInstance().getListener().showServiceLimitedDialog(this.activity, true);
        } else if (option.equals("连接失败")) {
            SkyAppInfo.getInstance().getListener().showConnectFailedDialog(this.activity);
        } else if (option.equals("激活失败")) {
            SkyAppInfo.getInstance().getListener().showActivateFailedDialog(this.activity);
        } else if (option.equals("更新")) {
            // Loading the config and showing the dialog share one try block, so a failure while
            // loading skips the dialog and only prints the stack trace.
            try {
                UpgradeDialogManager.getInstance().loadUpgradeConfig();
                UpgradeDialogManager.getInstance().showUpgradeDialog(this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (option.equalsIgnoreCase("disGuideFirst")) {
            DialogHelper.showConnectDisGuideDialog(this.activity, ZoneAssist.getType2());
        } else if (option.equalsIgnoreCase("DisLocation")) {
            DialogHelper.showConnectDisLocationGuideDialog(this.activity);
        } else if (option.equalsIgnoreCase("任务生成中")) {
            // Each motivational-task branch registers the activity reported by AppContext, not the
            // stored field, before asking the manager to show its dialog.
            MotivationalTaskManager.getInstance().register(AppContext.getCurrentActivity());
            MotivationalTaskManager.getInstance().showLoadingDialog();
        } else if (option.equalsIgnoreCase("奖励到账无任务")) {
            MotivationalTaskManager.getInstance().register(AppContext.getCurrentActivity());
            MotivationalTaskManager.getInstance().showNoPlanDialog();
        } else if (option.equalsIgnoreCase("奖励到账有任务")) {
            MotivationalTaskManager.getInstance().register(AppContext.getCurrentActivity());
            // Passes the fixed sample arguments 1 and true to the success dialog.
            MotivationalTaskManager.getInstance().showSuccessDialog(1, true);
        } else if (option.equalsIgnoreCase("主动激励视频")) {
            MotivationalTaskManager.getInstance().register(AppContext.getCurrentActivity());
            MotivationalTaskManager.getInstance().showVideoDialog();
        } else if (option.equalsIgnoreCase("主动分享")) {
            MotivationalTaskManager.getInstance().register(AppContext.getCurrentActivity());
            MotivationalTaskManager.getInstance().showShareDialog();
        } else if (option.equalsIgnoreCase("幸运激励")) {
            MotivationalTaskManager.getInstance().register(AppContext.getCurrentActivity());
            MotivationalTaskManager.getInstance().showLuckyDialog();
        } else if (option.equalsIgnoreCase("消费点1")) {
            // The completion callback is empty, so finishing this dialog triggers nothing further
            // here.
            DialogUtils.showFirstSubscribeDialog(AppContext.getCurrentActivity(), new CompletionListener() {
                public void onComplete() {
                }
            });
        } else if (option.equalsIgnoreCase("消费点2第二个弹框")) {
            DialogUtils.showSecondSubscribeDialog(AppContext.getCurrentActivity(), new CompletionListener() {
                public void onComplete() {
                }
            });
        }

    }

    public class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the adapter showing exactly the options list in the same order, since
            // position indexes it directly.
            DebugOptionsHelper.this.handleOption(DebugOptionsHelper.this.options.get(position));
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
