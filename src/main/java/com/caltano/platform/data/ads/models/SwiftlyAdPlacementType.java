/*
 * Lists ad placement kinds, including an Unknown constant, and exposes them through getEntries as
 * one EnumEntries list built from values() at class load.
 */
package com.caltano.platform.data.ads.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyAdPlacementType {
    CarouselCollection,
    RoundedImageAd,
    MapCollection,
    Unknown;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    SwiftlyAdPlacementType() {
    }

    @NotNull
    public static EnumEntries<SwiftlyAdPlacementType> getEntries() {
        return $ENTRIES;
    }
}
