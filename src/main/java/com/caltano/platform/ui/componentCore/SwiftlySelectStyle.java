/*
 * Checkbox or Radio selection styles; getEntries returns a list assembled once from values() and
 * reused on every call.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Swiftly Select Style Enum
 *
 */
public enum SwiftlySelectStyle {
    Checkbox,
    Radio;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlySelectStyle> getEntries() {
        return $ENTRIES;
    }
}
