/*
 * Plain-text editor for one of the two config JSON strings, chosen by the "flag" extra as in the
 * viewer screen: 1 or a missing extra picks the app config, and any other value picks the ad
 * config. The back button writes the edited text into the chosen config, persists both config
 * objects, then closes.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.session.AppConfig;
import app.ui.layout.Layouts;
import app.ui.layout.ViewIds;

import me.elrania.app.im.ad.AdConfig;

public class TestEditAdConfigActivity extends Activity {

    public EditText configEdit;
    public int flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_test_edit_config);

        configEdit = (EditText) findViewById(ViewIds.edit_config);
        flag = getIntent().getIntExtra("flag", 1);
        LinearLayout buttonBack = (LinearLayout) findViewById(ViewIds.config_activity_button_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is stored as typed with no JSON check. The viewer screen checks it when it
                // resumes and shows a toast if it is malformed.
                if (flag == 1) {
                    AppConfig.getInstance().setAppCommonConfigJson(configEdit.getText().toString());
                } else {
                    AdConfig.getInstance().setCommonConfig(configEdit.getText().toString());
                }
                // Both stores are saved whatever the flag is. This comes after the setter so the
                // new text is included.
                AppConfig.getInstance().saveConfig();
                AdConfig.getInstance().saveToPreferences();
                finish();
            }
        });

        // Fills the editor from the same source the back button writes to, so unchanged text is
        // saved back as it was.
        if (flag == 1) {
            configEdit.setText(AppConfig.getInstance().getAppCommonConfigJson());
        } else {
            configEdit.setText(AdConfig.getInstance().getCommonConfigString());
        }
    }

    public static void start(Activity activity, int flag) {
        Intent intent = new Intent(activity, TestEditAdConfigActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }
}
