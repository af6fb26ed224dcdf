package com.caltano.platform.framework.mvi;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * LifecyleState encodes the current running state of a view model.
 */
public enum LifecyleState {

    /**
     * Unattached represents an unattached model.
     */
    UNATTACHED,

    /**
     * Attached represents an attached model.
     */
    ATTACHED,

    /**
     * Active represents an activated model.
     */
    ACTIVE;

    /**
     * Constants follow the progression unattached, attached, active. Entries keep that order, so
     * inserting a state between them changes ordinals.
     */
    private static final EnumEntries<LifecyleState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LifecyleState> getEntries() {
        return $ENTRIES;
    }
}
