/*
 * Observes ordering rows for one shopping list as a Query of WriteInAction, and sets an orderId
 * for one item in that list.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ItemOrderDao extends Transacter {
    @NotNull
    public Query<WriteInAction> observeOrder(@NotNull String shoppingListId);

    public void reorderItem(@NotNull String shoppingListId, @NotNull String itemId, @NotNull String orderId);
}
