/*
 * Three save outcomes, LOADING, SUCCESS and FAILURE, plus a shared entries list filled from
 * values() when the enum loads.
 */
package com.caltano.platform.ui.cashback.account.email;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EmailSaveState {
    LOADING,
    SUCCESS,
    FAILURE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<EmailSaveState> getEntries() {
        return $ENTRIES;
    }
}
