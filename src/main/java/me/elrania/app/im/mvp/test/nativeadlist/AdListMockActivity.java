/*
 * Builds its view in code from the NativeAdListMockDataManager singleton: a switch bound to
 * useMockData and a text view showing the whole mock data as indented JSON. Toggling edits the
 * shared object in place and saves it at once.
 */
package me.elrania.app.im.mvp.test.nativeadlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import me.elrania.app.im.mvp.test.TextViewSwitch;

/**
 * The console's "native广告链配置": turns the native-ad list mock data on or off (saved) and shows
 * the mocked lists.
 */
public class AdListMockActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdListMockActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final NativeAdListMockDataManager manager = NativeAdListMockDataManager.getInstance();
        TextViewSwitch useMock = new TextViewSwitch(this);
        useMock.setText("使用mock数据");
        useMock.setChecked(manager.isUseMockData());
        useMock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes the shared MockData in place, so readers of the singleton see the new
                // value at once; saveMockData then persists it.
                manager.mockData.useMockData = isChecked;
                manager.saveMockData();
            }
        });
        root.addView(useMock);
        TextView lists = new TextView(this);
        // A snapshot taken once in onCreate; it is not refreshed when the switch changes, so the
        // useMockData it shows stays at the old value until the screen is reopened.
        lists.setText(new GsonBuilder().setPrettyPrinting().create().toJson(manager.mockData));
        root.addView(lists);
        setContentView(root);
    }
}
