/*
 * Four originating tap types, each paired with a readable label such as AddToCart giving "Add to
 * Cart"; getValue returns that label and getEntries lists all four.
 */
package com.caltano.platform.feature.identity.presentation.logutil;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum OriginatingTapType {
    AddToCart("Add to Cart"),
    CartBottomNav("Cart Bottom Nav"),
    ClipCoupons("Clip Coupons"),
    Activate("Activate");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Final and set only in the constructor; the label, not name(), holds the spaced wording.
     */
    private final @NotNull String value;

    @NotNull
    public static EnumEntries<OriginatingTapType> getEntries() {
        return $ENTRIES;
    }

    public final @NotNull String getValue() {
        return this.value;
    }

    OriginatingTapType(String value) {
        this.value = value;
    }
}
