/*
 * One constant, OrderCompletion, whose intent string equals its own name; getIntent returns that
 * string, and getEntries lists the single constant.
 */
package com.caltano.platform.feature.cart.presentation.cart;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DefaultCartCheckoutViewModel$JSONIntentMessages {
    OrderCompletion("OrderCompletion");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Final and set only by the constructor, so each constant's intent cannot change after class
     * load.
     */
    private final @NotNull String intent;

    @NotNull
    public static EnumEntries<DefaultCartCheckoutViewModel$JSONIntentMessages> getEntries() {
        return $ENTRIES;
    }

    public final @NotNull String getIntent() {
        return this.intent;
    }

    DefaultCartCheckoutViewModel$JSONIntentMessages(String intent) {
        this.intent = intent;
    }
}
