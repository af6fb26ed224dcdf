/*
 * The constructor stores both values without range checks, so any double is accepted.
 */
package com.gallevo.sdk;

/**
 * A position in degrees.
 */
public class LocationPoint {
  public final double latitude;
  public final double longitude;

  public LocationPoint(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
