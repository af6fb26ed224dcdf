/*
 * Two layout choices, Grid and Carousel, with no attached data; getEntries returns them in
 * declaration order from a list built once.
 */
package com.caltano.platform.framework.reactnative.arguments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayMode {
    Grid,
    Carousel;

    private static final EnumEntries<DisplayMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DisplayMode> getEntries() {
        return $ENTRIES;
    }
}
