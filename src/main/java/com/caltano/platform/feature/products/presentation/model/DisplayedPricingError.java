/*
 * Three displayed pricing errors with no fields, declared in a different order from PricingError
 * and without its UnavailableAtStore constant.
 */
package com.caltano.platform.feature.products.presentation.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayedPricingError {
    StoreNotSelected,
    Unavailable,
    DisabledPricing;

    /**
     * Built once from values() at class load.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DisplayedPricingError> getEntries() {
        return $ENTRIES;
    }
}
