/*
 * Five destinations for a key tile, plus Weeklyads as a second spelling of WeeklyAds. As separate
 * constants, the two never compare equal.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum KeyTileDestination {
    Coupons,
    Products,
    Rebates,
    WeeklyAds,
    Shop,
    Weeklyads;

    @NotNull
    private static final EnumEntries<KeyTileDestination> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<KeyTileDestination> getEntries() {
        return entries;
    }
}
