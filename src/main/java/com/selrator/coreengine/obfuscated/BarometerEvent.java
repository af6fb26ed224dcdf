package com.selrator.coreengine.obfuscated;

public abstract class BarometerEvent 
{
   @hj.c_2("sensorTime")
   private final long sensorTime;
   @hj.c_2("pressure")
   private final float pressure;
   @hj.c_2("systemTimeStamp")
   private final long systemTimeStamp;
   
   /**
    * All fields are final, so an event cannot change after construction. Sensor time and system
    * time are stored separately and never converted into each other.
    */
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
