/*
 * Shows up to three subscription plans and buys the one the user taps. onCreate looks up the views
 * and wires the close button. initState then reads the intent and feature flags, takes the plan
 * list from BillingDataManager, starts a SubscriptionManager with every plan's product id, and
 * binds the first plans to the three item views, hiding the unused ones. When prices are enabled,
 * onSizeChanged refreshes the shown prices from BillingDataManager's SKU details. Taps come back
 * through subItemEvents, which starts the purchase, and onDestroy disconnects the manager.
 */
package com.belvono.sub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.belvono.sub.widget.SubPriceItemCommView;

import sky.sub.res.IdRes;
import sky.sub.res.LayoutRes;

import app.device2.WindowUtil;
import lib.sub.core.listener.SubItemListener;
import lib.sub.core.view.TermsHintHelper;

import app.ui.callback.SizeChangeListener;
import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import app.consent.PurchaseReporter;
import analytics.tracker.EventTracker;
import billing.SubscriptionManager;
import app.consent.BillingDataManager;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import zalvidex.base.DTActivity;
import zalvidex.bean.googlebilling.CallPlanItemsBeans;

/**
 * 支持一到三个计划付费方式选择
 */
public class SubsActivity extends DTActivity implements SubItemListener, SizeChangeListener {

    public View closeView;
    public SubPriceItemCommView itemOneView;
    public SubPriceItemCommView itemTwoView;
    public SubPriceItemCommView itemThreeView;
    public List<String> productIds;
    public TextView termsHintView;

    /**
     * Stays -1 when the launch intent carries no entryType. Only the value 1 keeps the zone list
     * data.
     */
    public int entryType = -1;

    public SubscriptionManager subscriptionHelper;
    public List<CallPlanItemsBeans> planItems;

    /**
     * Comes from needsUpdate(). It is passed to each item view and gates the price refresh in
     * onSizeChanged.
     */
    public boolean pricesEnabled;
    /**
     * Passed to each item view. It must also be true for subItemEvents to flag a purchase as a
     * free trial.
     */
    public boolean freeTrialEnabled;


    /**
     * loginType is stored as entryType, and initState reads it back with -1 as the default.
     */
    public static void launch(Context context, String from, int loginType) {
        Intent intent = new Intent();
        intent.putExtra("entryType", loginType);
        intent.putExtra("pageFrom", from);
        intent.setClass(context, SubsActivity.class);
        context.startActivity(intent);
    }

    public void initState() {
        pageName = "SubActivity";
        entryType = getIntent().getIntExtra("entryType", -1);
        if (entryType != 1) {
            //非 entryType 1 进入的支付页面，就清一次数据
            SkyAppInfo.getInstance().setZoneListBean(null);
        }
        if (getIntent().hasExtra("pageFrom")) {
            pageFrom = getIntent().getStringExtra("pageFrom");
        }
        pricesEnabled = SkyAppInfo.getInstance().needsUpdate();
        freeTrialEnabled = SkyAppInfo.getInstance().isTrialCallEnabled();
        // Needs initViews to have run, because termsHintView and the item views used by loadPlans
        // must already be found.
        TermsHintHelper.setupTermsHint(termsHintView);
        loadPlans();
    }

    public void setCloseListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initViews() {
        DTLog.i("SubsActivity", "initView");
        setContentView(LayoutRes.activity_subs_view);
        closeView = findViewById(IdRes.close_view);
        itemOneView = findViewById(IdRes.sub_item_one_view);
        itemTwoView = findViewById(IdRes.sub_item_two_view);
        itemThreeView = findViewById(IdRes.sub_item_three_view);
        termsHintView = findViewById(IdRes.tv_terms_hint);
        ImageView topImageView = findViewById(IdRes.sub_top_iv_view);
    }

    public void showOneItem() {
        itemOneView.bindItem(planItems.get(0), pricesEnabled, freeTrialEnabled, this);
        itemOneView.setVisibility(View.VISIBLE);
        itemTwoView.setVisibility(View.GONE);
        itemThreeView.setVisibility(View.GONE);
    }

    public void showTwoItems() {
        itemOneView.bindItem(planItems.get(0), pricesEnabled, freeTrialEnabled, this);
        itemTwoView.bindItem(planItems.get(1), pricesEnabled, freeTrialEnabled, this);
        itemOneView.setVisibility(View.VISIBLE);
        itemTwoView.setVisibility(View.VISIBLE);
        itemThreeView.setVisibility(View.GONE);
    }

    public void showThreeItems() {
        itemOneView.bindItem(planItems.get(0), pricesEnabled, freeTrialEnabled, this);
        itemTwoView.bindItem(planItems.get(1), pricesEnabled, freeTrialEnabled, this);
        itemThreeView.bindItem(planItems.get(2), pricesEnabled, freeTrialEnabled, this);
        itemOneView.setVisibility(View.VISIBLE);
        itemTwoView.setVisibility(View.VISIBLE);
        itemThreeView.setVisibility(View.VISIBLE);
    }

