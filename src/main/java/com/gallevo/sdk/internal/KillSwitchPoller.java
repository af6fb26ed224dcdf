package com.gallevo.sdk.internal;

import android.content.Context;

/**
 * Asks whether the SDK was switched off remotely. No switch is reachable here, so the SDK stays on. Returns 0.
 */
public final class KillSwitchPoller {
  private final Context context;

  public KillSwitchPoller(Context context) {
    this.context = context;
  }

  public int runJob() {
    Logger.debug("KillSwitchPoller", "runJob", "No kill switch set");
    return 0;
  }
}
