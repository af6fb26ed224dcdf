package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Swiftly Icon Orientation Enum
 *
 * Used in `SwiftlyBadge` to create leading,
 * trailing, or no icon
 */
public enum SwiftlyIconOrientation {
    Leading,
    Trailing,
    /** `None` corresponds to `Badge.displayIcon(false)`. */
    None;

    /**
     * Entries follow declaration order, so None is always last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyIconOrientation> getEntries() {
        return $ENTRIES;
    }
}
