package com.caltano.platform.framework.mvi;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * LoadResult represents a particular outcome of a load operation.
 */
public enum LoadResult {
    /**
     * A load reports one of these outcomes. Cancelled is kept separate from Failed.
     */
    Loaded,
    Failed,
    Cancelled;

    private static final EnumEntries<LoadResult> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoadResult> getEntries() {
        return $ENTRIES;
    }
}
