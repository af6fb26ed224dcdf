/*
 * Loyalty challenge flags, Featured or Unknown; getEntries returns one EnumEntries list built from
 * values() at class load.
 */
package com.caltano.platform.domain.loyalty.models.challenges;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChallengeFlag {
    Featured,
    Unknown;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ChallengeFlag() {
    }

    @NotNull
    public static EnumEntries<ChallengeFlag> getEntries() {
        return $ENTRIES;
    }
}
