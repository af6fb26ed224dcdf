package com.gallevo.sdk.internal;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's short tasks off the main thread, one after another.
 */
public final class TaskRunner {
  private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

  private TaskRunner() {
  }

  public static void runInBackground(Context context, Runnable task) {
    BACKGROUND.execute(task);
  }
}
