/*
 * Shows a static screen. onCreate inflates the layout, fills the version line from AppInfoUtils
 * and makes the back arrow close the activity.
 */
package com.pellezo.vpn.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.vpn.R;

import app.util2.AppInfoUtils;
import zalvidex.base.DTActivity;

/**
 * "About" of the side drawer: the app's name and version, and a back arrow.
 */
public class ForceAboutActivity extends DTActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below; the version string fills the
        // placeholder in force_about_version.
        setContentView(R.layout.activity_force_about);
        ((TextView) findViewById(R.id.about_version_view)).setText(
                getString(R.string.force_about_version, AppInfoUtils.getAppVersion(this)));
        findViewById(R.id.about_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this activity, which returns to whatever screen is below it in the
                // back stack.
                finish();
            }
        });
    }
}
