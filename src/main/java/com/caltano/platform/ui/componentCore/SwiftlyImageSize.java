/*
 * Six image sizes declared from ThreeXSmall to TwoXLarge, exposed in that same order by a list
 * cached when the enum loads.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyImageSize {
    ThreeXSmall,
    XSmall,
    Medium,
    Large,
    XLarge,
    TwoXLarge;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyImageSize> getEntries() {
        return $ENTRIES;
    }
}
