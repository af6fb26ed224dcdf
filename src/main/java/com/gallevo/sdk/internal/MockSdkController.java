package com.gallevo.sdk.internal;

import android.content.Context;

import com.gallevo.sdk.DriveInfo;

import java.util.List;

/**
 * The controller of the SDK's testing build: it replays the drive a test gives it.
 */
public class MockSdkController extends SdkController {
  public DriveInfo mockDriveInfo;
  public double accidentBoundaryLatitude;
  public long mockInfoTimestamp;
  public List<Long> waypointTimestamps;

  protected MockSdkController(Context context) {
    super(context);
  }

  /** Sets the SDK up in mock mode. */
  public static synchronized MockSdkController initializeMock(Context context) {
    MockSdkController controller = new MockSdkController(context);
    setInstance(controller);
    return controller;
  }
}
