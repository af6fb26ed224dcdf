package com.gallevo.sdk.internal;

/**
 * Wall-clock time for the SDK, in milliseconds.
 */
public final class TimeUtils {
  private TimeUtils() {
  }

  public static long getTimestamp() {
    return System.currentTimeMillis();
  }
}
