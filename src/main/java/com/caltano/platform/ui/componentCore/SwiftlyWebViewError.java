/*
 * Two error kinds, Network and Unknown; the static initializer wraps values() once in a Kotlin
 * EnumEntries list, which getEntries returns on every call.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyWebViewError {
    Network, Unknown;

    @NotNull
    private static final EnumEntries<SwiftlyWebViewError> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static EnumEntries<SwiftlyWebViewError> getEntries() {
        return entries;
    }
}
