/*
 * Classifies a device as DESKTOP, PHONE or TABLET, with UNKNOWN as a fourth constant; getEntries
 * keeps declaration order, so UNKNOWN has ordinal 3.
 */
package com.caltano.platform.framework.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyDeviceClass {
    DESKTOP,
    PHONE,
    TABLET,
    UNKNOWN;

    private static final EnumEntries<SwiftlyDeviceClass> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyDeviceClass> getEntries() {
        return $ENTRIES;
    }
}