    // region 获取谷歌支付
    public void loadPlans() {
        // 保证 planItems 有值
        planItems = new ArrayList<>();
        // Copies the plans into a fresh list. If the list is empty, no SubscriptionManager is
        // created and the item views keep their layout state.
        planItems.addAll(BillingDataManager.getInstance().getPlanList());
        if (planItems != null && planItems.size() > 0) {
            productIds = new ArrayList<>();
            for (CallPlanItemsBeans item : planItems) {
                productIds.add(item.getProductId());
            }
            // initHelper runs outside the try, so a failure there propagates; only errors from
            // binding the views are swallowed.
            initHelper();
            try {
                // Example: with four plans, plans 0 to 2 are bound and the fourth is not shown,
                // but productIds still holds all four ids for the manager.
                if (planItems.size() == 1) {
                    showOneItem();
                } else if (planItems.size() == 2) {
                    showTwoItems();
                } else if (planItems.size() == 3 || planItems.size() > 3) {
                    // 如果是多余3个计划只取前面三个
                    showThreeItems();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initHelper() {
        // A new manager is created on each load and tagged with pageName and pageFrom, which
        // initState sets before it calls loadPlans.
        subscriptionHelper = new SubscriptionManager(pageName, pageFrom);
        subscriptionHelper.setSkuList(productIds);
        subscriptionHelper.initWithListener(this, this);
    }
    // endregion

    @Override
    public void onSizeChanged(int id, int state) {
        // Nothing is refreshed unless prices are enabled, and only id 1 triggers work.
        if (!pricesEnabled) {
            return;
        }
        if (id == 1) {
            try {
                if (itemOneView != null && itemOneView.getVisibility() == View.VISIBLE) {
                    // Looks up each visible item's product in BillingDataManager. A non-empty
                    // price replaces the item's standard price and redraws it; a missing or empty
                    // price keeps the configured one.
                    SkuDetails detailsOne = BillingDataManager.getInstance().querySkuDetails(itemOneView.getItemsBeans().getProductId(), true);
                    if (detailsOne != null && !TextUtils.isEmpty(detailsOne.getPrice())) {
                        itemOneView.getItemsBeans().setStardPrice(detailsOne.getPrice());
                        itemOneView.refreshPrice();
                    }
                }
                if (itemTwoView != null && itemTwoView.getVisibility() == View.VISIBLE) {
                    SkuDetails detailsTwo = BillingDataManager.getInstance().querySkuDetails(itemTwoView.getItemsBeans().getProductId(), true);
                    if (detailsTwo != null && !TextUtils.isEmpty(detailsTwo.getPrice())) {
                        itemTwoView.getItemsBeans().setStardPrice(detailsTwo.getPrice());
                        itemTwoView.refreshPrice();
                    }
                }
                if (itemThreeView != null && itemThreeView.getVisibility() == View.VISIBLE) {
                    SkuDetails detailsThree = BillingDataManager.getInstance().querySkuDetails(itemThreeView.getItemsBeans().getProductId(), true);
                    if (detailsThree != null && !TextUtils.isEmpty(detailsThree.getPrice())) {
                        itemThreeView.getItemsBeans().setStardPrice(detailsThree.getPrice());
                        itemThreeView.refreshPrice();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setTranslucentStatusBar(this, false);
        initViews();
        setCloseListener();
        initState();
        PurchaseReporter.report(pageName, pageFrom, pageFrom, "");
        // isFirst is read before setPageShown marks the page, so the first display reports Yes and
        // every later one reports No.
        EventTracker.getInstance().reportPageEvent("SubscriptionShow", "PageType", pageName, "From", pageFrom
                , "isFirst", AppPrefs.isPageShown(pageName) ? "No" : "Yes");

        AppPrefs.setPageShown(pageName, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null when loadPlans found no plans.
        if (subscriptionHelper != null) {
            subscriptionHelper.disconnect();
        }
    }

    @Override
    public void subItemEvents(View item) {
        // Only taps on a SubPriceItemCommView whose plan has a non-empty product id start a
        // purchase.
        if (item != null && item instanceof SubPriceItemCommView) {
            CallPlanItemsBeans planItems = ((SubPriceItemCommView) item).getItemsBeans();
            if (!TextUtils.isEmpty(planItems.getProductId())) {
                // The upgrade flag is true only when the plan has isFreeTrial 1 and free trials
                // are enabled. For example, isFreeTrial 1 with trials disabled passes false, along
                // with the plan price.
                subscriptionHelper.setUpgrade(planItems.getIsFreeTrial() == 1 && freeTrialEnabled, planItems.getPrice());
                subscriptionHelper.purchase(planItems.getProductId());
            }
        }
    }

}
