/*
 * Tall or Short button heights; the entries list is created from values() at class load and
 * returned unchanged on each call.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Swiftly Button Height Enum
 *
 */
public enum SwiftlyButtonHeight {
    Tall,
    Short;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyButtonHeight> getEntries() {
        return $ENTRIES;
    }
}
