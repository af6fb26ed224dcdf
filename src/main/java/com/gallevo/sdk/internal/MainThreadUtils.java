/*
 * Hands runnables to a handler on the main looper, so code on any thread can queue work there.
 */
package com.gallevo.sdk.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainThreadUtils {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private MainThreadUtils() {
  }

  public static void postToMainThread(Runnable runnable) {
    MAIN.post(runnable);
  }
}
