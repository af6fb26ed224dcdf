package com.solbetor.mobile.common.entities;

import kotlin.Metadata;

import org.threeten.bp.j;

@Metadata(mv = {1, 1, 15}, d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\f\u0010\u0000\u001a\u00020\u0001*\u0004\u0018\u00010\u0002\u001a\f\u0010\u0003\u001a\u00020\u0001*\u0004\u0018\u00010\u0002\u00a8\u0006\u0004"}, d2 = {"isTransactionExpired", "", "Lcom/solbetor/mobile/common/entities/ClaimedFuelDiscountOffer;", "isUploadExpired", "common_release"})
public final class ClaimedFuelDiscountOfferKt {
    public static final boolean isTransactionExpired(ClaimedFuelDiscountOffer offer) {
        if (offer != null) {
            return j.a().b(offer.getTransactionExpiry());
        }
        return true;
    }

    public static final boolean isUploadExpired(ClaimedFuelDiscountOffer offer) {
        if (offer != null) {
            return j.a().b(offer.getUploadReceiptExpiry());
        }
        return true;
    }
}
