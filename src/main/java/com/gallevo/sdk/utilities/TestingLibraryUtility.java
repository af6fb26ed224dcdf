/*
 * Injects a fake drive into the SDK, but only when the controller singleton is a
 * MockSdkController. The drive, an accident boundary latitude, the time of the call and every
 * waypoint's timestamp are written straight into the mock controller's fields. With any other
 * controller the call fails with an AssertionError.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.LocationPointWithTimestamp;
import com.gallevo.sdk.internal.MockSdkController;
import com.gallevo.sdk.internal.SdkController;
import com.gallevo.sdk.internal.TimeUtils;

import java.util.ArrayList;

/**
 * Utilities for mocking {@link com.gallevo.sdk.i.MockSdkController}
 */
public class TestingLibraryUtility {

  /**
   * Stores a mock {@link DriveInfo} in the mock SDK controller.
   * Only works when the SDK runs in mock mode.
   */
  public static void setMockDriveInfo(DriveInfo mockDriveInfo, double accidentBoundaryLatitude) {
    SdkController instance = SdkController.getInstance();
    if (instance instanceof MockSdkController) {
      MockSdkController mockSdkControllerInstance = (MockSdkController) instance;
      mockSdkControllerInstance.mockDriveInfo = mockDriveInfo;
      mockSdkControllerInstance.accidentBoundaryLatitude = accidentBoundaryLatitude;
      mockSdkControllerInstance.mockInfoTimestamp = TimeUtils.getTimestamp();
      // A fresh list replaces any earlier one, so timestamps from a previous mock drive are not
      // mixed in. It is filled in waypoint order: three waypoints give three timestamps.
      mockSdkControllerInstance.waypointTimestamps = new ArrayList();
      // mockDriveInfo and its waypoints must be non-null. Otherwise this loop throws after the
      // other fields are already set.
      for (LocationPointWithTimestamp waypoint : mockDriveInfo.waypoints) {
        mockSdkControllerInstance.waypointTimestamps.add(waypoint.timestampMillis);
      }
      return;
    }

    // Reached only when the controller is not the mock variant, and then no field is touched.
    throw new AssertionError(
        "Mock mode disabled, can only be called by GallevoSDK-testing.");
  }

}
