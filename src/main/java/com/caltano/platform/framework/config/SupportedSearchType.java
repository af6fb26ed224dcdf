/*
 * Two kinds of search, Products then Coupons. getEntries gives them in that order from a list
 * built once when the class loads.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SupportedSearchType {
    Products,
    Coupons;

    @NotNull
    private static final EnumEntries<SupportedSearchType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SupportedSearchType> getEntries() {
        return entries;
    }
}
