/*
 * Nine scan failure reasons as plain constants with no fields; getEntries exposes them as a
 * read-only list.
 */
package com.caltano.platform.domain.bralevo.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FailureReason {
    DUPLICATED_SCAN,
    BLURRY_IMAGE,
    PROVIDER_INSUFFICIENT_INFORMATION,
    PROVIDER_HTTP_ERROR,
    PROVIDER_ERROR,
    UNEXPECTED_EXCEPTION,
    NON_PARTICIPATING_STORE,
    OUTSIDE_SCAN_WINDOW,
    NO_ELIGIBLE_ITEMS;

    /**
     * Built once from values() at class load, so every getEntries call shares one list in
     * declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FailureReason> getEntries() {
        return $ENTRIES;
    }
}
