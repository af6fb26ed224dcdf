/*
 * Flyer kinds in two casings, Image and IMAGE, Flipp and FLIPP. Each is a separate constant with
 * its own ordinal, 0 through 3.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FlyerType {
    Image,
    Flipp,
    IMAGE,
    FLIPP;

    @NotNull
    private static final EnumEntries<FlyerType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FlyerType> getEntries() {
        return entries;
    }
}
