/*
 * Two ways to present the deals list, LIST and SCROLLVIEW, as plain constants.
 */
package com.caltano.platform.feature.deals.presentation.dealslist;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DealListViewMode {
    LIST,
    SCROLLVIEW;

    /**
     * Created once from values(); getEntries returns it in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DealListViewMode> getEntries() {
        return $ENTRIES;
    }
}
