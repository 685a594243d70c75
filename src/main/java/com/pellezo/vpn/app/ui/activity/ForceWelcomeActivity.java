/*
 * Welcome screen showing a Terms of Service and Privacy Policy tip with tappable links, plus a
 * start button that opens the configured next activity. onCreate sets the layout, then findViews
 * fetches the two views and setListeners wires the button, styles the tip and logs a page event.
 * findViews must run first, since setListeners uses the views it sets.
 */
package com.pellezo.vpn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.res.ColorResources;
import app.res.Ids;
import app.res.LayoutIds;
import app.res.Strings;
import app.device2.WindowUtil;

import com.belvono.app.ui.activity.MagicVpnHtmlActivity;

import app.prefs.SkyInfoPrefs;
import analytics.tracker.EventTracker;
import app.config.AppConstants;

import app.info.SkyAppInfo;

import zalvidex.base.DTActivity;

public class ForceWelcomeActivity extends DTActivity {

    public TextView tipsText;
    public View startNowView;

    /**
     * Locates the links by searching the localized tip for "Terms" and "Privacy" and spans the
     * full phrase lengths: "Terms" at index 10 gives 10 to 26. If either word is missing, indexOf
     * returns -1 and setSpan throws; the caller's catch then leaves tipsText with its earlier
     * text.
     */
    public void setTermsText() {
        String termPrivacyString = getString(Strings.wel_bottom_term);
        int termServiceStartIndex = termPrivacyString.indexOf("Terms");
        int termServiceEndIndex = termServiceStartIndex + "Terms of Service".length();
        int privacyStartIndex = termPrivacyString.indexOf("Privacy");
        int privacyEndIndex = privacyStartIndex + "Privacy Policy".length();
        SpannableString spanString = new SpannableString(termPrivacyString);
        ForegroundColorSpan termForeColorSpan = new ForegroundColorSpan(getResources().getColor(ColorResources.white));
        ForegroundColorSpan privacyForeColorSpan = new ForegroundColorSpan(getResources().getColor(ColorResources.white));
        // Each phrase gets an underline, a click span that opens its URL in MagicVpnHtmlActivity,
        // and white text.
        spanString.setSpan(new UnderlineSpan(), termServiceStartIndex, termServiceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MagicVpnHtmlActivity.openBitHtmlFromDtActivity(ForceWelcomeActivity.this, SkyAppInfo.getInstance().getServiceTermsUrl());
            }
        }, termServiceStartIndex, termServiceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MagicVpnHtmlActivity.openBitHtmlFromDtActivity(ForceWelcomeActivity.this, SkyAppInfo.getInstance().getPrivacyPolicyUrl());
            }
        }, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(termForeColorSpan, termServiceStartIndex, termServiceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privacyForeColorSpan, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spanString);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListeners() {
        startNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNextPage();
            }
        });


        // Styling errors are swallowed so the start button and page event still get set up.
        try {
            setTermsText();
        } catch (Exception e) {
        }

        EventTracker.getInstance().sendFbaLike("WelcomePage", "type", SkyInfoPrefs.getIsNormalChannelUser(), "PageType", "PrivilegePage");
    }

    public void findViews() {
        tipsText = (TextView) findViewById(Ids.wel_bottom_tips);
        startNowView = findViewById(Ids.start_now_view);
    }

    public void startNextPage() {
        EventTracker.getInstance().sendFbaLike("WelcomeClick", "type", SkyInfoPrefs.getIsNormalChannelUser(), "PageType", SkyInfoPrefs.getIsNormalChannelUser());
        // Passes the inherited from value on as keyFrom, then finishes so back does not return to
        // this screen.
        Intent intent = new Intent(ForceWelcomeActivity.this, AppConstants.nextActivityClass);
        intent.putExtra("keyFrom", from);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setTranslucentStatusBar(this, false);
        setContentView(LayoutIds.activity_welcome);

        findViews();
        setListeners();
    }
}
