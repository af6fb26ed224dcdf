/*
 * Turns a non-null list of ListItem into another non-null ListItem list.
 */
package app.mapping;

import app.product.ListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EntityMapper {
    @NotNull
    public List<ListItem> mapAll(@NotNull List<ListItem> items);
}
