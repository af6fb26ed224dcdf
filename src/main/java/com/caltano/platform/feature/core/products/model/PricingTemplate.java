/*
 * Five pricing template kinds with no fields, including an Unavailable constant alongside the
 * price layouts.
 */
package com.caltano.platform.feature.core.products.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PricingTemplate {
    NewPrice,
    OnPromo,
    RegPrice,
    StackedNewPrice,
    Unavailable;

    /**
     * Created once from values(), so getEntries shares one read-only list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PricingTemplate> getEntries() {
        return $ENTRIES;
    }
}
