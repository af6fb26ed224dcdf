/*
 * Stateless singleton that gives great-circle distance in meters through the haversine formula on
 * a sphere of radius 6371000 m, and converts speed from meters per second to miles per hour.
 */
package com.selrator.coreengine.obfuscated;

import org.jetbrains.annotations.NotNull;

public final class DistanceCalculator {

   @NotNull
   public static final DistanceCalculator instance = new DistanceCalculator();

   private DistanceCalculator() {

   }

   private final double toRadians(double angdeg) {
      return angdeg * 3.141592653589793D / (double)180.0F;
   }

   /**
    * Inputs are in degrees. Example: latitude 0 to 1 at the same longitude gives c = π/180, so
    * about 111195 m.
    */
   public final double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
      double RADIUS_OF_EARTH = (double)6371000;
      double latDiff = this.toRadians(lat2 - lat1);
      double lngDiff = this.toRadians(lng2 - lng1);
      double a = Math.sin(latDiff / (double)2) * Math.sin(latDiff / (double)2) + Math.cos(this.toRadians(lat1)) * Math.cos(this.toRadians(lat2)) * Math.sin(lngDiff / (double)2) * Math.sin(lngDiff / (double)2);
      double c = (double)2 * Math.atan2(Math.sqrt(a), Math.sqrt((double)1 - a));
      return RADIUS_OF_EARTH * c;
   }

   /**
    * 10 m/s gives 22.3694 mph.
    */
   public final float metersPerSecondToMph(float mps) {
      return mps * 2.23694F;
   }
}
