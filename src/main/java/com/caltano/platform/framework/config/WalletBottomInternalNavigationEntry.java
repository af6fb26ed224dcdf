/*
 * Five wallet navigation entries, each declared in camel case and again in upper snake case, such
 * as ClippedCoupons and CLIPPED_COUPONS. The ten constants are distinct, and the upper-case set
 * takes ordinals 5 to 9.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WalletBottomInternalNavigationEntry {
    ClippedCoupons,
    RedeemedCoupons,
    AddedRewards,
    RedeemedRewards,
    RewardsHistory,
    CLIPPED_COUPONS,
    REDEEMED_COUPONS,
    ADDED_REWARDS,
    REDEEMED_REWARDS,
    REWARDS_HISTORY;

    @NotNull
    private static final EnumEntries<WalletBottomInternalNavigationEntry> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WalletBottomInternalNavigationEntry> getEntries() {
        return entries;
    }
}
