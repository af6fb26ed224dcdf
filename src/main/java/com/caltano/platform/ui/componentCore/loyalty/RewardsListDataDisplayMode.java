/*
 * Two layouts, GRID and CAROUSEL, for rewards list data; getEntries returns a list built once from
 * values() when the class loads, with GRID first.
 */
package com.caltano.platform.ui.componentCore.loyalty;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RewardsListDataDisplayMode {
    GRID, CAROUSEL;

    @NotNull
    private static final EnumEntries<RewardsListDataDisplayMode> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static EnumEntries<RewardsListDataDisplayMode> getEntries() {
        return entries;
    }
}
