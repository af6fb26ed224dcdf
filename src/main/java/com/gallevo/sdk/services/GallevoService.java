/*
 * Sticky service whose start wakes every thread waiting on SdkController.gallevoServiceLock when
 * calledFrom is 1; any other calledFrom value only logs.
 */
package com.gallevo.sdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.internal.Logger;
import com.gallevo.sdk.internal.SdkController;

/**
 * Service that wakes up the SDK controller when started.
 */
public class GallevoService extends Service {

  @Override
  public void onDestroy() {
    Logger.debug("GallevoService", "onDestroy", "Gallevo Service destroyed.");
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.debug("GallevoService", "onStartCommand", "Gallevo Service started.");
    // A null intent, as on a restart by the system, is treated as calledFrom 1, so waiting threads
    // are also woken after a restart.
    int calledFrom = (intent == null) ? 1 : intent.getIntExtra("calledFrom", -1);
    if(calledFrom == 1) {
      // Wake up threads waiting on the Gallevo service lock
      synchronized(SdkController.gallevoServiceLock) {
        SdkController.gallevoServiceLock.notifyAll();
      }
    }
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
