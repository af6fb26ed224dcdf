/*
 * Two deal types, PROMOTION and UNKNOWN, with no fields.
 */
package com.caltano.platform.feature.deals.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DealType {
    PROMOTION,
    UNKNOWN;

    /**
     * Shared read-only list built once from values() at class load.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DealType> getEntries() {
        return $ENTRIES;
    }
}
