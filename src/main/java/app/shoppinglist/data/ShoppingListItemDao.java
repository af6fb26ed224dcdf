/*
 * Declares storage for ShoppingListOperation items, with Flows of single items and of whole lists
 * plus suspend update and remove calls.
 */
package app.shoppinglist.data;

import app.mapping.ShoppingListOperation;

import app.product.ShoppingListError;

import coroutines.Continuation;

import flows.Flow;

import java.util.List;

import lang.Unit;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

public interface ShoppingListItemDao {

    @NotNull
    Flow<ShoppingListOperation> observeItems();

    /**
     * Unlike the removals, an update reports errors as an Outcome typed with ShoppingListError,
     * while removeItems and removeItem complete with plain Unit.
     */
    Object updateItem(@NotNull ShoppingListOperation items, @NotNull Continuation<? super Outcome<Unit,
            ? extends ShoppingListError>> continuation);

    @NotNull
    Flow<List<ShoppingListOperation>> observeItemLists();

    Object removeItems(@NotNull List<? extends ShoppingListOperation> items,
                       @NotNull Continuation<? super Unit> continuation);

    Object removeItem(@NotNull ShoppingListOperation items,
                      @NotNull Continuation<? super Unit> continuation);
}
