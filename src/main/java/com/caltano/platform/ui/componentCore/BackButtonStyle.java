/*
 * Picks between Back and Close button styles; getEntries always returns the same list, ordered
 * Back then Close.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Swiftly Back Button Style */
public enum BackButtonStyle {
    Back,
    Close;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BackButtonStyle> getEntries() {
        return $ENTRIES;
    }
}
