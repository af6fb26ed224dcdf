/*
 * Attribute usage kinds, each carrying a string equal to its constant name; getEntries returns one
 * EnumEntries list built from values().
 */
package com.caltano.platform.domain.auth.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ZalteVoAttributeUsage {
    Optional("Optional"),
    Required("Required"),
    Excluded("Excluded");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    ZalteVoAttributeUsage(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ZalteVoAttributeUsage> getEntries() {
        return $ENTRIES;
    }

    /**
     * The stored string matches name() for all three constants but stays fixed if a constant is
     * renamed.
     */
    @NotNull
    public final String getValue() {
        return this.value;
    }
}
