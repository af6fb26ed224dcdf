package com.gallevo.sdk.internal;

import android.content.Context;

/**
 * Keeps track of the trip's foreground service.
 */
public final class TripServiceManager {
  private static final TripServiceManager INSTANCE = new TripServiceManager();

  private TripServiceManager() {
  }

  public static TripServiceManager getInstance() {
    return INSTANCE;
  }

  /** Called by TripService when it stops. */
  public void stopTripService(Context context) {
    Logger.debug("TripServiceManager", "stopTripService", "Trip service stopped");
  }
}
