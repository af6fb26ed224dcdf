/*
 * Ad action kinds NAVIGATE_DEEP, NAVIGATE_URL and NONE; getEntries returns one EnumEntries list
 * built from values() when the enum loads.
 */
package com.caltano.platform.domain.ads.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyAdActionType {
    NAVIGATE_DEEP,
    NAVIGATE_URL,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    SwiftlyAdActionType() {
    }

    @NotNull
    public static EnumEntries<SwiftlyAdActionType> getEntries() {
        return $ENTRIES;
    }
}
