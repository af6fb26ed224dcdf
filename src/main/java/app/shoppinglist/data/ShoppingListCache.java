/*
 * Declares a shopping-list store offering a Flow of ShoppingList for observers, a suspend save and
 * a suspend clear.
 */
package app.shoppinglist.data;

import app.flyer.FlyerProduct;

import app.product.ShoppingList;

import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse;

import coroutines.Continuation;

import failures.Failure;

import flows.Flow;

import java.util.List;

import lang.Unit;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

import promotions.Product2;

public interface ShoppingListCache {
    @NotNull
    Flow<ShoppingList> observeShoppingList();

    /**
     * Save takes the ShoppingListResponse with two product lists, Product2 and FlyerProduct, and
     * completes with an Outcome of Unit or a Failure.
     */
    Object saveShoppingList(@NotNull ShoppingListResponse response, @NotNull List<Product2> verifiedWithAllRewards,
                            @NotNull List<FlyerProduct> flyerProducts,
                            @NotNull Continuation<? super Outcome<Unit, ? extends Failure>> continuation);

    Object clearAll(@NotNull Continuation<? super Unit> continuation);
}
