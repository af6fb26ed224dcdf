/*
 * Holds one analysed drive. The driveId and waypoints go to DriveInfo, and the constructor stores
 * the remaining values in public final fields. The events list is stored as passed in. userMode is
 * a boxed Integer and may be null, unlike the int driveType and score.
 */
package com.gallevo.sdk;

import java.util.List;

/** A drive after the SDK's analysis: its facts, score and events beside its route. */
public class AnalyzedDriveInfo extends DriveInfo {
  public final String trackingId;
  public final String sessionId;
  public final long startTimeMillis;
  public final long endTimeMillis;
  public final double averageSpeed;
  public final double maxSpeed;
  public final double distanceMeters;
  public final int driveType;
  public final Integer userMode;
  public final int score;
  public final List<Event> events;

  public AnalyzedDriveInfo(String driveId, String trackingId, String sessionId, long startTimeMillis, long endTimeMillis,
      double averageSpeed, double maxSpeed, double distanceMeters, int driveType, Integer userMode, int score,
      List<LocationPointWithTimestamp> waypoints, List<Event> events) {
    // In Java, super must come first; it sets driveId and waypoints on the base.
    super(driveId, waypoints);
    this.trackingId = trackingId;
    this.sessionId = sessionId;
    this.startTimeMillis = startTimeMillis;
    this.endTimeMillis = endTimeMillis;
    this.averageSpeed = averageSpeed;
    this.maxSpeed = maxSpeed;
    this.distanceMeters = distanceMeters;
    this.driveType = driveType;
    this.userMode = userMode;
    this.score = score;
    this.events = events;
  }
}
