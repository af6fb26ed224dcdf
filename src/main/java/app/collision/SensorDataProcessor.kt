/*
 * Receives raw sensor and location callbacks through sensorReceiver, converts them into sample
 * objects with unit conversion, and fans each sample out to the listeners registered for that
 * sensor type. Accelerometer, barometer and gyroscope events first pass a per-sensor
 * SampleThrottle built from the configured maximum rate, while location updates are never
 * throttled. Each listener list is locked on itself both when listeners are added or removed and
 * while a sample is delivered. Delivery therefore runs on the calling thread, and registration
 * waits for any delivery in progress.
 */
package app.collision

import android.hardware.Sensor
import com.selrator.collisionevent.beans.samples.LocationSample
import com.selrator.collisionevent.beans.samples.MotionSample
import com.selrator.collisionevent.beans.samples.PressureSample
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.sensor.ICommonEventSensorReceiver
import java.util.concurrent.LinkedBlockingQueue
import logging.SdkLog
import sampling.SampleThrottle

/** Process sensors' data received from CommonEvent SDK for processing. */
class SensorDataProcessor(collisionConfiguration: CollisionConfiguration) {

  /**
   * Listeners are called in registration order; registering the same listener twice makes it
   * receive each sample twice, and one remove drops a single occurrence.
   */
  private val locationListeners = LinkedBlockingQueue<SensorListener<LocationSample>>()
  private val accelListeners = LinkedBlockingQueue<SensorListener<MotionSample>>()
  private val gyroListeners = LinkedBlockingQueue<SensorListener<MotionSample>>()
  private val baroListeners = LinkedBlockingQueue<SensorListener<PressureSample>>()
  // Minimum interval between samples, in nanoseconds
  private val accelThrottle =
      SampleThrottle(1f / collisionConfiguration.maximumAccelerometerSampleRate * NANOS_PER_SECOND)
  /**
   * Interval is one second divided by the maximum rate, computed in Float; e.g. a maximum of 100
   * Hz gives 1 / 100 * 1_000_000_000 = 10_000_000 ns.
   */
  private val gyroThrottle =
      SampleThrottle(1f / collisionConfiguration.maximumGyroscopeSampleRate * NANOS_PER_SECOND)
  private val baroThrottle =
      SampleThrottle(1f / collisionConfiguration.maximumBarometerSampleRate * NANOS_PER_SECOND)

  /**
   * Each callback builds a sample and notifies the listeners synchronously before it returns.
   */
  val sensorReceiver =
      object : ICommonEventSensorReceiver {
        override fun onLocationUpdate(location: LocationData) {
          // Speed is converted from m/s, e.g. 10 m/s becomes 22.37 mph; timestamp scales
          // timeReceived from milliseconds to nanoseconds, e.g. 1500 becomes 1_500_000_000, while
          // systemTimestamp keeps sensorTime as received.
          LocationSample(
                  latitude = location.latitude,
                  longitude = location.longitude,
                  // m/s to mph
                  speed = location.speed * 2.23694f,
                  accuracy = location.accuracy,
                  verticalAccuracy = location.verticalAccuracy,
                  altitude = location.altitude,
                  bearing = location.bearing,
                  gpsTimestamp = location.time,
                  systemTimestamp = location.sensorTime,
                  timestamp = location.timeReceived * NANOS_PER_MILLI
              )
              .let { locationSample ->
                synchronized(locationListeners) { locationListeners.forEach { it(locationSample) } }
              }
        }

