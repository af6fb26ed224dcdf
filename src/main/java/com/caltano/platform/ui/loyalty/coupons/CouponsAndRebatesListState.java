/*
 * Combined list states UNCLAIMED, CLAIMED and REDEEMED sit at ordinals 0, 1 and 2; the
 * coupons-and-rebates mapper converts from this enum by ordinal, so reordering the constants
 * changes those mappings.
 */
package com.caltano.platform.ui.loyalty.coupons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CouponsAndRebatesListState {
    UNCLAIMED, CLAIMED, REDEEMED;

    @NotNull
    private static final EnumEntries<CouponsAndRebatesListState> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static EnumEntries<CouponsAndRebatesListState> getEntries() {
        return entries;
    }
}
