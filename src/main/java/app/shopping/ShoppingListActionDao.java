/*
 * Stores shopping-list actions: observe all as a Query of ListAction, insert one by id, delete one
 * by id, or clear every action.
 */
package app.shopping;

import com.caltano.platform.data.shoppinglist.impl.database.ActionTypeDb;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ShoppingListActionDao extends Transacter {
    @NotNull
    public Query<ListAction> observeActions();

    public void insertAction(@NotNull String id, ActionTypeDb actionType);

    public void deleteAction(@NotNull String id);

    public void clearActions();
}
