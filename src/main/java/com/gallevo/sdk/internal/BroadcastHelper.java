/*
 * Keeps one instance for the process, created lazily under the class lock, and later callers'
 * contexts are ignored. The manager comes from the application context, so the instance keeps no
 * reference to a caller's activity.
 */
package com.gallevo.sdk.internal;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the SDK's broadcasts inside the app's process.
 */
public final class BroadcastHelper {
  private static BroadcastHelper instance;
  private final LocalBroadcastManager manager;

  private BroadcastHelper(Context context) {
    manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
  }

  public static synchronized BroadcastHelper getInstance(Context context) {
    if (instance == null) {
      instance = new BroadcastHelper(context);
    }
    return instance;
  }

  public void sendBroadcast(Intent intent) {
    manager.sendBroadcast(intent);
  }
}
