package com.caltano.platform.framework.log;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * AnalyticsEventType enumerates the types of analytics events the platform supports.
 */
public enum AnalyticsEventType {
    /**
     * AnalyticsEventType.Advertisement represents an advertisement tracking event.
     */
    Advertisement("ClientAdEvent"),

    /**
     * AnalyticsEventType.Telemetry represents events gathered for the purposes of
     * product analytics.
     */
    Telemetry("ClientAnalytic");

    private static final EnumEntries<AnalyticsEventType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String stringValue;

    AnalyticsEventType(String stringValue) {
        this.stringValue = stringValue;
    }

    @NotNull
    public static EnumEntries<AnalyticsEventType> getEntries() {
        return $ENTRIES;
    }

    /**
     * This returns the string given to the constructor, not name(). Telemetry yields
     * "ClientAnalytic", so renaming a constant leaves it unchanged.
     */
    @NotNull
    public final String getStringValue() { return stringValue; }
}
