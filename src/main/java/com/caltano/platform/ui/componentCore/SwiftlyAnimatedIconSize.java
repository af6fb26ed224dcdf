/*
 * Five icon sizes declared XSmall through XLarge; ordinal() and the cached entries list both
 * follow that declaration order.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Swiftly Animated Icon Size Enum */
public enum SwiftlyAnimatedIconSize {
    XSmall,
    Small,
    Medium,
    Large,
    XLarge;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyAnimatedIconSize> getEntries() {
        return $ENTRIES;
    }
}
