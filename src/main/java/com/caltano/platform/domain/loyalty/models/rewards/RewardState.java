/*
 * Six reward states with no fields, including an UNKNOWN constant; getEntries returns them in
 * declaration order.
 */
package com.caltano.platform.domain.loyalty.models.rewards;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RewardState {
    AVAILABLE,
    ACTIVE,
    USED,
    EXPIRED,
    INSUFFICIENT_POINTS,
    UNKNOWN;

    /**
     * Shared read-only list built once from values() rather than a new array per call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RewardState> getEntries() {
        return $ENTRIES;
    }
}
