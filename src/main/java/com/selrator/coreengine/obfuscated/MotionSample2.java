/*
 * Motion vector whose Euclidean length is cached at construction.
 */
package com.selrator.coreengine.obfuscated;

public abstract class MotionSample2 extends TimestampedVector {

   /**
    * Initializers run after super() returns, so x, y and z are already set; (3, 4, 0) caches 5.
    * Transient keeps this value out of serialization.
    */
   private final transient float magnitude = this.computeMagnitude();

   public MotionSample2(float x, float y, float z, long sensorTimestamp, long systemTimestamp) {
      super(x, y, z, sensorTimestamp, systemTimestamp);
   }

   private final float computeMagnitude() {
      return (float) Math.sqrt((double) (this.getX() * this.getX() + this.getY() * this.getY() + this.getZ() * this.getZ()));
   }

   public final Float getMagnitude() {
      return this.magnitude;
   }
}
