/*
 * Four store statuses with no fields, keeping CLOSED and CLOSED_PERMANENTLY as separate constants
 * and offering UNKNOWN; getEntries returns them in declaration order.
 */
package com.caltano.platform.domain.store.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreSummary$StoreStatus {
    OPEN,
    CLOSED,
    CLOSED_PERMANENTLY,
    UNKNOWN;

    /**
     * Built once from values() at class load.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<StoreSummary$StoreStatus> getEntries() {
        return $ENTRIES;
    }
}
