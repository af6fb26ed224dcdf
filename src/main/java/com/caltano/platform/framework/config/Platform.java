/*
 * Three platforms, Android, IOS and Web. getEntries returns them in that order as a read-only list
 * built once.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Platform {
    Android,
    IOS,
    Web;

    @NotNull
    private static final EnumEntries<Platform> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Platform> getEntries() {
        return entries;
    }
}
