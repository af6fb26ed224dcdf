/*
 * New or Read message styles; getEntries returns the single list created from values() at class
 * initialization.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Swiftly Message Style Enum
 *
 */
public enum SwiftlyMessageStyle {
    New,
    Read;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyMessageStyle> getEntries() {
        return $ENTRIES;
    }
}
