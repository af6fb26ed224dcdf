/*
 * Names three tap targets and pairs each with a spaced, human-readable label that getValue
 * returns.
 */
package com.caltano.platform.feature.products.presentation.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TapType {
    AddToList("Add to List"),
    AddToCart("Add to Cart"),
    CardBody("Card Body");

    @NotNull
    private static final EnumEntries<TapType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    /**
     * Each constant stores its label once, when the class loads. The label carries the spaces the
     * name lacks: AddToList gives "Add to List".
     */
    TapType(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<TapType> getEntries() {
        return entries;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
