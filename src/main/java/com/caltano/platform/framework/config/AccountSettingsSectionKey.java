/*
 * Six keys for the account settings sections. getEntries returns them in declaration order, from
 * YourInformation to OtherUrls, so their ordinals run from 0 to 5.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AccountSettingsSectionKey {
    YourInformation,
    YourOrders,
    Preferences,
    Support,
    Legal,
    OtherUrls;

    @NotNull
    private static final EnumEntries<AccountSettingsSectionKey> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AccountSettingsSectionKey> getEntries() {
        return entries;
    }
}
