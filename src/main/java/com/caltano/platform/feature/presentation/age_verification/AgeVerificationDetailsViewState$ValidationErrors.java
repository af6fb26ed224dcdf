/*
 * Six validation error constants with no fields: two name-length limits, three required address
 * parts and one ZIP format check.
 */
package com.caltano.platform.feature.presentation.age_verification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AgeVerificationDetailsViewState$ValidationErrors {
    FIRST_NAME_TOO_LONG,
    LAST_NAME_TOO_LONG,
    STREET_REQUIRED,
    CITY_REQUIRED,
    STATE_REQUIRED,
    ZIP_INVALID_FORMAT;

    /**
     * Built once from values(), so getEntries returns one shared list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AgeVerificationDetailsViewState$ValidationErrors> getEntries() {
        return $ENTRIES;
    }
}
