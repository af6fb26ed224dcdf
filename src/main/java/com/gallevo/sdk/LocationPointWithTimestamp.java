package com.gallevo.sdk;

/**
 * A point of a drive and when it was reached.
 */
public class LocationPointWithTimestamp {
  public final LocationPoint location;
  public final long timestampMillis;

  public LocationPointWithTimestamp(LocationPoint location, long timestampMillis) {
    this.location = location;
    this.timestampMillis = timestampMillis;
  }
}
