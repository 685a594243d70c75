/*
 * Sends a typed invite code with RequestUtils.sendInvite and shows the raw reply on screen.
 * onCreate inflates the layout, binds the three views and wires the button, which calls
 * submitInviteCode only when the field holds text. That method shows a loading state first. Either
 * callback then clears it, but only a success writes to resultView, so after an error the previous
 * result stays on screen.
 */
package me.elrania.app.im.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.res.values.LayoutRes;
import app.res.values.ViewIds;

import app.device3.AppContext;

import app.callback.HttpCallback;
import app.util2.RequestUtils;

import okhttp3.Call;

import zalvidex.base.DTActivity;

public class InviTestPageActivity extends DTActivity {
    @Nullable
    public EditText inviCodeView;
    @Nullable
    public Button confirmButton;
    @Nullable
    public TextView resultView;
    
    /**
     * The click handler is the only caller shown, and it never passes empty text.
     */
    public void submitInviteCode(String inviteCode) {
        showLoading();
        // Both callbacks do their view work inside AppContext.runOnUiThread rather than on the
        // callback's own thread.
        RequestUtils.sendInvite(inviteCode, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error only dismisses the loading state; the exception and call are
                        // dropped and nothing is shown.
                        hideLoading();
                    }
                });

            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The reply is prefixed with a fixed label, so a body of "ok" shows as
                        // "response== ok".
                        resultView.setText("response== "+response);
                    }
                });

            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.invi_test_page_view);
        inviCodeView = findViewById(ViewIds.invi_code_view);
        confirmButton = findViewById(ViewIds.confirm_view);
        resultView = findViewById(ViewIds.result_view);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and zero-length text alike, so an empty field
                // sends no request.
                if (!TextUtils.isEmpty(inviCodeView.getText())) {
                    submitInviteCode(inviCodeView.getText().toString());
                }
            }
        });
    }
}
