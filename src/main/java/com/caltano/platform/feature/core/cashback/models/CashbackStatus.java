/*
 * Two cashback statuses, Pending and Unknown, as plain constants with no fields.
 */
package com.caltano.platform.feature.core.cashback.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CashbackStatus {
    Pending,
    Unknown;

    /**
     * Built once from values(); getEntries hands out this same read-only list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CashbackStatus> getEntries() {
        return $ENTRIES;
    }
}
