/*
 * Three rebate tags with no fields; their declaration order is the order getEntries returns.
 */
package com.caltano.platform.domain.loyalty.models.rebates;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RebateTag {
    Featured,
    ExpiringSoon,
    New;

    /**
     * Computed once at class load from values() and shared by all callers.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RebateTag> getEntries() {
        return $ENTRIES;
    }
}
