package com.gallevo.sdk.internal;

import android.util.Log;

/**
 * The SDK's log: every line names the class and method it comes from; messages are format strings.
 */
public final class Logger {
  private static final String TAG = "Gallevo";

  private Logger() {
  }

  public static void debug(String className, String method, String message, Object... args) {
    Log.d(TAG, format(className, method, message, args));
  }

  public static void error(String className, String method, String message, Object... args) {
    Log.e(TAG, format(className, method, message, args));
  }

  private static String format(String className, String method, String message, Object... args) {
    return className + "." + method + ": " + (args.length == 0 ? message : String.format(message, args));
  }
}
