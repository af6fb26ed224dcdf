/*
 * Five ad source constants, from XANDR to CONTAINER; getEntries hands out the same EnumEntries
 * list, built once from values(), in declaration order.
 */
package com.caltano.platform.domain.ads.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyAdSource {
    XANDR,
    CACHE,
    HARD_BACKUP,
    EMPTY,
    CONTAINER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    SwiftlyAdSource() {
    }

    @NotNull
    public static EnumEntries<SwiftlyAdSource> getEntries() {
        return $ENTRIES;
    }
}
