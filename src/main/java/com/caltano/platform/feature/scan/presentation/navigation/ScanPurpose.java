/*
 * Two purposes a scan can serve. getEntries exposes them in declaration order, ReturnScannedData
 * first, as a read-only list built once from values().
 */
package com.caltano.platform.feature.scan.presentation.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ScanPurpose {
    ReturnScannedData,
    ProductSearch;

    @NotNull
    private static final EnumEntries<ScanPurpose> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ScanPurpose> getEntries() {
        return entries;
    }
}
