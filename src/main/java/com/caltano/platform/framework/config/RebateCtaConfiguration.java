/*
 * Three call-to-action setups for a rebate: clip only, clip and scan, or scan only. ClipAndScan
 * sits in the middle at ordinal 1.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RebateCtaConfiguration {
    ClipOnly,
    ClipAndScan,
    ScanOnly;

    @NotNull
    private static final EnumEntries<RebateCtaConfiguration> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RebateCtaConfiguration> getEntries() {
        return entries;
    }
}
