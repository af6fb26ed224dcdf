/*
 * Two text placements for a progress bar, TopTrailing and BottomTrailing, available as one shared
 * list ordered as declared.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Progress Bar Text Position */
public enum SwiftlyProgressBarTextPosition {
    TopTrailing,
    BottomTrailing;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyProgressBarTextPosition> getEntries() {
        return $ENTRIES;
    }
}
