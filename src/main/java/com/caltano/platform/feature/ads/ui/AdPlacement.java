/*
 * Seven ad placement constants with no fields, declared in the order getEntries returns them.
 */
package com.caltano.platform.feature.ads.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AdPlacement {
    HeroTop,
    HeroBottom,
    CategoryPreview,
    ListPrefix,
    ItemDetail,
    slp,
    Sponsored;

    /**
     * Created once from values(), so callers iterating getEntries share one read-only list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AdPlacement> getEntries() {
        return $ENTRIES;
    }
}
