/*
 * Builds its two text rows in code rather than from a layout. bindItem stores the plan and the
 * prices flag, decides whether the trial label shows, fills the price and replaces the click
 * handler. refreshPrice reads the stored plan again, so it can run later, for example once store
 * prices arrive, without binding again.
 */
package com.belvono.sub.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.vpn.R;

import lib.sub.core.listener.SubItemListener;
import zalvidex.bean.googlebilling.CallPlanItemsBeans;

/**
 * One plan of the subscription page: its price (the store's price once known and prices are
 * live, else the server's) and, when free trials are offered, a free-trial label. A tap hands the
 * item to the page's SubItemListener.
 */
public class SubPriceItemCommView extends LinearLayout {

    private final TextView priceView;
    private final TextView trialView;

    private CallPlanItemsBeans itemsBeans;
    private boolean pricesEnabled;

    public SubPriceItemCommView(Context context) {
        this(context, null);
    }

    public SubPriceItemCommView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.sub_item_bg);
        // Converts 14dp to pixels for this screen's density and uses it on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        priceView = new TextView(context);
        priceView.setTextColor(Color.WHITE);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(priceView);
        trialView = new TextView(context);
        trialView.setTextColor(Color.parseColor("#F53356"));
        trialView.setText(R.string.subs_item_free_trial);
        trialView.setVisibility(GONE);
        addView(trialView);
    }

    public void bindItem(CallPlanItemsBeans itemsBeans, boolean pricesEnabled, boolean freeTrial, final SubItemListener listener) {
        this.itemsBeans = itemsBeans;
        this.pricesEnabled = pricesEnabled;
        // Shows the label only when the page offers trials and this plan's own flag is exactly 1;
        // every other case sets GONE, so a view that is bound again never keeps an old label.
        trialView.setVisibility(freeTrial && itemsBeans.getIsFreeTrial() == 1 ? VISIBLE : GONE);
        refreshPrice();
        // Each bind replaces the click handler; with a null listener a tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.subItemEvents(SubPriceItemCommView.this);
                }
            }
        });
    }

    public CallPlanItemsBeans getItemsBeans() {
        return itemsBeans;
    }

    public void refreshPrice() {
        // Before the first bindItem there is no plan, so the call leaves the text as it is.
        if (itemsBeans == null) {
            return;
        }
        // Uses the store price only when prices are enabled and that price is non-empty; for
        // example, with prices enabled and an empty store price, the server price is shown.
        if (pricesEnabled && !TextUtils.isEmpty(itemsBeans.getStardPrice())) {
            priceView.setText(itemsBeans.getStardPrice());
        } else {
            priceView.setText(itemsBeans.getPrice());
        }
    }
}
