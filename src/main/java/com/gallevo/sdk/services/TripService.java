/*
 * Moves trip processing into the foreground with a notification that it gets from a provider
 * class, named in the start intent and created by reflection. onStartCommand dispatches on
 * calledFrom: 1 and 2 show the in-drive notification and 4 shows the maybe-in-drive one.
 * calledFrom 3 re-shows the last mode when the platform requires a foreground service, then stops
 * the service and removes the notification. The static inForeground and foregroundMode fields keep
 * state across starts. Threads waiting on SdkController.tripServiceLock are notified after
 * dispatch, but not on the early returns for a null intent or a service disabled in the manifest.
 */
package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.internal.Logger;
import com.gallevo.sdk.internal.ManifestChecker;
import com.gallevo.sdk.internal.PlatformUtils;
import com.gallevo.sdk.internal.ReflectionUtils;
import com.gallevo.sdk.internal.SdkController;
import com.gallevo.sdk.internal.TripServiceManager;

/**
 * Foreground service for Trip processing
 */
public class TripService extends Service {

  /**
   * Type of active trip foreground notification
   */
  static final class ForegroundType {

    public static final int MAYBE_IN_DRIVE = 1;

    public static final int IN_DRIVE = 2;

    private static final int[] allValues = new int[]{
        MAYBE_IN_DRIVE,
        IN_DRIVE
    };

    /**
     * Returns a copy, so callers cannot change the shared array.
     */
    public static int[] getAllValues() {
      return allValues.clone();
    }
  }


  /**
   * Set by startServiceForeground, and cleared on the calledFrom 3 path and in onDestroy.
   */
  public static boolean isInForeground() {
    return inForeground;
  }

  /**
   * Returns null for type 0, for a provider that cannot be loaded, or for MAYBE_IN_DRIVE when the
   * platform needs no foreground service.
   */
  private GallevoNotificationContainer getNotificationContainer(final Context context, int foregroundType, final String providerClassName) {
    if (foregroundType == 0) {
      return null;
    }
    GallevoNotificationContainer notificationContainer = null;
    String method = null;
    GallevoNotificationProvider provider = null;
    if (providerClassName != null) {
      try {
        Class<?> clazz = getClass().getClassLoader().loadClass(providerClassName);
        provider = (GallevoNotificationProvider) ReflectionUtils.newInstance(clazz);
      } catch (ClassNotFoundException e) {
        // provider stays null and is reported below
      }
    }

    if (provider == null) {
      Logger.error("TripService", "getNotificationContainer", "Unable to instantiate GallevoNotificationProvider class");
      return null;
    }

    switch (foregroundType) {
      case ForegroundType.IN_DRIVE: {
        notificationContainer = provider.getInDriveNotificationContainer(context);
        method = "getInDriveNotificationContainer";
        break;
      }
      case ForegroundType.MAYBE_IN_DRIVE: {
        // When this is false, method stays null, so no error is logged for the missing container.
        if(PlatformUtils.isForegroundServiceRequired()) {
          notificationContainer = provider.getMaybeInDriveNotificationContainer(context);
          method = "getMaybeInDriveNotificationContainer";
        }
        break;
      }
    }
    // Logs only when the provider was actually asked and returned null.
    if (method != null && notificationContainer == null) {
      Logger.error("TripService", "getNotificationContainer",
          "Sdk cannot move into foreground. GallevoNotificationProvider.%s call returns null.",
          method);
    }
    return notificationContainer;
  }

  private static boolean inForeground = false;

  /**
   * To be called from within a foreground service.
   * This makes the service a foreground service.
   *
   * @param notificationId of the notification
   * @param notification   to show while the service is in the foreground
   */
  private void startServiceForeground(int notificationId, Notification notification) {
    inForeground = true;
    Logger.debug("TripService", "startServiceForeground", "Making foreground service");
    // Repeated starts post a notification with the same id; this flag keeps those updates from
    // alerting again.
    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
    startForeground(notificationId, notification);
  }

  /**
   * Holds the last type shown successfully, or 0 if none has been shown yet; calledFrom 3 uses it
   * to pick the notification.
   */
  private static int foregroundMode;

  /**
   * Get foreground notification container from provider, then start service as foreground
   *
   * @param foregroundType one of the 2 foreground types (@link ForegroundType)
   */
  private void startDefaultServiceForeground(int foregroundType, String providerClassName) {
    if (ManifestChecker.isTripServiceEnabled(this)) {
      GallevoNotificationContainer notificationContainer = getNotificationContainer(this, foregroundType, providerClassName);
      if (notificationContainer != null) {
        // Recorded only after a container is obtained, so a failed attempt leaves the previous
        // mode in place.
        foregroundMode = foregroundType;
        startServiceForeground(notificationContainer.getId(), notificationContainer.getNotification());
      }
    } else {
      Logger.debug("TripService", "startDefaultServiceForeground", "ignoring startForeground call.");
    }
  }

  @Override
  public void onDestroy() {
    inForeground = false;
    Logger.debug("TripService", "onDestroy", "Trip Service destroyed.");
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.debug("TripService", "onStartCommand", "Started Trip Service");
    if(intent == null) {
      // The service was restarted after the process was killed.
      return START_STICKY;
    }

    if (!ManifestChecker.isTripServiceEnabled(this)) {
      Logger.debug("TripService", "onStartCommand", "Start Trip Service called even though it's disabled in manifest");
      return START_STICKY;
    }

    int calledFrom = intent.getIntExtra("calledFrom", -1);
    String providerClassName = intent.getStringExtra("notificationProviderClassName");
    switch (calledFrom) {
      case 1:
      case 2: {
        startTrip(providerClassName);
        break;
      }
      case 4: {
        startDefaultServiceForeground(ForegroundType.MAYBE_IN_DRIVE, providerClassName);
        break;
      }
      case 3: {
        // Example: after a calledFrom 4 start, foregroundMode is 1 and the maybe-in-drive
        // notification is shown again; with no earlier success it is 0, and IN_DRIVE is used.
        if (PlatformUtils.isForegroundServiceRequired()) {
          startDefaultServiceForeground(foregroundMode == 0 ? ForegroundType.IN_DRIVE : foregroundMode, providerClassName);
        }
        inForeground = false;
        // STOPPING TRIP SERVICE
        TripServiceManager.getInstance().stopTripService(this);
        Logger.debug("TripService", "stopTripService", "Stopping trip service");
        stopSelf(startId);
        stopForeground(true);
        break;
      }
    }

    // Wakes threads blocked on the trip service lock once this start has been handled.
    synchronized (SdkController.tripServiceLock) {
      SdkController.tripServiceLock.notifyAll();
    }

    return START_STICKY;
  }

  private void startTrip(String providerClassName) {
    startDefaultServiceForeground(ForegroundType.IN_DRIVE, providerClassName);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

}
