/*
 * Card for the SYW pay program: it selects the SYW card layout and fills the base card's title,
 * subhead and details from the syw entry of the shared enrollment discount config. The base
 * constructor calls both getLayoutId and populateCard, so the content is loaded during
 * construction.
 */
package com.solbetor.mobile.wallet.payenrollment.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solbetor.mobile.common.feature.entities.PayProgramDetails;
import com.solbetor.mobile.wallet.R;

import java.util.HashMap;

import unnamed.EnrollmentConfig;

public final class PayProgramSYWCard extends PayProgramBaseCard {
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.component_pay_program_card_syw;
    }

    public PayProgramSYWCard(Context context) {
        this(context, null);
    }

    public PayProgramSYWCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayProgramSYWCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void populateCard() {
        // This runs from the base constructor and reads only the static config, not fields of this
        // class. A null subheader hides the subhead view.
        PayProgramDetails discountInfo = EnrollmentConfig.INSTANCE.getDiscounts().getSyw();
        setDiscountTitle$wallet_release(discountInfo.getTitle());
        setDiscountSubhead$wallet_release(discountInfo.getSubHeader());
        setDiscountSubTitle$wallet_release(discountInfo.getSubTitle());
    }

    // Looks up a child view by id, caching the result
    @Override
    public View findViewCached(int id) {
        // This override uses this class's own map. Because viewCache has no initializer, a map
        // created while the base constructor runs is not reset afterwards.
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
