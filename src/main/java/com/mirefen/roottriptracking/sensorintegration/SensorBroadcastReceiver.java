/*
 * Base class for detectors that are broadcast receivers. start registers this receiver with the
 * filter from getIntentFilter, stop unregisters it, and isStarted records which of the two ran
 * last.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class SensorBroadcastReceiver extends BroadcastReceiver implements
    ITripDataProvider {

  private boolean isStarted;

  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public void start(Context context) {
    this.isStarted = true;
    context.registerReceiver(this, getIntentFilter());
  }

  @Override
  public void stop(Context context) {
    context.unregisterReceiver(this);
    this.isStarted = false;
  }

  protected abstract IntentFilter getIntentFilter();
}
