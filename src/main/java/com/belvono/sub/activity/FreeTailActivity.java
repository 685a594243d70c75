/*
 * Shows a free-trial offer screen. initViews looks up the layout's views and records the page name
 * and where the caller came from. initData then reads the shared DpConfigBeans, creates a
 * SubscriptionManager for one product, fills the top image and button text from the guide config,
 * and turns the bottom sentence into tappable terms and privacy links. The page name and caller
 * origin go into the analytics events and the SubscriptionManager, and initData uses views found
 * in initViews, so initViews must run first. The trial button buys the chosen product; skip logs
 * an event and closes the screen.
 */
package com.belvono.sub.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import sky.sub.res.DrawableRes;
import sky.sub.res.IdRes;
import sky.sub.res.LayoutRes;
import app.resources.StringRes;

import app.device3.AppContext;
import app.device2.WindowUtil;

import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;
import analytics.tracker.EventTracker;
import billing.SubscriptionManager;

import me.elrania.app.im.view.AlphaTextView;

import zalvidex.base.SkyActivity;
import zalvidex.bean.config.DpConfigBeans;

/**
 * 免费试用页面
 */
public class FreeTailActivity extends SkyActivity implements View.OnClickListener {

    public ImageView topPicView;
    public AlphaTextView treeTrailButton;
    public TextView bottomContentView;
    public View skipView;
    public LottieAnimationView taskAnimationView;

    /**
     * Image URL from the guide config. It stays empty when the config has no images or reading it
     * throws.
     */
    public String picUrl = "";

    public SubscriptionManager subscriptionHelper;
    /**
     * Product the trial button buys. initHelper chooses it once, either from the config or from a
     * fixed fallback id.
     */
    public String productId;
    public DpConfigBeans configBeans;

    /**
     * The caller tag is stored under pageFrom, and initViews reads it back into pageFrom for the
     * analytics events and the billing manager.
     */
    public static void launch(Context context, String from) {
        Intent intent = new Intent();
        intent.setClass(context, FreeTailActivity.class);
        intent.putExtra("pageFrom", from);
        context.startActivity(intent);
    }

    @Override
    public void setListeners() {
        treeTrailButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        WindowUtil.setTranslucentStatusBar(this, false);
        setContentView(LayoutRes.activity_guide_free_trail_view);
        treeTrailButton = findViewById(IdRes.tv_tree_trail);
        topPicView = findViewById(IdRes.iv_img_pic);
        bottomContentView = findViewById(IdRes.bottom_content_view);
        LinearLayout includeView = findViewById(IdRes.ll_bottom_view);
        taskAnimationView = findViewById(IdRes.lottie_task);
        skipView = findViewById(IdRes.skip_view);
        // pageName must be set before the events below and before initHelper, because both the
        // reports and the SubscriptionManager constructor use it.
        pageName = "FreeTailActivity";
        if (getIntent().hasExtra("pageFrom")) {
            pageFrom = getIntent().getStringExtra("pageFrom");
        }
        EventTracker.getInstance().reportPageEvent("FirstSubGuidePage", "type", SkyInfoPrefs.getIsNormalChannelUser());
        // isFirst is Yes only when AppPrefs has no record of this page being shown; nothing in
        // this class marks it shown.
        EventTracker.getInstance().reportPageEvent("SubscriptionShow", "PageType", pageName, "From", pageFrom
                , "isFirst", AppPrefs.isPageShown(pageName) ? "No" : "Yes");

    }

    @Override
    public void initData() {
        configBeans = SkyAppInfo.getInstance().getDpConfigBeans();
        // Pads the skip button 41dp from the top and 16dp from the right, converted to pixels for
        // the screen density; for example, 41dp becomes 123px at density 3.
        skipView.setPadding(0, WindowUtil.dpToPx(getResources(), 41), WindowUtil.dpToPx(getResources(), 16), 0);
        taskAnimationView.playAnimation();
        // Must run after configBeans is assigned, since initHelper reads the product list from it.
        initHelper();
        setTermsText(bottomContentView);
        updateGuide();
    }

