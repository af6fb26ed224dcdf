package com.caltano.platform.ui.componentCore.loyalty;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * Declaration order, GRID then CAROUSEL, fixes both the ordinals and the values() order.
 */
public enum RewardsListDataDisplayMode {
    GRID, CAROUSEL;

    @NotNull
    private static final a_2<RewardsListDataDisplayMode> entries;

    static {
        entries = b_2.a(values());
    }

    @NotNull
    public static a_2<RewardsListDataDisplayMode> getEntries() {
        return entries;
    }
}
