/*
 * Three barcode symbologies, each declared twice, in camel case and in upper snake case, such as
 * Pdf417 and PDF_417, giving six distinct constants.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoyaltyIdSymbology {
    Code128,
    Pdf417,
    Upca,
    CODE_128,
    PDF_417,
    UPCA;

    @NotNull
    private static final EnumEntries<LoyaltyIdSymbology> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoyaltyIdSymbology> getEntries() {
        return entries;
    }
}
