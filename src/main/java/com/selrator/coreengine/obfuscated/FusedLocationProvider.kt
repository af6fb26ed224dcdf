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
 * motion samples from the accelerometer, handed to the listeners registered for them. Each source is requested
 * from the device while at least one listener is registered.
 */
class FusedLocationProvider private constructor(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private val fusedLocation = FusedLocationController(this.context, 1000L, ISensorListener { fixes ->
        fixes.forEach { onLocationChanged(it) }
    })
    private val locationListeners = CopyOnWriteArrayList<LocationSource.LocationListener>()
    private val motionListeners = CopyOnWriteArrayList<SensorCallbacks.SensorCallback>()

    /** The latest fix the engine was given. */
    var lastLocation: Location? = null
        private set

    fun updateLocation(location: Location) {
        lastLocation = location
    }

    fun registerLocationListener(listener: LocationSource.LocationListener) {
        if (locationListeners.addIfAbsent(listener) && locationListeners.size == 1) fusedLocation.connect()
    }

    fun unregisterLocationListener(listener: LocationSource.LocationListener) {
        if (locationListeners.remove(listener) && locationListeners.isEmpty()) fusedLocation.disconnect()
    }

    /** A fix from the device: kept and handed on. */
    fun onLocationChanged(location: Location) {
        updateLocation(location)
        val point = LocationEx(context, location, null)
        locationListeners.forEach { it.onLocationEvent(point) }
    }

    /** Motion samples (the accelerometer's), at about [samplingPeriodUs]; the sensor is listened to while one listener is registered. */
    fun registerListener(listener: SensorCallbacks.SensorCallback, samplingPeriodUs: Int): Boolean {
        if (!motionListeners.addIfAbsent(listener)) return false
        if (motionListeners.size == 1) {
            val sensor = sensorManager()?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (sensor == null) {
                Logger.error(true, TAG, "registerListener", "No accelerometer")
            } else {
                sensorManager()?.registerListener(accelerometer, sensor, samplingPeriodUs)
            }
        }
        return true
    }

    fun unregisterListener(listener: SensorCallbacks.SensorCallback): Boolean {
        if (!motionListeners.remove(listener)) return false
        if (motionListeners.isEmpty()) sensorManager()?.unregisterListener(accelerometer)
        return true
    }

    private fun sensorManager() = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    private val accelerometer = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val values = event.values
            val sample = AccelerometerEvent(values[0], values[1], values[2], event.timestamp, System.currentTimeMillis())
            motionListeners.forEach { it.onSensorUpdate(sample) }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    companion object {
        private const val TAG = "FLP"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: FusedLocationProvider? = null

        @JvmStatic
        fun getInstance(context: Context): FusedLocationProvider =
            synchronized(this) {
                // One provider per application (a new one when the application changes, as in tests).
                instance?.takeIf { it.context === (context.applicationContext ?: context) }
                    ?: FusedLocationProvider(context).also { instance = it }
            }
    }
}
