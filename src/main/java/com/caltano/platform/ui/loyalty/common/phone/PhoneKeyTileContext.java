/*
 * Three contexts, Challenge, Deal and Coupon, in that ordinal order; getEntries exposes them as a
 * Kotlin EnumEntries list built once from values().
 */
package com.caltano.platform.ui.loyalty.common.phone;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PhoneKeyTileContext {
    Challenge, Deal, Coupon;

    @NotNull
    private static final EnumEntries<PhoneKeyTileContext> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static EnumEntries<PhoneKeyTileContext> getEntries() {
        return entries;
    }
}
