/*
 * Builds a two-switch screen in code, without an XML layout, bound to the TestAdConfig singleton.
 * Saved values are loaded first, each switch shows its current value, and every toggle writes the
 * new value and saves the whole config right away.
 */
package me.elrania.app.im.mvp.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import ad.testconfig.TestAdConfig;

/**
 * The console's "测试模式开关": test mode and black-list test mode of TestAdConfig, saved at once so
 * they hold after a restart.
 */
public class AdTestModeActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdTestModeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TestAdConfig config = TestAdConfig.getInstance();
        // Runs before the switches read their state, so they start from the loaded values.
        config.loadTestMode();

        TextViewSwitch testMode = new TextViewSwitch(this);
        testMode.setText("测试模式");
        // Test mode is read from a static field while black-list mode goes through a getter; both
        // reads come after loadTestMode.
        testMode.setChecked(TestAdConfig.testMode);
        testMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setTestMode(isChecked);
                // Because the save happens inside the listener, leaving the screen needs no extra
                // step to keep the change.
                config.saveConfig();
            }
        });
        root.addView(testMode);

        TextViewSwitch blackMode = new TextViewSwitch(this);
        blackMode.setText("黑名单测试模式");
        blackMode.setChecked(config.getTestBlackMode());
        blackMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setTestBlackMode(isChecked);
                config.saveConfig();
            }
        });
        root.addView(blackMode);
        setContentView(root);
    }
}
