/*
 * Shows the AdIdList ids as one comma-joined line and, on save, parses the edited line back into
 * integers, replaces the whole list and closes the screen. Nothing is stored until the button is
 * pressed, so backing out keeps the old list.
 */
package me.elrania.app.im.mvp.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.testconfig.AdIdList;

/**
 * The console's "广告商黑名单": edits the ad types (comma separated) that AdConfig uses as the black
 * list while TestAdConfig's black-list test mode is on.
 */
public class BlackTestActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BlackTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText idsEdit = new EditText(this);
        idsEdit.setText(TextUtils.join(",", AdIdList.getInstance().getIds()));
        root.addView(idsEdit);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> ids = new ArrayList<>();
                // Splits on commas, trims each piece and skips blanks: "3, 7,,12 " gives [3, 7,
                // 12], and an empty field gives an empty list.
                for (String s : idsEdit.getText().toString().split(",")) {
                    if (!TextUtils.isEmpty(s.trim())) {
                        ids.add(Integer.valueOf(s.trim()));
                    }
                }
                // The new list replaces the old one outright; order and duplicates are kept as
                // typed.
                AdIdList.getInstance().setIds(ids);
                finish();
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
