/*
 * Button style choices from Primary through Skeleton; the shared entries list keeps declaration
 * order, so reordering constants changes ordinals and iteration.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Swiftly Button Style Enum
 *
 */
public enum SwiftlyButtonStyle {
    Primary,
    Secondary,
    Tertiary,
    Clip,
    Skeleton;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyButtonStyle> getEntries() {
        return $ENTRIES;
    }
}
