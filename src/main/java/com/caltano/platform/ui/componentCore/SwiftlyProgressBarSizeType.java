/*
 * Bold or Thin progress bar sizes; the entries list is built once, so callers iterating it share
 * the same object.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Progress Bar Size Type */
public enum SwiftlyProgressBarSizeType {
    Bold,
    Thin;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyProgressBarSizeType> getEntries() {
        return $ENTRIES;
    }
}
