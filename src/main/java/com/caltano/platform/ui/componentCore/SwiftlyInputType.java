/*
 * Four input kinds, Default, Secure, Phone and Scan, with getEntries returning one cached list in
 * declaration order.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyInputType {
    Default,
    Secure,
    Phone,
    Scan;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyInputType> getEntries() {
        return $ENTRIES;
    }
}
