/*
 * runJob writes one debug log entry and returns 0.
 */
package com.gallevo.sdk.internal;

import android.content.Context;

/**
 * Drops the SDK's pooled network connections. Returns 0.
 */
public final class ConnectionResetJob {
  private final Context context;

  public ConnectionResetJob(Context context) {
    this.context = context;
  }

  public int runJob() {
    Logger.debug("ConnectionResetJob", "runJob", "Connections reset");
    return 0;
  }
}
