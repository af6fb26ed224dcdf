/*
 * Two screen targets, AppSettings and AppMarket, with an entries list created once at class load
 * and reused by every caller.
 */
package com.caltano.platform.framework.ui.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SystemScreenType {
    AppSettings,
    AppMarket;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SystemScreenType> getEntries() {
        return $ENTRIES;
    }
}
