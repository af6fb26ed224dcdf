/*
 * Four action attempts, each paired with a display label that getValue returns. For ForcedExit the
 * label adds a space, while the other three labels match the constant names exactly.
 */
package com.caltano.platform.feature.webview.presentation.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ActionAttempt {
    ForcedExit("Forced Exit"),
    Address("Address"),
    Payment("Payment"),
    Orders("Orders");

    @NotNull
    private static final EnumEntries<ActionAttempt> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    ActionAttempt(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ActionAttempt> getEntries() {
        return entries;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
