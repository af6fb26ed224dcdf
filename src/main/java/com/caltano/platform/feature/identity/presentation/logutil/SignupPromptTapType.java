/*
 * Two responses to a signup prompt, each with a fixed label, e.g. SignUpOrSignIn maps to "Sign Up
 * or Sign In" and NotNow to "Not Now".
 */
package com.caltano.platform.feature.identity.presentation.logutil;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SignupPromptTapType {
    SignUpOrSignIn("Sign Up or Sign In"),
    NotNow("Not Now");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Set once by the constructor; getValue returns it unchanged.
     */
    private final @NotNull String value;

    @NotNull
    public static EnumEntries<SignupPromptTapType> getEntries() {
        return $ENTRIES;
    }

    public final @NotNull String getValue() {
        return this.value;
    }

    SignupPromptTapType(String value) {
        this.value = value;
    }
}
