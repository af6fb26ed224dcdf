package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.internal.Logger;

/**
 * Service used by the file uploader, run in the foreground.
 */
public class FileUploaderService extends Service {

  /**
   * Nothing else is cleaned up here; the service is only torn down via its superclass.
   */
  @Override
  public void onDestroy() {
    Logger.debug("FileUploaderService", "onDestroy",
         "FileUploader service destroyed.");
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if(intent == null) {
      // The service was restarted after the process was killed.
      return START_STICKY;
    }
    int calledFrom = intent.getIntExtra("calledFrom", -1);
    int notificationId = intent.getIntExtra("gallevoNotificationId", -1);
    Notification notification = intent.getParcelableExtra("gallevoNotification");

    // Without a notification or a calledFrom value the service is not moved to the foreground, but
    // it still stays sticky.
    if (notification == null || calledFrom == -1) {
      return START_STICKY;
    }

    Logger.debug("FileUploaderService", "startServiceForeground", "Making foreground fileUploader service");

    // Keeps reposts of the same notification id from alerting the user again.
    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
    startForeground(notificationId, notification);
    // calledFrom 2 asks to stop the service once it is in the foreground
    if (calledFrom == 2) {
      Logger.debug("FileUploaderService", "stopFileUploaderService", "Stopping fileUploader service");
      // stopSelf(startId) stops the service only if no newer start request has arrived since this
      // one.
      stopSelf(startId);
    }

    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
