/*
 * Seven flag styles, four starting with Product and three with Coupon; getEntries returns them as
 * one shared, declaration-ordered list.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyFlagStyle {
    ProductSale,
    ProductLoyalty,
    ProductCurrency,
    ProductAttribute,
    CouponExpires,
    CouponNew,
    CouponFeatured;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyFlagStyle> getEntries() {
        return $ENTRIES;
    }
}
