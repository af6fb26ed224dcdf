/*
 * Lists image density scales plus UNKNOWN; getEntries returns them in declaration order.
 */
package com.caltano.platform.framework.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyImageDensity {
    /**
     * The constants are declared alphabetically, not by scale: FourX has ordinal 0 and OneX has 2,
     * so ordinal order does not rank density.
     */
    FourX,
    OnePointFiveX,
    OneX,
    ThreeX,
    TwoX,
    UNKNOWN;

    private static final EnumEntries<SwiftlyImageDensity> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyImageDensity> getEntries() {
        return $ENTRIES;
    }
}
