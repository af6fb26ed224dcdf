package com.gallevo.sdk;

import java.util.List;

/**
 * A drive the SDK recorded: its id and the points it passed.
 */
public class DriveInfo {
  public final String driveId;
  public final List<LocationPointWithTimestamp> waypoints;

  public DriveInfo(String driveId, List<LocationPointWithTimestamp> waypoints) {
    this.driveId = driveId;
    this.waypoints = waypoints;
  }
}
