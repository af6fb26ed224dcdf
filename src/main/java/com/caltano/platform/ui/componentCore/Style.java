/*
 * Chooses List or Grid layout; getEntries returns one list built when the enum first loads, in
 * declaration order.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** List Vs Grid Layout */
public enum Style {
    List,
    Grid;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Style> getEntries() {
        return $ENTRIES;
    }
}
