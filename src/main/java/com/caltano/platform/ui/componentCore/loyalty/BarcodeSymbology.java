/*
 * Barcode formats, with UNKNOWN as the last constant; entries is built once from values() when the
 * class initializes, and getEntries hands back that same list in declaration order.
 */
package com.caltano.platform.ui.componentCore.loyalty;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BarcodeSymbology {
    CODE_128, QR_CODE, PDF_417, AZTEC, UPC_A, UNKNOWN;

    @NotNull
    private static final EnumEntries<BarcodeSymbology> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static EnumEntries<BarcodeSymbology> getEntries() {
        return entries;
    }
}
