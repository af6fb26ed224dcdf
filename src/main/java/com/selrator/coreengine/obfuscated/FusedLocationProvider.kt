/*
 * Gathers location fixes and sensor readings and hands each one to the listeners registered for
 * its kind. A device feed is started when its first listener arrives and stopped when its last one
 * leaves. Fixes come in batches from the controller and pass one at a time through
 * onLocationChanged, which records the latest fix before notifying anyone. Each sensor has its own
 * SensorFeed, and the untyped motion methods share the accelerometer feed with the typed ones. One
 * instance exists per application context.
 */
package com.selrator.coreengine.obfuscated

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import com.selrator.sensor.listener.ISensorListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The engine's source of device readings: location fixes from the fused location controller and
 * readings of the accelerometer, gyroscope and pressure sensors, handed to the listeners registered for them. Each source is requested
 * from the device while at least one listener is registered.
 */
class FusedLocationProvider private constructor(context: Context) {
    /**
     * getInstance compares against this same value when it decides whether to reuse the instance.
     */
    private val context: Context = context.applicationContext ?: context
    /**
     * Each batch is unpacked in its own order, so listeners see the fixes one by one.
     */
    private val fusedLocation = FusedLocationController(this.context, 1000L, ISensorListener { fixes ->
        fixes.forEach { onLocationChanged(it) }
    })
    /**
     * Copy-on-write iteration works on a snapshot, so a listener may unregister while a fix is
     * being handed out.
     */
    private val locationListeners = CopyOnWriteArrayList<LocationSource.LocationListener>()

    /** The latest fix the engine was given. */
    var lastLocation: Location? = null
        private set

    /**
     * This only records the fix and notifies no one; onLocationChanged calls it first, so
     * lastLocation is current before any listener runs.
     */
    fun updateLocation(location: Location) {
        lastLocation = location
    }

    fun registerLocationListener(listener: LocationSource.LocationListener) {
        // addIfAbsent returns false for a listener already present, so registering it twice
        // neither adds it again nor reconnects.
        if (locationListeners.addIfAbsent(listener) && locationListeners.size == 1) fusedLocation.connect()
    }

    fun unregisterLocationListener(listener: LocationSource.LocationListener) {
        // Removing a listener that was never added changes nothing, and the controller stays
        // connected.
        if (locationListeners.remove(listener) && locationListeners.isEmpty()) fusedLocation.disconnect()
    }

    /** A fix from the device: kept and handed on. */
    fun onLocationChanged(location: Location) {
        updateLocation(location)
        // The fix is wrapped once, and every listener gets the same point.
        val point = LocationEx(context, location, null)
        locationListeners.forEach { it.onLocationEvent(point) }
    }

    /**
     * Two clocks are carried: the sensor's own timestamp, in nanoseconds, and the wall-clock time
     * at delivery.
     */
    private val accelerometer = SensorFeed(Sensor.TYPE_ACCELEROMETER) { e ->
        AccelerometerEvent(e.values[0], e.values[1], e.values[2], e.timestamp, System.currentTimeMillis())
    }
    private val gyroscope = SensorFeed(Sensor.TYPE_GYROSCOPE) { e ->
        GyroscopeEvent(e.values[0], e.values[1], e.values[2], e.timestamp, System.currentTimeMillis())
    }
    /**
     * Only values[0], the pressure, is used, and the argument order differs from the motion
     * events.
     */
    private val environment = SensorFeed(Sensor.TYPE_PRESSURE) { e ->
        EnvironmentEvent(e.timestamp, e.values[0], System.currentTimeMillis())
    }

    /** Motion samples (the accelerometer's), at about [samplingPeriodUs]; the sensor is listened to while one listener is registered. */
    fun registerListener(listener: SensorCallbacks.SensorCallback, samplingPeriodUs: Int): Boolean =
        accelerometer.register(listener, samplingPeriodUs)

    /**
     * registerListener and registerAccelerometerListener share one list, so whichever is called
     * first starts the sensor, and either one's listener keeps it running.
     */
    fun unregisterListener(listener: SensorCallbacks.SensorCallback): Boolean = accelerometer.unregister(listener)

    fun registerAccelerometerListener(listener: SensorSource.SensorCallback<AccelerometerEvent>, samplingPeriodUs: Int): Boolean =
        accelerometer.register(listener, samplingPeriodUs)

    /**
     * A null listener returns false and leaves the feed untouched.
     */
    fun unregisterAccelerometerListener(listener: SensorSource.SensorCallback<AccelerometerEvent>?): Boolean =
        listener != null && accelerometer.unregister(listener)

    fun registerGyroscopeListener(listener: SensorSource.SensorCallback<GyroscopeEvent>, samplingPeriodUs: Int): Boolean =
        gyroscope.register(listener, samplingPeriodUs)

    fun unregisterGyroscopeListener(listener: SensorSource.SensorCallback<GyroscopeEvent>?): Boolean =
        listener != null && gyroscope.unregister(listener)

    fun registerEnvironmentListener(listener: SensorSource.SensorCallback<EnvironmentEvent>, samplingPeriodUs: Int): Boolean =
        environment.register(listener, samplingPeriodUs)

    fun unregisterEnvironmentListener(listener: SensorSource.SensorCallback<EnvironmentEvent>?): Boolean =
        listener != null && environment.unregister(listener)

    /**
     * The manager is looked up on each call; when it is missing, the registration and
     * unregistration calls are skipped.
     */
    private fun sensorManager() = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    /** One sensor of [type]: listened to while a listener is registered, each reading made a [T] for them. */
    private inner class SensorFeed<T>(private val type: Int, private val toEvent: (SensorEvent) -> T) : SensorEventListener {
        private val listeners = CopyOnWriteArrayList<SensorSource.SensorCallback<T>>()

        fun register(listener: SensorSource.SensorCallback<T>, samplingPeriodUs: Int): Boolean {
            // Because the device is only asked when the list becomes one long, only the first
            // listener's samplingPeriodUs is used. For example, a first listener at 20000 followed
            // by a second at 5000 leaves the sensor at 20000.
            if (!listeners.addIfAbsent(listener)) return false
            if (listeners.size == 1) {
                val sensor = sensorManager()?.getDefaultSensor(type)
                // With no such sensor, the listener is still kept and true is returned, but no
                // readings will ever arrive.
                if (sensor == null) {
                    Logger.error(true, TAG, "register", "No sensor of type $type")
                } else {
                    sensorManager()?.registerListener(this, sensor, samplingPeriodUs)
                }
            }
            return true
        }

        fun unregister(listener: SensorSource.SensorCallback<T>): Boolean {
            if (!listeners.remove(listener)) return false
            if (listeners.isEmpty()) sensorManager()?.unregisterListener(this)
            return true
        }

        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor?.type != type) return
            // Each reading is converted once, and the same object goes to every listener.
            val sample = toEvent(event)
            listeners.forEach { it.onSensorUpdate(sample) }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    companion object {
        private const val TAG = "FLP"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: FusedLocationProvider? = null

        /**
         * The check and the replacement happen under the companion's lock, so two threads can't
         * each build a provider.
         */
        @JvmStatic
        fun getInstance(context: Context): FusedLocationProvider =
            synchronized(this) {
                // One provider per application (a new one when the application changes, as in tests).
                instance?.takeIf { it.context === (context.applicationContext ?: context) }
                    ?: FusedLocationProvider(context).also { instance = it }
            }
    }
}
