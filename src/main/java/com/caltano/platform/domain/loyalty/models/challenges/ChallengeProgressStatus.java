/*
 * Progress states of a loyalty challenge: Active, Complete, Incomplete and Unknown; getEntries
 * returns a single EnumEntries list built once from values().
 */
package com.caltano.platform.domain.loyalty.models.challenges;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChallengeProgressStatus {
    Active,
    Complete,
    Incomplete,
    Unknown;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ChallengeProgressStatus() {
    }

    @NotNull
    public static EnumEntries<ChallengeProgressStatus> getEntries() {
        return $ENTRIES;
    }
}
