/*
 * Two deal flags, Featured and Unknown, as plain constants with no fields.
 */
package com.caltano.platform.feature.deals.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DealFlag {
    Featured,
    Unknown;

    /**
     * Built once from values(); getEntries returns this list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DealFlag> getEntries() {
        return $ENTRIES;
    }
}
