/*
 * Two web view error kinds, Network and Unknown; the entries list is created once and returned
 * unchanged by every call.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyWebViewComponentError {
    Network,
    Unknown;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyWebViewComponentError> getEntries() {
        return $ENTRIES;
    }
}
