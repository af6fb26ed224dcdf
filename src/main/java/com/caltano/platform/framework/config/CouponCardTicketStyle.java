/*
 * Two styles for a coupon card, Ticket or None. getEntries returns them in that order, so Ticket
 * has ordinal 0.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CouponCardTicketStyle {
    Ticket,
    None;

    @NotNull
    private static final EnumEntries<CouponCardTicketStyle> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CouponCardTicketStyle> getEntries() {
        return entries;
    }
}
