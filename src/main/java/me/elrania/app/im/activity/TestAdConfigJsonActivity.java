/*
 * Shows one of two stored configuration JSON strings in a JSON tree viewer, next to a version
 * number, for testing. The int extra "flag" picks the source: 1, also the default when the extra
 * is missing, reads the app common config and the app version code, and any other value reads the
 * ad common config and the last ad version code. showConfig runs in onCreate and again in every
 * onResume, so text changed in the edit screen is shown again when the user comes back to this
 * screen.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.jsonviewer.library.JsonRecyclerView;

import app.device2.LocalInfo;
import app.session.AppConfig;
import app.ui.layout.Layouts;
import app.ui.layout.ViewIds;

import me.elrania.app.im.ad.AdConfig;

import org.json.JSONException;
import org.json.JSONTokener;

public class TestAdConfigJsonActivity extends Activity {

    public JsonRecyclerView jsonView;
    public TextView versionText;
    /**
     * Selects the config source. It is set once from the intent in onCreate and passed unchanged
     * to the edit screen.
     */
    public int configFlag;

    /**
     * Passes flag as the "flag" extra, which onCreate reads back with 1 as the default.
     */
    public static void start(Activity activity, int flag) {
        Intent intent = new Intent(activity, TestAdConfigJsonActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    public final void showConfig() {
        if (configFlag == 1) {
            // Empty or null text stops here with a toast, and whatever the viewer showed before
            // stays unchanged.
            if (TextUtils.isEmpty(AppConfig.getInstance().getAppCommonConfigJson())) {
                Toast.makeText(this, "广告配置是空的", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Parses only the first JSON value as a check. A JSONException means the text is
                // malformed, so it is never handed to the viewer.
                new JSONTokener(AppConfig.getInstance().getAppCommonConfigJson()).nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "广告配置非法", Toast.LENGTH_LONG).show();
                return;
            }
            jsonView.bindJson(AppConfig.getInstance().getAppCommonConfigJson());
            // The version shown comes from the same store as the JSON, so the two always describe
            // the same source.
            versionText.setText("" + AppConfig.getInstance().getVersionCode());
        } else {
            if (TextUtils.isEmpty(AdConfig.getInstance().getCommonConfigString())) {
                Toast.makeText(this, "广告配置是空的", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                new JSONTokener(AdConfig.getInstance().getCommonConfigString()).nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "广告配置非法", Toast.LENGTH_LONG).show();
                return;
            }
            jsonView.bindJson(AdConfig.getInstance().getCommonConfigString());
            versionText.setText(""+LocalInfo.getLastAdVerCode());
        }

        // Reached only after a successful bind, because both failure paths return early.
        jsonView.setTextSize(16);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_ad_config_json_layout);

        jsonView = (JsonRecyclerView) findViewById(ViewIds.rv_json);
        versionText = (TextView) findViewById(ViewIds.tv_ad_config_version);
        configFlag = getIntent().getIntExtra("flag", 1);
        showConfig();

        LinearLayout buttonBack = (LinearLayout) findViewById(ViewIds.config_activity_button_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ViewIds.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestEditAdConfigActivity.start(TestAdConfigJsonActivity.this, configFlag);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return from the edit screen. On first launch it also runs right after the
        // call in onCreate, so the config is bound twice.
        showConfig();
    }
}
