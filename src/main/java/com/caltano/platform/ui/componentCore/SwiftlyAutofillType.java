package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * The [autofillType] attribute helps the OS autofill forms. The values
 * match those commonly used by platform & system API on both platforms.
 *
 * Add more values here as needed. There should be one value for each
 * one used in system API.
 */
public enum SwiftlyAutofillType {
    FirstName,
    LastName,
    DateOfBirth,
    Email,
    ZipCode,
    PhoneNumber,
    OTP,
    Password,
    Street,
    City,
    /**
     * Add new autofill values before this semicolon; getEntries() picks them up automatically
     * since it is built from values().
     */
    State;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SwiftlyAutofillType> getEntries() {
        return $ENTRIES;
    }
}
