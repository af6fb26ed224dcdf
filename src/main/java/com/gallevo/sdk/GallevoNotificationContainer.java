package com.gallevo.sdk;

import android.app.Notification;

/**
 * The notification the SDK shows while its trip service runs in the foreground, with its id.
 */
public final class GallevoNotificationContainer {
  private final int id;
  private final Notification notification;

  public GallevoNotificationContainer(int id, Notification notification) {
    this.id = id;
    this.notification = notification;
  }

  public int getId() {
    return id;
  }

  public Notification getNotification() {
    return notification;
  }
}
