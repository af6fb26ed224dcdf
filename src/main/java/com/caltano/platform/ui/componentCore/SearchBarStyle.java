/*
 * Two search bar layouts, Default and TopBar; the entries list is built once and shared across
 * callers.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Search Bar Style */
public enum SearchBarStyle {
    Default,
    TopBar;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SearchBarStyle> getEntries() {
        return $ENTRIES;
    }
}
