/*
 * Three divider thicknesses, Thin, Standard and Thick, declared in that order and exposed through
 * one cached entries list.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyDividerThickness {
    Thin,
    Standard,
    Thick;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyDividerThickness> getEntries() {
        return $ENTRIES;
    }
}
