/*
 * Two facet kinds with no fields: VALUE_FILTER and FLAG.
 */
package com.caltano.platform.feature.core.products.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FacetType {
    VALUE_FILTER,
    FLAG;

    /**
     * Read-only list built once from values() at class load; getEntries returns it in declaration
     * order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FacetType> getEntries() {
        return $ENTRIES;
    }
}
