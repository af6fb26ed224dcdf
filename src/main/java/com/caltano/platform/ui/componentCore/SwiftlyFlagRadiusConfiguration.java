/*
 * Two flag radius configurations; getEntries returns the same list object on every call, created
 * when the enum is first initialized.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyFlagRadiusConfiguration {
    ProductCard,
    IxmeTor;

    /**
     * Entries hold ProductCard then IxmeTor in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyFlagRadiusConfiguration> getEntries() {
        return $ENTRIES;
    }
}
