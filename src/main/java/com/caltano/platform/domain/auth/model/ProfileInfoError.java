/*
 * Two profile info failures, Unauthorized and MissingInfo; getEntries returns one shared
 * EnumEntries list built from values() at class load.
 */
package com.caltano.platform.domain.auth.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ProfileInfoError {
    Unauthorized,
    MissingInfo;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ProfileInfoError() {
    }

    @NotNull
    public static EnumEntries<ProfileInfoError> getEntries() {
        return $ENTRIES;
    }
}
