/*
 * Pairs each barcode symbology with a string id returned by getId; getEntries lists the constants
 * in declaration order.
 */
package com.caltano.platform.framework.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BarcodeSymbology {
    CODE_39 ("CODE_39"),
    EAN_13 ("EAN_13"),
    EAN_8("EAN_8"),
    /**
     * An id can differ from the constant's name: this one maps to ITFCartonCode_Gtin14 and QR_CODE
     * to QRCode, so name() cannot stand in for getId().
     */
    ITF_CARTON_CODE_GTIN_14 ("ITFCartonCode_Gtin14"),
    QR_CODE ("QRCode"),
    UPC_A("UPC_A"),
    UPC_E("UPC_E"),
    UNKNOWN("Unknown");

    private static final EnumEntries<BarcodeSymbology> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    BarcodeSymbology(String id) {
        this.id = id;
    }

    @NotNull
    public static EnumEntries<BarcodeSymbology> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getId() { return id; }
}
