/*
 * Declares suspend-style shopping-list calls: fetch, copy by list and user id, and update with a
 * list of operations, each yielding an Outcome with a Failure type.
 */
package app.shoppinglist.data;

import app.mapping.ShoppingListOperation;

import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse;

import coroutines.Continuation;

import failures.Failure;

import java.util.List;

import lang.Unit;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

public interface ShoppingListApi {
    /**
     * Takes no arguments, unlike copyShoppingList, which needs both listId and userId.
     */
    Object fetchShoppingList(@NotNull Continuation<? super Outcome<ShoppingListResponse,
            ? extends Failure>> continuation);
    Object copyShoppingList(@NotNull String listId, @NotNull String userId, @NotNull Continuation<? super Outcome<ShoppingListResponse,
            ? extends Failure>> continuation);

    /**
     * Applies a list of ShoppingListOperation items to the list with the given id, and success
     * carries Unit rather than a ShoppingListResponse.
     */
    Object updateShoppingList(@NotNull String listId, @NotNull List<? extends ShoppingListOperation> items,
                              @NotNull Continuation<? super Outcome<Unit,
            ? extends Failure>> continuation);
}
