package app.shopping;

import org.jetbrains.annotations.NotNull;

import qs.Query;
import qs.Transacter;

public interface ItemOrderDao extends Transacter {
    @NotNull
    public Query<WriteInAction> observeOrder(@NotNull String shoppingListId);

    /**
     * The order value is a String, so no numeric range is enforced here.
     */
    public void reorderItem(@NotNull String shoppingListId, @NotNull String itemId, @NotNull String orderId);
}
