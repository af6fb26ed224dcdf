package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * - [ModalButtonRole.CANCEL] Signals that the button opts out of a proposed action for a confirmation dialog view.
 *   A button with this role uses button text such as “Cancel” or “Don’t Save”.
 *
 * - [ModalButtonRole.CONFIRMATION] Confirms the action that a person took.
 *   A button with this role uses button text such as “Save”, Save As”, or “Create”.
 */
public enum ModalButtonRole {
    CANCEL,
    CONFIRMATION;

    /**
     * Entries hold CANCEL then CONFIRMATION; reordering the constants changes their ordinals and
     * this list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ModalButtonRole> getEntries() {
        return $ENTRIES;
    }
}
