/*
 * Horizontal or Vertical divider direction, with getEntries handing back one list built once at
 * class initialization.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyDividerOrientation {
    Horizontal,
    Vertical;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyDividerOrientation> getEntries() {
        return $ENTRIES;
    }
}
