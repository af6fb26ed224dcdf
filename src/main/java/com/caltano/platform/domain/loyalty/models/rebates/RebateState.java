/*
 * Three rebate states with no fields; getEntries lists them in declaration order, Available,
 * Clipped, Redeemed.
 */
package com.caltano.platform.domain.loyalty.models.rebates;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RebateState {
    Available,
    Clipped,
    Redeemed;

    /**
     * Cached once from values(), so getEntries returns the same read-only list on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RebateState> getEntries() {
        return $ENTRIES;
    }
}
