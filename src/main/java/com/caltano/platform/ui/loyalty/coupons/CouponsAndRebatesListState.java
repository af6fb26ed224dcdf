package com.caltano.platform.ui.loyalty.coupons;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * The mapper converts this enum by ordinal, so reordering these constants silently swaps states.
 */
public enum CouponsAndRebatesListState {
    UNCLAIMED, CLAIMED, REDEEMED;

    @NotNull
    private static final a_2<CouponsAndRebatesListState> entries;

    static {
        entries = b_2.a(values());
    }

    @NotNull
    public static a_2<CouponsAndRebatesListState> getEntries() {
        return entries;
    }
}
