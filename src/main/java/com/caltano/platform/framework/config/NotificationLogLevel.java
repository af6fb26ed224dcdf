/*
 * Seven log levels from None to Verbose in rising detail, declared once in camel case and again in
 * upper case. The upper-case copies take ordinals 7 to 13.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NotificationLogLevel {
    None,
    Fatal,
    Error,
    Warn,
    Info,
    Debug,
    Verbose,
    NONE,
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE;

    @NotNull
    private static final EnumEntries<NotificationLogLevel> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<NotificationLogLevel> getEntries() {
        return entries;
    }
}
