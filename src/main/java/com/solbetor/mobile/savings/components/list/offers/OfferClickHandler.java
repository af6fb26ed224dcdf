package com.solbetor.mobile.savings.components.list.offers;

import android.view.View;

import com.solbetor.mobile.common.entities.SavingsOffer;
import com.solbetor.mobile.savings.components.list.OfferClickedListener;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005"}, d2 = {"<anonymous>", "", "it", "Landroid/view/View;", "kotlin.jvm.PlatformType", "onClick"})
final class OfferClickHandler implements View.OnClickListener {
    final OfferClickedListener $offerClickedListener;
    final SavingsOffer $offer;

    OfferClickHandler(OfferClickedListener offerClickedListener, SavingsOffer savingsOffer) {
        this.$offerClickedListener = offerClickedListener;
        this.$offer = savingsOffer;
    }

    @Override
    public final void onClick(View view) {
        this.$offerClickedListener.offerClicked(this.$offer);
    }
}
