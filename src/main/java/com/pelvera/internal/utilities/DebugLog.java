/*
 * Forwards each call to android.util.Log with "Xone." put in front of the tag. For example, tag
 * "DiskBackedCache" logs as "Xone.DiskBackedCache". There are debug, info, warning and error
 * levels; warning and error can also take a throwable.
 */
package com.pelvera.internal.utilities;

import android.util.Log;

/**
 * The SDK's log, under one tag prefix so its lines can be filtered together.
 */
public final class DebugLog {
    private static final String PREFIX = "Xone.";

    private DebugLog() {
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void w(String tag, String message, Throwable t) {
        Log.w(PREFIX + tag, message, t);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(PREFIX + tag, message, t);
    }
}
