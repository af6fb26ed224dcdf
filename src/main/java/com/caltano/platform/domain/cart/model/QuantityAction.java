/*
 * Direction of a cart quantity change, Increase or Decrease, taken by
 * CartInteractor.updateQuantity; getEntries returns one EnumEntries list from values().
 */
package com.caltano.platform.domain.cart.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum QuantityAction {
    Increase,
    Decrease;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    QuantityAction() {
    }

    @NotNull
    public static EnumEntries<QuantityAction> getEntries() {
        return $ENTRIES;
    }
}
