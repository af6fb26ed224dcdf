/*
 * Two store-finder tap choices, each carrying a fixed label that differs from its constant name,
 * such as SetNewStore giving "Set New Store"; getValue returns the label.
 */
package com.caltano.platform.feature.cart.presentation.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CartStoreFinderTapType {
    SetNewStore("Set New Store"),
    KeepCurrentStore("Keep current store");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Assigned once in the constructor; use getValue rather than name() when the spaced label text
     * is needed.
     */
    private final @NotNull String value;

    @NotNull
    public static EnumEntries<CartStoreFinderTapType> getEntries() {
        return $ENTRIES;
    }

    public final @NotNull String getValue() {
        return this.value;
    }

    CartStoreFinderTapType(String value) {
        this.value = value;
    }
}
