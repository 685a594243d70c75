/*
 * Collects a support request: the user picks one of five topic tags, types a description and
 * chooses whether to attach diagnostic logs. Each tag view calls back onTextClick, which records
 * the chosen text and restyles the row. Submit copies the form into fields and starts SendLogTask.
 * The task zips earlier logs, builds a subject from the saved device id and the current time,
 * tries to translate the description, then hands everything to FeedbackMailer while a waiting
 * dialog is shown.
 */
package com.pellezo.vpn.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback.TextClickListener;
import app.common.shared.kit.util.KeyboardUtils;
import app.res.Ids;
import app.res.LayoutIds;
import app.res.Strings;
import app.device2.WindowUtil;

import com.pellezo.vpn.app.widget.SupportPageItemView;
import com.google.android.flexbox.FlexboxLayout;

import analytics.tracker.EventTracker;
import app.device3.AppContext;
import app.device2.AutoTranslator;
import app.device2.FeedbackMailer;
import app.device2.LayoutResizer;
import app.device2.SdkInit;
import app.session.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaTextView;

import zalvidex.base.SkyActivity;

public class ForceSupportActivity extends SkyActivity implements View.OnClickListener, TextClickListener {
    public EditText contentEditText;
    public CheckBox logCheckBox;
    /**
     * Snapshot of selectedItem taken at submit, passed to the mailer as the topic.
     */
    public String submitType;
    public AlphaTextView submitButton;
    public ScrollView scrollView;
    /**
     * Description snapshot taken at submit; the background task may replace it with its
     * translation.
     */
    public String problemContent = "";
    public View contentLayout;
    /**
     * Whether logs are attached, copied from logCheckBox at submit.
     */
    public boolean sendLog = true;
    public FlexboxLayout tagLayout;
    /**
     * Text of the tag last clicked.
     */
    public String selectedItem;

