package com.caltano.platform.ui.componentCore.loyalty;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * UNKNOWN is an ordinary constant here, so getEntries lists it too.
 */
public enum BarcodeSymbology {
    CODE_128, QR_CODE, PDF_417, AZTEC, UPC_A, UNKNOWN;

    @NotNull
    private static final a_2<BarcodeSymbology> entries;

    static {
        entries = b_2.a(values());
    }

    @NotNull
    public static a_2<BarcodeSymbology> getEntries() {
        return entries;
    }
}
