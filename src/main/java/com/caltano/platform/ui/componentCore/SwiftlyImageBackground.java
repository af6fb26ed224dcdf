/*
 * Lightbox or Clear image backgrounds; the entries list comes from values() once, so every
 * getEntries call sees the same list.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Swiftly Image Background Enum */
public enum SwiftlyImageBackground {
    Lightbox,
    Clear;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyImageBackground> getEntries() {
        return $ENTRIES;
    }
}