    public void updateGuide() {

        try {
            // Takes the first guide image. The null checks and the catch both leave picUrl empty
            // when any level of the config is missing.
            if (configBeans.getData() != null && configBeans.getData().getGuide() != null && configBeans.getData().getGuide().getImages() != null
                    && configBeans.getData().getGuide().getImages().size() > 0)
            {
                picUrl = configBeans.getData().getGuide().getImages().get(0);
            }
        }catch (Exception e)
        {
            picUrl = "";
        }

        // When guide images are switched off, the bundled default drawable is shown whatever
        // picUrl holds.
        if (SkyAppInfo.getInstance().guideImageEnabled)
        {
            Glide.with(this).load(picUrl).into(topPicView);
        }else
        {
            topPicView.setImageResource(DrawableRes.free_tail_default_top_pic);
        }

        try
        {
            // A null anywhere along this config chain throws, and the catch then uses the
            // localized free_trail string.
            treeTrailButton.setText(configBeans.getData().getGuide().getContent().getBtnTitle());
        }catch (Exception e)
        {
            treeTrailButton.setText(getText(StringRes.free_trail));
        }

    }

    public void initHelper()
    {
        subscriptionHelper = new SubscriptionManager(pageName, pageFrom);
        // Only the first configured product id is used. With no guide config or an empty list, the
        // fixed fallback id below is the one bought.
        if (configBeans.getData() != null && configBeans.getData().getGuide() != null && configBeans.getData().getGuide().getProductId() != null && configBeans.getData().getGuide().getProductId().size() > 0)
        {
            productId = configBeans.getData().getGuide().getProductId().get(0);
        }else
        {
            productId = "vpnforce_sub_one_year_new_f_freetrial_and";
        }

        // Registers the single product and then starts the manager with this activity; onClick
        // later buys the same productId.
        subscriptionHelper.addSku(productId);
        subscriptionHelper.init(this);
    }

    public void setTermsText(TextView bottomContentView) {
        String allContent = getString(StringRes.free_tail_bottom_content);
        try {
            // indexOf finds each phrase inside the full sentence. If a phrase is absent, indexOf
            // returns -1 and setSpan throws on the negative range, so the catch shows the sentence
            // without links.
            int termsStart = allContent.indexOf(AppContext.getString(StringRes.free_terms_content));
            // The end offset is exclusive. For example, a phrase at index 10 with length 5 covers
            // 10 to 15, which matches SPAN_EXCLUSIVE_EXCLUSIVE.
            int termsEnd = termsStart + AppContext.getString(StringRes.free_terms_content).length();
            int privacyStart = allContent.indexOf(AppContext.getString(StringRes.free_privacy_content));
            int privacyEnd = privacyStart + AppContext.getString(StringRes.free_privacy_content).length();
            SpannableString spannableString = new SpannableString(allContent);
            ForegroundColorSpan termForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            ForegroundColorSpan privacyForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            spannableString.setSpan(new UnderlineSpan(), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Opens the terms URL with ACTION_VIEW. The browser application id extra tags the
            // request with this package, and a missing handler is only logged.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse(SkyAppInfo.getInstance().getServiceTermsUrl());
                    Context context = widget.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("com.android.browser.application_id", context.getPackageName());
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                    }
                }
            }, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Works like the terms link, but opens the privacy policy URL.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse(SkyAppInfo.getInstance().getPrivacyPolicyUrl());
                    Context context = widget.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("com.android.browser.application_id", context.getPackageName());
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                    }
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both phrases are coloured white over the same ranges as their underline and click
            // spans.
            spannableString.setSpan(termForegroundColorSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacyForegroundColorSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bottomContentView.setText(spannableString);
            // 不设置这个span响应不了
            bottomContentView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            bottomContentView.setText(allContent);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the trial button does nothing if the manager was never created. Skip reports
        // SubGuidePageSkip before closing.
        if (v.getId() == IdRes.tv_tree_trail) {
            if (subscriptionHelper != null) {
                subscriptionHelper.purchase(productId);
            }
        } else if (v.getId() == IdRes.skip_view) {
            EventTracker.getInstance().reportPageEvent("SubGuidePageSkip");
            finish();
        }
    }

}
