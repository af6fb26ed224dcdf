package com.gallevo.sdk.internal;

import android.os.Build;

/**
 * Platform checks.
 */
public final class PlatformUtils {
  private PlatformUtils() {
  }

  /**
   * From Android O on, a service started in the background must call startForeground.
   */
  public static boolean isForegroundServiceRequired() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }
}
