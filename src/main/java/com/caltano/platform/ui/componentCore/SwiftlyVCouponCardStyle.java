/*
 * Coupon card styles TICKET and BUTTON, with getEntries returning a single list cached at class
 * load.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyVCouponCardStyle {
    TICKET,
    BUTTON;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyVCouponCardStyle> getEntries() {
        return $ENTRIES;
    }
}
