package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Swiftly Animated Icon Shape Enum */
public enum SwiftlyAnimatedIconShape {
    /**
     * Default shape is used based on custom styling options: `[shape]`.
     * If no `[shape]` styling key is found, the icon will be `RoundedCorners` shaped.
     */
    Default,
    RoundedCorners,
    Circular;

    /**
     * Entries follow declaration order, so Default comes first, then RoundedCorners and Circular.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyAnimatedIconShape> getEntries() {
        return $ENTRIES;
    }
}
