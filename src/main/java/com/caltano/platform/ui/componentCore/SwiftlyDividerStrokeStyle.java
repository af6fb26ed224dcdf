/*
 * Divider line kinds, Dash and Solid; their entries are gathered once from values() and shared.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyDividerStrokeStyle {
    Dash,
    Solid;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyDividerStrokeStyle> getEntries() {
        return $ENTRIES;
    }
}
