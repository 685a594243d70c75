/*
 * Lets the user edit two AdConfig string fields in plain text boxes and write them back. The form
 * is built in code: one labelled EditText per field, then a save button. Saving copies both texts
 * into the shared AdConfig instance, persists it and closes the screen.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.elrania.app.im.ad.AdConfig;

/**
 * The console's "视频插屏广告链配置": edits the video and interstitial ad chains of AdConfig (the
 * comma-separated lists the console shows) and saves them.
 */
public class QATestChangeConfigurationsActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QATestChangeConfigurationsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The form edits the shared AdConfig instance directly. Values written on save are seen by
        // everyone else using getInstance.
        final AdConfig config = AdConfig.getInstance();
        final EditText videoEdit = addField(root, "videoList", config.videoList);
        final EditText interstitialEdit = addField(root, "interstitialList", config.interstitialList);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored exactly as typed, with no parsing or validation. An empty box
                // stores an empty string.
                config.videoList = videoEdit.getText().toString();
                config.interstitialList = interstitialEdit.getText().toString();
                config.save();
                // Leaving with back skips this listener, so nothing is assigned or saved.
                finish();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    /**
     * Adds a label row and then an edit row to root, in call order. It returns the EditText so the
     * caller can read it on save.
     */
    private EditText addField(LinearLayout root, String label, String value) {
        TextView title = new TextView(this);
        title.setText(label);
        root.addView(title);
        EditText edit = new EditText(this);
        edit.setText(value);
        root.addView(edit);
        return edit;
    }
}
