package com.caltano.platform.framework.log;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * ListItemActionType describes the set of user actions that can be performed against a
 * shopping list item.
 */
public enum ListItemActionType {

    /**
     * ListItemActionType.Add is fired when an item is added to a list.
     */
    Add,

    /**
     * ListItemActionType.Complete is fired when a list item is completed by a user
     * in the user interface.
     */
    Complete,

    /**
     * ListItemActionType.Delete is fired when a list item is deleted by a user.
     */
    Delete,

    /**
     * ListItemActionType.BulkDelete is fired when multiple list items are deleted
     * by a user.
     */
    BulkDelete,

    /**
     * ListItemActionType.Uncheck is fired when a list item is uncompleted by a user
     * in the user interface.
     */
    Uncheck,

    /**
     * ListItemActionType.BulkUncheck is fired when multiple list items are uncompleted
     * by a user.
     */
    BulkUncheck,

    /**
     * ListItemActionType.Share is fired when a shopping list is shared by a user
     * in the user interface.
     */
    Share;

    /**
     * These constants have no string field, so name() is their only text form and renaming one
     * changes it. Entries follow declaration order, so inserting or reordering constants shifts
     * positions and ordinals.
     */
    private static final EnumEntries<ListItemActionType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ListItemActionType> getEntries() {
        return $ENTRIES;
    }
}
