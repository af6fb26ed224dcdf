package com.gallevo.sdk.internal;

import java.util.concurrent.TimeUnit;

/**
 * How long the SDK keeps its trip files.
 */
public final class CleanupPolicy {
  public final long maxAgeMillis;

  public CleanupPolicy(long maxAgeMillis) {
    this.maxAgeMillis = maxAgeMillis;
  }

  public static CleanupPolicy getDefault() {
    return new CleanupPolicy(TimeUnit.DAYS.toMillis(7));
  }
}
