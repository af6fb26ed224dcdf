/*
 * Builds the intent that announces a finished scheduled job's statistics under one fixed action.
 */
package com.gallevo.sdk.internal;

import android.content.Intent;

/**
 * Broadcasts about the SDK's scheduled jobs.
 */
public final class JobBroadcasts {
  public static final String ACTION_JOB_STATS = "com.gallevo.sdk.JOB_STATS";

  private JobBroadcasts() {
  }

  /**
   * Receivers must read the extras under these exact keys; startLatency and duration are stored as
   * longs.
   */
  public static Intent createJobStatsIntent(String tag, long startLatency, long duration, boolean isImmediate) {
    return new Intent(ACTION_JOB_STATS)
        .putExtra("tag", tag)
        .putExtra("startLatency", startLatency)
        .putExtra("duration", duration)
        .putExtra("isImmediate", isImmediate);
  }
}
