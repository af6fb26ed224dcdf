package com.gallevo.sdk.internal;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's core once it is set up: its executor and the locks its services wake.
 */
public class SdkController {
  /** Notified when GallevoService has started. */
  public static final Object gallevoServiceLock = new Object();
  /** Notified when TripService has handled a command. */
  public static final Object tripServiceLock = new Object();

  private static SdkController instance;

  final Context context;
  private final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

  protected SdkController(Context context) {
    this.context = context.getApplicationContext();
  }

  /** Sets the SDK up, once. */
  public static synchronized SdkController initialize(Context context) {
    if (instance == null) {
      instance = new SdkController(context);
    }
    return instance;
  }

  static synchronized void setInstance(SdkController controller) {
    instance = controller;
  }

  /** The controller, or null while the SDK is not set up. */
  public static synchronized SdkController getInstance() {
    return instance;
  }

  public static SdkController getInstance(Context context) {
    return getInstance();
  }

  public ScheduledExecutorService getExecutorService() {
    return executorService;
  }
}
