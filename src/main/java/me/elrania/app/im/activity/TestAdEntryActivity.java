/*
 * Test screen that toggles four ad test-mode flags and edits a test id. onCreate loads each value
 * from its store, and the values are written back only when the back button in the layout is
 * pressed. The switch states go to the TestAdConfig singleton and are persisted with one
 * saveConfig call, while the test id is stored separately in AdReportStore.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ad.testconfig.TestAdConfig;
import app.device2.AdReportStore;
import app.ui.layout.Layouts;
import app.ui.layout.ViewIds;

import me.elrania.app.im.mvp.test.TextViewSwitch;

public class TestAdEntryActivity extends Activity {

    public TextViewSwitch videoOfferSwitch, newOneSwitch, newTwoSwitch, fbSwitch;
    public EditText fbTestIdEdit;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TestAdEntryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_ad_entry_layout);
        videoOfferSwitch = (TextViewSwitch) findViewById(ViewIds.switch_video_offer_test_mode);
        newOneSwitch = (TextViewSwitch) findViewById(ViewIds.switch_new_one_test_mode);
        newTwoSwitch = (TextViewSwitch) findViewById(ViewIds.switch_new_two_test_mode);
        fbSwitch = (TextViewSwitch) findViewById(ViewIds.switch_fb_test_mode);
        fbTestIdEdit = (EditText) findViewById(ViewIds.edit_fb_test_id);
        // Each switch starts from the current singleton value, so leaving without changes writes
        // the same values back.
        videoOfferSwitch.setChecked(TestAdConfig.getInstance().getVideoOffer());
        newOneSwitch.setChecked(TestAdConfig.getInstance().getNewOne());
        newTwoSwitch.setChecked(TestAdConfig.getInstance().getNewTwo());
        fbSwitch.setChecked(TestAdConfig.getInstance().getFbTestMode());
        fbTestIdEdit.setText(AdReportStore.getFbTestId());

        LinearLayout buttonBack = (LinearLayout) findViewById(ViewIds.config_activity_button_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules closing, so the writes below still run on this click.
                // Leaving by the system back key skips them, because this listener is the only
                // place the values are stored.
                finish();
                TestAdConfig.getInstance().setVideoOffer(videoOfferSwitch.isChecked());
                TestAdConfig.getInstance().setNewOne(newOneSwitch.isChecked());
                TestAdConfig.getInstance().setNewTwo(newTwoSwitch.isChecked());
                TestAdConfig.getInstance().setFbTestMode(fbSwitch.isChecked());
                // Called after all four setters so the saved config holds the new switch states.
                TestAdConfig.getInstance().saveConfig();
                // With the FB switch off, the edited id is dropped and the stored id stays as it
                // was.
                if (fbSwitch.isChecked()) {
                    AdReportStore.saveFbTestId(fbTestIdEdit.getText().toString());
                }
            }
        });
    }
}
