/*
 * Declares cart operations in Kotlin suspend style: each Object-returning method takes a
 * Continuation last and delivers either a Flow of carts or an Outcome holding the updated
 * ShoppingCart or a Failure. hasCart answers synchronously without a Continuation. The nested
 * CheckoutStatus enum names the two checkout results.
 */
package com.caltano.platform.domain.cart;

import app.cart2.ShoppingCart;
import app.cart2.ShoppingCartItem;

import com.caltano.platform.domain.cart.model.QuantityAction;

import failure.Failure;

import flow.Flow;

import kotlin.coroutines.Continuation;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import outcome.Outcome;

import org.jetbrains.annotations.NotNull;

public interface CartInteractor {

    public enum CheckoutStatus {
        CheckoutComplete,
        CheckoutFailed;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        CheckoutStatus() {
        }

        @NotNull
        public static EnumEntries<CheckoutStatus> getEntries() {
            return $ENTRIES;
        }
    }

    Object addItemToCart(@NotNull String str, @NotNull String str2, @NotNull Continuation<? super Outcome<ShoppingCart, ? extends Failure>> continuation);

    boolean hasCart();

    Object observeCart(@NotNull Continuation<? super Flow<ShoppingCart>> continuation);

    /**
     * The Outcome carries the whole ShoppingCart after the change, not just the updated item.
     */
    Object updateQuantity(@NotNull ShoppingCartItem shoppingCartItem, @NotNull QuantityAction quantityAction, @NotNull Continuation<? super Outcome<ShoppingCart, ? extends Failure>> continuation);
}
