package com.caltano.platform.ui.loyalty.common;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * Declaration order, Auth then Phone, fixes the ordinals and the values() order.
 */
public enum ShownDialog {
    Auth, Phone;

    @NotNull
    private static final a_2<ShownDialog> entries;

    static {
        entries = b_2.a(values());
    }

    @NotNull
    public static a_2<ShownDialog> getEntries() {
        return entries;
    }
}
