/*
 * Builds the terms line once per TextView. It loads the hint, links the first place each of two
 * localized phrases appears to a URL from SkyAppInfo, then makes the links tappable. A phrase that
 * is not found or a URL that is empty leaves that part as plain text.
 */
package lib.sub.core.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.pellezo.vpn.R;

import app.info.SkyAppInfo;

/**
 * The subscription terms under the plans: auto-renewal hint with the Terms of Service and Privacy
 * Policy phrases linked to the pages the app knows (SkyAppInfo).
 */
public class TermsHintHelper {

    public static void setupTermsHint(TextView textView) {
        if (textView == null) {
            return;
        }
        // The phrases are looked up in this localized hint, so each translation of the hint must
        // contain the translated phrase word for word.
        String hint = textView.getContext().getString(R.string.subs_terms_hint);
        SpannableString text = new SpannableString(hint);
        link(text, hint, textView.getContext().getString(R.string.free_terms_content), SkyAppInfo.getInstance().getServiceTermsUrl());
        link(text, hint, textView.getContext().getString(R.string.free_privacy_content), SkyAppInfo.getInstance().getPrivacyPolicyUrl());
        textView.setText(text);
        // Without LinkMovementMethod the URLSpans are drawn but do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(SpannableString text, String hint, String phrase, String url) {
        // Only the first occurrence is linked; for example, a 16-character phrase at index 40 gets
        // a span over 40..56.
        int start = hint.indexOf(phrase);
        // indexOf gives -1 when the phrase is absent, and then no span is set.
        if (start >= 0 && !TextUtils.isEmpty(url)) {
            text.setSpan(new URLSpan(url), start, start + phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
