/*
 * Observes stale rows as a Query of ShoppingList, marks one list item stale, and purges stale
 * rows. Transacter lets these be grouped.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ListCleanupDao extends Transacter {
    @NotNull
    public Query<ShoppingList> observeStale();

    public void markStale(@NotNull String shoppingListId, @NotNull String itemId);

    public void purgeStale();
}
