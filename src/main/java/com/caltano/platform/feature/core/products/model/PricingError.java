/*
 * Four pricing error kinds with no fields; UnavailableAtStore and Unavailable are separate
 * constants, so callers can tell them apart.
 */
package com.caltano.platform.feature.core.products.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PricingError {
    DisabledPricing,
    StoreNotSelected,
    UnavailableAtStore,
    Unavailable;

    /**
     * Built once from values() at class load.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PricingError> getEntries() {
        return $ENTRIES;
    }
}
