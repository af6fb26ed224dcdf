/*
 * Two constants, Auth and Phone; getEntries returns a Kotlin EnumEntries list of both, built once
 * from values() when the class initializes.
 */
package com.caltano.platform.ui.loyalty.common;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ShownDialog {
    Auth, Phone;

    @NotNull
    private static final EnumEntries<ShownDialog> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static EnumEntries<ShownDialog> getEntries() {
        return entries;
    }
}
