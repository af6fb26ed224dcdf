/*
 * Four coupon states, UNCLAIMED, CLAIMED, REDEEMED and EXPIRED; getEntries returns one EnumEntries
 * list, built from values(), in that declaration order.
 */
package com.caltano.platform.domain.loyalty.models.coupons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CouponState {
    UNCLAIMED,
    CLAIMED,
    REDEEMED,
    EXPIRED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    CouponState() {
    }

    @NotNull
    public static EnumEntries<CouponState> getEntries() {
        return $ENTRIES;
    }
}
