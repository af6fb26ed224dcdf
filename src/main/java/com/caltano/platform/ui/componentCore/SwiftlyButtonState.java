/*
 * Five button states, Active, Loading, Failed, Success and Inactive; getEntries exposes them as
 * one shared list in that order.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Possible states of a Swiftly button.
 *
 */
public enum SwiftlyButtonState {
    Active,
    Loading,
    Failed,
    Success,
    Inactive;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyButtonState> getEntries() {
        return $ENTRIES;
    }
}
