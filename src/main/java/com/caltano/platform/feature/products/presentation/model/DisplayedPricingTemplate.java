/*
 * Six displayed pricing templates with no fields; unlike PricingTemplate it adds StoreNotSelected
 * and Text and has no Unavailable constant.
 */
package com.caltano.platform.feature.products.presentation.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayedPricingTemplate {
    NewPrice,
    OnPromo,
    RegPrice,
    StoreNotSelected,
    Text,
    StackedNewPrice;

    /**
     * Read-only list created once from values().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DisplayedPricingTemplate> getEntries() {
        return $ENTRIES;
    }
}
