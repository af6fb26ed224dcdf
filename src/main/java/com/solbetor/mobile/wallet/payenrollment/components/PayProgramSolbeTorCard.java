/*
 * Card for the SolbeTor pay program: it selects the SolbeTor card layout and copies title,
 * subheader and subtitle from the SolbeTor entry of the shared enrollment discount config into the
 * base card's views. Both overrides are invoked from the base constructor, so the text is in place
 * once construction finishes.
 */
package com.solbetor.mobile.wallet.payenrollment.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solbetor.mobile.common.feature.entities.PayProgramDetails;
import com.solbetor.mobile.wallet.R;

import java.util.HashMap;

import unnamed.EnrollmentConfig;

public final class PayProgramSolbeTorCard extends PayProgramBaseCard {
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.component_pay_program_card_solbetor;
    }

    public PayProgramSolbeTorCard(Context context) {
        this(context, null);
    }

    public PayProgramSolbeTorCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayProgramSolbeTorCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void populateCard() {
        // This is called during base construction, before this class's constructor body, and
        // depends only on the static config. A null subheader hides the subhead view.
        PayProgramDetails discountInfo = EnrollmentConfig.INSTANCE.getDiscounts().getSolbeTor();
        setDiscountTitle$wallet_release(discountInfo.getTitle());
        setDiscountSubhead$wallet_release(discountInfo.getSubHeader());
        setDiscountSubTitle$wallet_release(discountInfo.getSubTitle());
    }

    // Looks up a child view by id, caching the result
    @Override
    public View findViewCached(int id) {
        // This override keeps its own map separate from the base one; since the field has no
        // initializer, a map created during the super constructor call survives into the finished
        // object.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }

        return cachedView;
    }

}