        override fun onSensorEvent(event: SensorData) {
          // Sensor types other than the three branches below fall through without effect.
          when (event.sensorType) {
            Sensor.TYPE_ACCELEROMETER -> {
              // The throttle is fed sensorTime and a true result drops the sample; passing samples
              // are converted, e.g. 9.80665 m/s² times 0.10197 is about 1.0 g.
              if (!accelThrottle(event.sensorTime)) {
                // m/s² to g
                MotionSample(
                        x = event.xAxis * 0.10197f,
                        y = event.yAxis * 0.10197f,
                        z = event.zAxis * 0.10197f,
                        systemTimestamp = event.sensorTime,
                        timestamp = event.timeReceived * NANOS_PER_MILLI
                    )
                    .let { accelSample -> notifyAccelListeners(accelSample) }
              }
            }
            Sensor.TYPE_PRESSURE -> {
              // Only xAxis is read for pressure, e.g. 1013.25 hPa becomes about 101.3 kPa.
              if (!baroThrottle(event.sensorTime)) {
                // hPa to kPa
                PressureSample(
                        pressureInKiloPascal = 0.1f * event.xAxis,
                        systemTimestamp = event.sensorTime,
                        timestamp = event.timeReceived * NANOS_PER_MILLI
                    )
                    .let { baroSample -> notifyBaroListeners(baroSample) }
              }
            }
            Sensor.TYPE_GYROSCOPE -> {
              if (!gyroThrottle(event.sensorTime)) {
                // Gyroscope axes are passed through without unit conversion.
                MotionSample(
                        x = event.xAxis,
                        y = event.yAxis,
                        z = event.zAxis,
                        systemTimestamp = event.sensorTime,
                        timestamp = event.timeReceived * NANOS_PER_MILLI
                    )
                    .let { gyroSample -> notifyGyroListeners(gyroSample) }
              }
            }
          }
        }
      }

  fun registerAccelerometerListener(sensorListener: SensorListener<MotionSample>) {
    synchronized(accelListeners) { accelListeners.add(sensorListener) }
    SdkLog.info("D_PROC", "registerForAccelerometerUpdates", "Listener size : ${accelListeners.size}")
  }
  fun registerBarometerListener(sensorListener: SensorListener<PressureSample>) {
    synchronized(baroListeners) { baroListeners.add(sensorListener) }
    SdkLog.info("D_PROC", "registerForBarometerUpdates", "Listener size : ${baroListeners.size}")
  }

  fun registerGyroscopeListener(sensorListener: SensorListener<MotionSample>) {
    synchronized(gyroListeners) { gyroListeners.add(sensorListener) }
    SdkLog.info("D_PROC", "registerForGyroscopeUpdates", "Listener size : ${gyroListeners.size}")
  }

  fun registerLocationListener(sensorListener: SensorListener<LocationSample>) {
    synchronized(locationListeners) { locationListeners.add(sensorListener) }
    SdkLog.info("D_PROC", "registerForLocationUpdates", "Listener size : ${locationListeners.size}")
  }

  /**
   * Removal relies on equality with the registered instance, so callers must pass the same object
   * they registered.
   */
  fun unregisterLocationListener(sensorListener: SensorListener<LocationSample>) {
    synchronized(locationListeners) { locationListeners.remove(sensorListener) }
    SdkLog.info(
        "D_PROC", "unRegisterFromLocationUpdates", "Listener size : ${locationListeners.size}")
  }

  fun unregisterAccelerometerListener(sensorListener: SensorListener<MotionSample>) {
    synchronized(accelListeners) { accelListeners.remove(sensorListener) }
    SdkLog.info(
        "D_PROC", "unregisterFromAccelerometerUpdates", "Listener size :${accelListeners.size}")
  }
  fun unregisterBarometerListener(sensorListener: SensorListener<PressureSample>) {
    synchronized(baroListeners) { baroListeners.remove(sensorListener) }
    SdkLog.info(
        "D_PROC", "unregisterFromBarometerUpdates", "Listener size :${baroListeners.size}")
  }

  fun unregisterGyroscopeListener(sensorListener: SensorListener<MotionSample>) {
    synchronized(gyroListeners) { gyroListeners.remove(sensorListener) }
    SdkLog.info(
        "D_PROC", "unregisterFromGyroscopeUpdates", "Listener size :${gyroListeners.size}")
  }

  /**
   * Delivery runs inside the lock, so a slow listener delays register and unregister calls for
   * this sensor type on other threads.
   */
  private fun notifyAccelListeners(motionData: MotionSample) {
    synchronized(accelListeners) { accelListeners.forEach { it(motionData) } }
  }

  private fun notifyBaroListeners(pressureData: PressureSample) {
    synchronized(baroListeners) { baroListeners.forEach { it(pressureData) } }
  }

  private fun notifyGyroListeners(motionData: MotionSample) {
    synchronized(gyroListeners) { gyroListeners.forEach { it(motionData) } }
  }

  companion object {
    private const val NANOS_PER_SECOND = 1_000_000_000L
    /**
     * Scales timeReceived milliseconds to nanoseconds, the unit of the timestamp field that
     * CollisionDataManager trims its histories by.
     */
    private const val NANOS_PER_MILLI = 1_000_000L
  }
}
