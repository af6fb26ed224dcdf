/*
 * Two sources of an error, each tagged with a string from getValue that differs from the constant
 * name: JSBridge gives "jsBridge" and HTTP gives "http".
 */
package com.caltano.platform.feature.webview.presentation.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ErrorSource {
    JSBridge("jsBridge"),
    HTTP("http");

    @NotNull
    private static final EnumEntries<ErrorSource> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    ErrorSource(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ErrorSource> getEntries() {
        return entries;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
