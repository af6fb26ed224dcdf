package com.caltano.platform.framework.log;

import analytics.events.AnalyticsEvent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The logging methods take plain strings, so enum values such as AnalyticsEventType or SpanEvent
 * must be converted to strings by the caller.
 */
public interface TelemetryLogger {

    /**
     * Severity identifies the degree of severity of a logged message.
     */
    enum Severity {
        /**
         * Trace represents a superfluous log severity.
         */
        TRACE,
        /**
         * Debug represents a low-level log severity.
         */
        DEBUG,
        /**
         * Information represents a general-purpose log severity.
         */
        INFO,
        /**
         * Warning represents an approaching error.
         */
        WARN,
        /**
         * Error represents a high log severity.
         */
        ERROR,
        /**
         * Fatal represents a crash or application death.
         */
        FATAL;

        /**
         * Severity constants run from least to most severe, TRACE to FATAL. Declaration order and
         * ordinal therefore rank severity, and inserting a level must keep that ordering.
         */
        private static final EnumEntries<Severity> $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<Severity> getEntries() {
            return $ENTRIES;
        }
    }

    void logScreen(@NotNull String screenName);

    void log(@NotNull AnalyticsEvent event);

    void logEventWithParameters(
        @NotNull String type,
        @NotNull String eventId,
        @NotNull Map<String, String> parameters
    );

    void logSpanWithParameters(
        @NotNull String spanEvent,
        @NotNull String spanStatus,
        @NotNull Map<String, String> parameters
    );

    void logFlag(
        @NotNull String flagName,
        @NotNull String flagValue,
        boolean flagVariant
    );

    void logMessage(
        @NotNull String message
    );

}
