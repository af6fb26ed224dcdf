package com.caltano.platform.ui.componentCore;

import hb0.a_2;
import hb0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * getEntries hands back this one field, built once when the class loads.
 */
public enum SwiftlyWebViewError {
    Network, Unknown;

    @NotNull
    private static final a_2<SwiftlyWebViewError> entries;

    static {
        entries = b_2.a(values());
    }

    @NotNull
    public static a_2<SwiftlyWebViewError> getEntries() {
        return entries;
    }
}
