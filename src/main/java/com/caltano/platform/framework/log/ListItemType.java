package com.caltano.platform.framework.log;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * ListItemType describes the set of possible list item types.
 */
public enum ListItemType {

    /**
     * ListItemType.WRITE_IN represents a shopping list item that was user-written.
     */
    WRITE_IN,

    /**
     * ListItemType.PRODUCT represents a shopping list item that was added to a list
     * by way of a product.
     */
    PRODUCT,

    /**
     * ListItemType.FLYER represents a shopping list item that was added to a list
     * by way of a flyer.
     */
    FLYER;

    /**
     * There is no string field, so name() such as "WRITE_IN" is the only text form. Entries keep
     * the three constants in declaration order.
     */
    private static final EnumEntries<ListItemType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ListItemType> getEntries() {
        return $ENTRIES;
    }
}
