/*
 * Immutable record of a screen name plus the clock time at which the entry was created, in the
 * default locale's time-only format.
 */
package com.solbetor.mobile.common.entities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoryAnalyticsScreenLogEntry {
    private String screen;
    private String time;

    public MemoryAnalyticsScreenLogEntry(String screen) {
        this.screen = screen;
        Calendar now = Calendar.getInstance();
        this.time = SimpleDateFormat.getTimeInstance().format(now.getTime());
    }

    public String getScreen() {
        return screen;
    }

    public String getTime() {
        return time;
    }
}
