/*
 * Open or Closed store status, with getEntries returning a single cached list in that order.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Store Status Style */
public enum StoreStatus {
    Open,
    Closed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<StoreStatus> getEntries() {
        return $ENTRIES;
    }
}
