package com.gallevo.sdk;

import android.content.Context;

/**
 * Implemented by the app (named by class in the trip service's intent) to give the foreground notifications.
 */
public interface GallevoNotificationProvider {
  GallevoNotificationContainer getInDriveNotificationContainer(Context context);

  GallevoNotificationContainer getMaybeInDriveNotificationContainer(Context context);
}
