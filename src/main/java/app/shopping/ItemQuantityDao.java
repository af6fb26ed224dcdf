/*
 * Observes quantity rows for one shopping list as a Query of UpdateTitle, and writes an item's
 * quantity, which is passed as a String.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ItemQuantityDao extends Transacter {
    @NotNull
    public Query<UpdateTitle> observeQuantity(@NotNull String shoppingListId);

    public void updateQuantity(@NotNull String shoppingListId, @NotNull String itemId, @NotNull String quantity);
}