    @Override
    public void initView() {
        WindowUtil.setTranslucentStatusBar(this, false);
        setContentView(LayoutIds.ui_vpn_support_view);
        // Adjust-resize lets the window shrink above the soft keyboard, so the text box and submit
        // button stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentEditText = (EditText) findViewById(Ids.et_content);
        logCheckBox = (CheckBox) findViewById(Ids.cb_log);
        // The transparent button drawable hides the stock check-mark graphic.
        logCheckBox.setButtonDrawable(android.R.color.transparent);
        submitButton = (AlphaTextView) findViewById(Ids.tv_submit);
        scrollView = (ScrollView) findViewById(Ids.scroview);
        findViewById(Ids.view_back).setOnClickListener(this);
        LayoutResizer.attach(ForceSupportActivity.this);
        ((TextView) findViewById(Ids.view_title)).setText(Strings.support);
        logCheckBox.setText(getString(Strings.sky_senddiagnostic));
        contentLayout = findViewById(Ids.ll_view);

        EventTracker.getInstance().sendFbaLike("FacebookShow");

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touching or dragging the scroll area hides the keyboard. Returning false leaves the
        // event to the ScrollView, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        KeyboardUtils.hideKeyboardFor(ForceSupportActivity.this, contentEditText);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        KeyboardUtils.hideKeyboardFor(ForceSupportActivity.this, contentEditText);
                    }
                    break;
                    case MotionEvent.ACTION_UP: {

                    }
                    break;
                }
                return false;
            }
        });

        // Five tags in fixed order, each wired by createItemView to report clicks to this
        // activity.
        tagLayout = (FlexboxLayout) findViewById(Ids.box_layout);
        tagLayout.addView(createItemView(AppContext.getString(Strings.magic_vpn_support_network)));
        tagLayout.addView(createItemView(AppContext.getString(Strings.magic_vpn_support_product)));
        tagLayout.addView(createItemView(AppContext.getString(Strings.magic_vpn_support_purchase)));
        tagLayout.addView(createItemView(AppContext.getString(Strings.magic_vpn_support_suggest)));
        tagLayout.addView(createItemView(AppContext.getString(Strings.magic_vpn_support_other)));
        // Posted so it runs after the tags have been attached and laid out.
        tagLayout.post(new Runnable() {
            @Override
            public void run() {
                ((SupportPageItemView) tagLayout.getChildAt(0)).performSelect();//默认选中第一个
            }
        });

        logCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventTracker.getInstance().sendFbaLike("ClickCancelSendLog", "Result", String.valueOf(isChecked));
            }
        });
    }

    @Override
    public void onTextClick(View view, String text) {
        // Only the clicked child is highlighted and every other child is reset. The casts hold
        // because every child comes from createItemView.
        selectedItem = text;
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            if (view != null && view == tagLayout.getChildAt(i) && view instanceof SupportPageItemView) {
                ((SupportPageItemView) view).setStyleView(true);
            } else {
                ((SupportPageItemView) tagLayout.getChildAt(i)).setStyleView(false);
            }
        }
    }

    public SupportPageItemView createItemView(String text) {
        SupportPageItemView item = new SupportPageItemView(this);
        item.setData(text, this);
        return item;
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Form values are copied into fields before the task starts because the task reads them on
        // its background thread.
        if (id == Ids.tv_submit) {
            KeyboardUtils.hideKeyboard(ForceSupportActivity.this);
            submitType = selectedItem;
            problemContent = contentEditText.getText().toString();
            sendLog = logCheckBox.isChecked();
            submitFeedback();

        } else if (id == Ids.view_back) {
            finish();

        }
    }

    public final void submitFeedback() {
        try {
            EventTracker.getInstance().sendFbaLike("ClickSubmit", "Result", "sendLog:" + String.valueOf(sendLog));
            // Runs on the shared thread pool rather than AsyncTask's serial executor, so it does
            // not queue behind other tasks.
            new SendLogTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            EventTracker.getInstance().sendFbaLike("SubmitFailed", "Result", e.getMessage());
        }
    }

    /**
     * An inner class that holds this activity so it can read the form fields, show and hide the
     * dialog, and pass the activity to FeedbackMailer.
     */
    @SuppressLint("StaticFieldLeak")
    public class SendLogTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }

        @Override
        public Void doInBackground(Void... params) {
            DTLog.i("MagicVpnSupportActivityLog", "SendEmailTaskForZipLogTask");
            // Zips earlier log files in SdkInit.logDir before mailing.
            DTLog.zipPreviousLogs(SdkInit.logDir, false, false);
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateNowStr = sdf.format(d);
            String deviceId = AppInfo.getInstance().getSavedDeviceId();
            // The subject is the device id, a space, then the local time as yyyy-MM-dd HH:mm:ss.
            String subject = deviceId + " " + dateNowStr;
            //开始翻译
            try {
                // An empty description skips translation. Otherwise the text is URL-encoded as
                // UTF-8 before translating, and a null result keeps the original text.
                if (problemContent != null && !problemContent.isEmpty()) {
                    String encodeFeedback = URLEncoder.encode(problemContent, "UTF-8");
                    String problemContentTranslated = AutoTranslator.translate(encodeFeedback);
                    if (problemContentTranslated != null) {
                        problemContent = problemContentTranslated;
                    } else {
                        DTLog.i("MagicVpnSupportActivityLog", "not translate");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                DTLog.i("MagicVpnSupportActivityLog", "UnsupportedEncodingException auto translate");
                e.printStackTrace();
            }
            //结束翻译
            FeedbackMailer.sendFeedback(ForceSupportActivity.this, subject, problemContent, sendLog, submitType);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the dialog shown in onPreExecute once mailing has returned.
            hideWaitingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DTLog.i("MagicVpnSupportActivityLog", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DTLog.i("MagicVpnSupportActivityLog", "onPause");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DTLog.i("MagicVpnSupportActivityLog", "requestCode:" + requestCode + " resultCode:" + resultCode);
    }
}
