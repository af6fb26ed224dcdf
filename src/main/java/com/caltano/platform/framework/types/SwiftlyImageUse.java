/*
 * Marks an image use as Detail, Thumbnail or UNKNOWN; getEntries returns a list of all three, in
 * that order, built once at class load.
 */
package com.caltano.platform.framework.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyImageUse {
    Detail,
    Thumbnail,
    UNKNOWN;

    private static final EnumEntries<SwiftlyImageUse> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyImageUse> getEntries() {
        return $ENTRIES;
    }
}
