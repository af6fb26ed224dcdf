/*
 * Immutable record of one analytics event's name, context, source and description. It is stamped
 * with the clock time at which it was constructed.
 */
package com.solbetor.mobile.common.entities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoryAnalyticsEventLogEntry {
    private String name;
    private String context;
    private String source;
    private String description;
    private String time;

    public MemoryAnalyticsEventLogEntry(String name, String context, String source, String description) {
        this.name = name;
        this.context = context;
        this.source = source;
        this.description = description;

        // The stamp uses the default locale's time-only format, so it carries no date and entries
        // from different days can share the same time string.
        Calendar now = Calendar.getInstance();
        this.time = SimpleDateFormat.getTimeInstance().format(now.getTime());
    }

    public String getContext() {
        return context;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }
}
