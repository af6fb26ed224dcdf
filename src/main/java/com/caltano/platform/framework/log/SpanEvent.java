/*
 * Names two span events as plain constants; getEntries returns a list of them built once from
 * values() at class load.
 */
package com.caltano.platform.framework.log;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * SpanEvent identifies a type of telemetry span event.
 */
public enum SpanEvent {

    HomeLoad,
    HomeLayout;

    private static final EnumEntries<SpanEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SpanEvent> getEntries() {
        return $ENTRIES;
    }
}
