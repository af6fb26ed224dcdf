/*
 * Coupon labels NEW, FEATURED and EXPIRING; getEntries returns the same EnumEntries list on every
 * call, built from values() at class load.
 */
package com.caltano.platform.domain.loyalty.models.coupons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CouponTag {
    NEW,
    FEATURED,
    EXPIRING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    CouponTag() {
    }

    @NotNull
    public static EnumEntries<CouponTag> getEntries() {
        return $ENTRIES;
    }
}
