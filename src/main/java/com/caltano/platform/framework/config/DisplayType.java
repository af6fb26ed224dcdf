/*
 * Ways to display content, with each name in two spellings. WebView and Webview are distinct
 * constants, and valueOf matches case exactly.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayType {
    WebView,
    ExternalBrowser,
    Webview,
    Externalbrowser;

    @NotNull
    private static final EnumEntries<DisplayType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DisplayType> getEntries() {
        return entries;
    }
}
