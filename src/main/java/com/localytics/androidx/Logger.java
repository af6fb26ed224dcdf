package com.localytics.androidx;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's log. A live logger also keeps what it is sent for the live log session (once the device has
 * been paired with the dashboard).
 */
class Logger {
    enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private static final String TAG = "Localytics";
    private static Logger instance;

    /** Set when the dashboard turns the live log on for this device; cleared by stopLiveLogging. */
    static volatile boolean liveLoggingEnabled;
    /** Set once the live log session has been opened. */
    static volatile boolean liveLoggingStarted;

    protected final LocalyticsDelegate delegate;
    private final boolean liveLogger;
    private final List<String> liveLogs = Collections.synchronizedList(new ArrayList<String>());

    Logger(LocalyticsDelegate delegate, boolean liveLogger) {
        this.delegate = delegate;
        this.liveLogger = liveLogger;
    }

    static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger(null, false);
        }
        return instance;
    }

    static void stopLiveLogging() {
        liveLoggingEnabled = false;
        liveLoggingStarted = false;
    }

    void log(LogLevel level, String message) {
        Log.println(Log.VERBOSE + level.ordinal(), TAG, message);
    }

    void log(LogLevel level, String message, Throwable t) {
        logException(level, message, t);
    }

    void logMessage(LogLevel level, String message) {
        log(level, message);
    }

    void logMessage(String message) {
        log(LogLevel.DEBUG, message);
    }

    void logException(LogLevel level, String message, Throwable t) {
        log(level, message + "\n" + Log.getStackTraceString(t));
    }

    /** Keeps a live log entry while live logging is on. */
    protected void sendLiveLog(String json) {
        if (liveLogger && liveLoggingEnabled) {
            liveLogs.add(json);
        }
    }

    /** The live log entries not yet sent, in order; taking them empties the list. */
    List<String> takeLiveLogs() {
        synchronized (liveLogs) {
            List<String> taken = new ArrayList<>(liveLogs);
            liveLogs.clear();
            return taken;
        }
    }
}
