/*
 * Vertical or horizontal layout for the wallet challenges list, each in two casings. Vertical and
 * VERTICAL are separate constants at ordinals 0 and 2.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WalletChallengesListOrientation {
    Vertical,
    Horizontal,
    VERTICAL,
    HORIZONTAL;

    @NotNull
    private static final EnumEntries<WalletChallengesListOrientation> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WalletChallengesListOrientation> getEntries() {
        return entries;
    }
}
