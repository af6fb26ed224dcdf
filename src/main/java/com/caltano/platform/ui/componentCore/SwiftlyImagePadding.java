/*
 * Image padding options None and Small, listed in order by a shared entries list built at load.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyImagePadding {
    None,
    Small;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyImagePadding> getEntries() {
        return $ENTRIES;
    }
}
