/*
 * Immutable barometer reading that pairs a pressure value with two timestamps: one from the sensor
 * and one from the system clock. The SerializedName annotations fix the Gson JSON keys, so
 * renaming a field does not change the serialized form.
 */
package com.selrator.coreengine.obfuscated;

public abstract class BarometerEvent 
{
   @com.google.gson.annotations.SerializedName("sensorTime")
   private final long sensorTime;
   @com.google.gson.annotations.SerializedName("pressure")
   private final float pressure;
   @com.google.gson.annotations.SerializedName("systemTimeStamp")
   private final long systemTimeStamp;
   
   public BarometerEvent(long sensorTime, float pressure, long systemTimeStamp) {
      this.sensorTime = sensorTime;
      this.pressure = pressure;
      this.systemTimeStamp = systemTimeStamp;
   }

   @SuppressWarnings("unused")
    public final float getPressure() {
      return this.pressure;
   }

    @SuppressWarnings("unused")
    public final long getSystemTimeStamp() {
        return this.systemTimeStamp;
    }

    @SuppressWarnings("unused")
    public final long getSensorTime() {
        return this.sensorTime;
    }
}
