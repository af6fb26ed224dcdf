/*
 * Names four navigation outcomes; getEntries hands back one list, built at class load from
 * values(), in declaration order.
 */
package com.caltano.platform.framework.ui.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NavigationType {
    FULL_SCREEN,
    DISMISS,
    CLEAR_STACK,
    FINISH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<NavigationType> getEntries() {
        return $ENTRIES;
    }
}
