/*
 * Each public logging method ends in text or log. These compare the message's level with the
 * shared static level and, when it passes, call write, which maps it to an android.util.Log
 * priority and prints it under the tag RFM. The canLog and isEnabled checks let callers skip
 * building a message that would be dropped. Every alias name forwards to one of these few methods.
 */
package com.syrodex.util;

import android.util.Log;

import java.util.Map;

/**
 * The ad SDK's log. Levels: 1 error, 2 warning, 3 info, 4 debug, 5 verbose; a message is written when its
 * level is within the current one (warnings and errors by default).
 */
public final class RFMLog {
	public static final int LOG_LEVEL_ERROR = 1;
	public static final int LOG_LEVEL_WARNING = 2;
	public static final int LOG_LEVEL_INFO = 3;
	public static final int LOG_LEVEL_DEBUG = 4;
	public static final int LOG_LEVEL_VERBOSE = 5;
	private static final String TAG = "RFM";

	/**
	 * Volatile so that a level set on one thread is seen by checks made on every other thread.
	 */
	private static volatile int level = LOG_LEVEL_WARNING;

	private RFMLog() {
	}

	/**
	 * The value is not range-checked: 0 or below drops everything, errors included, and anything
	 * above 5 lets every message through.
	 */
	public static void setLogLevel(int logLevel) {
		level = logLevel;
	}

	public static boolean canLogError() { return level >= LOG_LEVEL_ERROR; }
	public static boolean canLogErr() { return canLogError(); }
	public static boolean canLogWarning() { return level >= LOG_LEVEL_WARNING; }
	public static boolean canLogInfo() { return level >= LOG_LEVEL_INFO; }
	public static boolean canLogDebug() { return level >= LOG_LEVEL_DEBUG; }
	public static boolean canLogVerbose() { return level >= LOG_LEVEL_VERBOSE; }
	public static boolean isErrorEnabled() { return canLogError(); }
	public static boolean isWarningEnabled() { return canLogWarning(); }
	public static boolean isInfoEnabled() { return canLogInfo(); }
	public static boolean isDebugEnabled() { return canLogDebug(); }
	public static boolean isVerboseEnabled() { return canLogVerbose(); }

	/** Writes the attributes of an event as one line at the given level. */
	public static void log(String source, String type, Map<String, String> attributes, int messageLevel) {
		// Lower numbers are more severe, so a message is written when its number is at most the
		// current level; at level 3 a debug event (4) is dropped and a warning (2) is written.
		if (messageLevel <= level) {
			write(messageLevel, source, type + " " + attributes);
		}
	}

	public static void logData(String source, String type, Map<String, String> attributes, int messageLevel) {
		log(source, type, attributes, messageLevel);
	}

	public static void logEvent(String source, String type, Map<String, String> attributes, int messageLevel) {
		log(source, type, attributes, messageLevel);
	}

	public static void logError(String source, String type, String message) { text(LOG_LEVEL_ERROR, source, type, message); }
	public static void error(String source, String type, String message) { logError(source, type, message); }
	public static void logWarning(String source, String type, String message) { text(LOG_LEVEL_WARNING, source, type, message); }
	public static void warn(String source, String type, String message) { logWarning(source, type, message); }
	public static void logInfo(String source, String type, String message) { text(LOG_LEVEL_INFO, source, type, message); }
	public static void info(String source, String type, String message) { logInfo(source, type, message); }
	public static void logDebug(String source, String type, String message) { text(LOG_LEVEL_DEBUG, source, type, message); }
	public static void debug(String source, String type, String message) { logDebug(source, type, message); }
	public static void logVerbose(String source, String type, String message) { text(LOG_LEVEL_VERBOSE, source, type, message); }

	private static void text(int messageLevel, String source, String type, String message) {
		if (messageLevel <= level) {
			write(messageLevel, source, type + ": " + message);
		}
	}

	private static void write(int messageLevel, String source, String line) {
		// Any level other than 1 to 4, including 5 or an arbitrary number passed to log, prints as
		// Log.VERBOSE.
		int priority = messageLevel == LOG_LEVEL_ERROR ? Log.ERROR : messageLevel == LOG_LEVEL_WARNING ? Log.WARN
				: messageLevel == LOG_LEVEL_INFO ? Log.INFO : messageLevel == LOG_LEVEL_DEBUG ? Log.DEBUG : Log.VERBOSE;
		// The source leads each line, so a tracking warning reads like "GenericAsyncTask tracking:
		// Call failed ...".
		Log.println(priority, TAG, source + " " + line);
	}
}
