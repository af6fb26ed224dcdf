/*
 * Observes one shopping list's items as a Query of FlyerAction and inserts an item row. In
 * insertItem, actions, image, trackingParams and details are nullable; the other Strings are
 * required.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ShoppingListItemDao extends Transacter {
    @NotNull
    public Query<FlyerAction> observeItems(@NotNull String shoppingListId);

    public void insertItem(@NotNull String id, @NotNull String productList, @NotNull String config, @NotNull String type, String actions, @NotNull String title, @NotNull String subtitle, String image, String trackingParams, String details);
}
