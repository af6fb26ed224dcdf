/*
 * One content type constant, APPLICATION_JSON; getEntries returns a cached list that grows
 * automatically if constants are added.
 */
package com.caltano.platform.net.client;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyContentType {
    APPLICATION_JSON;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyContentType> getEntries() {
        return $ENTRIES;
    }
}
