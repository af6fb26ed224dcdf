/*
 * Chooses between a FIXED and a RANDOM style; getEntries returns one EnumEntries list created from
 * values() at class load.
 */
package com.caltano.platform.domain.ads.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RandomizationStyle {
    FIXED,
    RANDOM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    RandomizationStyle() {
    }

    @NotNull
    public static EnumEntries<RandomizationStyle> getEntries() {
        return $ENTRIES;
    }
}
