package com.caltano.platform.ui.loyalty.common.phone;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

public enum PhoneKeyTileContext {
    Challenge, Deal, Coupon;

    @NotNull
    private static final a_2<PhoneKeyTileContext> entries;

    static {
        // entries comes from values() once, at class load, not on each getEntries call.
        entries = b_2.a(values());
    }

    @NotNull
    public static a_2<PhoneKeyTileContext> getEntries() {
        return entries;
    }
}
