package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Status value provided to the component to find out if it requires some action, such as server validation.
 */
public enum DateInputStatus {
    Rest,
    Error,
    Disabled;

    /**
     * Entries follow declaration order, so Rest is first and Disabled is last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DateInputStatus> getEntries() {
        return $ENTRIES;
    }
}
