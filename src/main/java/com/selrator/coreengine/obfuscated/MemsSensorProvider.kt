/*
 * Routes sensor and location callbacks from FusedLocationProvider to two consumers: the receivers
 * registered through the requestor from getSensorDataRequestor, and MemsDataManager. Each incoming
 * event is wrapped as SensorData or LocationData and sent to that sensor's receiver list, then
 * stored in the data manager. Receivers and intervals should be registered before start(), which
 * registers the four callbacks using the intervals held at that moment and then starts the data
 * manager. stop() unregisters the same callback instances and stops the data manager. The receiver
 * lists and interval fields are the state shared between the requestor and the event handlers.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.ICommonEventSensorReceiver

/**
 * memsDataManager comes from the caller; start() and stop() start and stop it together with the
 * sensor listeners.
 */
internal class MemsSensorProvider(context: Context, private val memsDataManager: MemsDataManager) {

    private val logTag = "CEMS_Provider"

    // initialize at creation, we should always have a sensor controller instance
    private val sensorController = FusedLocationProvider.getInstance(context)

    // register interval for each sensor
    private var accelerometerIntervalMs: Int = 0
    /**
     * Zero means unset, and start() replaces a zero with its default for the three motion sensors.
     * Each register call overwrites the value, so the last caller's interval applies to every
     * receiver of that sensor.
     */
    private var barometerIntervalMs: Int = 0
    private var gyroscopeIntervalMs: Int = 0
    private var locationIntervalMs: Int = 0

    // receivers registered for each sensor
    private var accelerometerReceivers: MutableList<ICommonEventSensorReceiver> = mutableListOf()
    /**
     * The lists keep duplicates, so a receiver registered twice gets each event twice.
     * Unregistering clears the whole list for that sensor.
     */
    private var gyroscopeReceivers: MutableList<ICommonEventSensorReceiver> = mutableListOf()
    private var barometerReceivers: MutableList<ICommonEventSensorReceiver> = mutableListOf()
    private var locationReceivers: MutableList<ICommonEventSensorReceiver> = mutableListOf()

    // call back for managing sensor receivers
    // one callback per sensor; the same instances are used to register and unregister
    private val accelerometerCallback =
        SensorSource.SensorCallback<AccelerometerEvent> { event -> handleAccelerometer(event) }

    private val gyroscopeCallback =
        SensorSource.SensorCallback<GyroscopeEvent> { event -> handleGyroscope(event) }

    private val barometerCallback =
        SensorSource.SensorCallback<BarometerEvent> { event -> handleBarometer(event) }

    private val locationCallback = LocationSource.LocationListener { locationEvent -> handleLocation(locationEvent) }

    // ------------------------------------------------------------------------------------
    // Sensor Callbacks
    // ------------------------------------------------------------------------------------
    private fun handleLocation(locationEvent: LocationEx?) {
        // A null event, or an event without a location, is dropped and nobody is notified.
        val location = locationEvent?.location

        if ( location != null ) {
            // This local copy shadows the platform location. systemTime comes from the wrapper
            // event, while time and elapsedRealtimeNanos come from the fix itself.
            val location = LocationData(
                location.latitude,
                location.longitude,
                location.speed,
                location.accuracy,
                location.verticalAccuracyMeters,
                location.altitude,
                location.bearing,
                location.elapsedRealtimeNanos,
                locationEvent?.systemTime!!,
                location.time
            )

                // Receivers are notified before the data manager stores the sample, and both get
                // the same LocationData instance.
                locationReceivers.forEach { it.onLocationUpdate(location) }
            memsDataManager.addLocationData(location)
        }
    }

    private fun handleAccelerometer(accelerometerEvent: AccelerometerEvent?) {
        if (accelerometerEvent != null) {

            // The last argument is a fixed per-sensor code passed through unchanged: 1 here, 4 for
            // the gyroscope and 6 for the barometer.
            val sensorData = SensorData(
                accelerometerEvent.x,
                accelerometerEvent.y,
                accelerometerEvent.z,
                accelerometerEvent.sensorTime,
                accelerometerEvent.systemTime,
                1
            )
            accelerometerReceivers.forEach {
                it.onSensorEvent(sensorData)
            }
            memsDataManager.addAccelerometerData(sensorData)
        }
    }

    private fun handleBarometer(barometerEvent: BarometerEvent?) {
        if (barometerEvent != null) {

            // The barometer has one value, so pressure fills the first axis and the other two are
            // zero. Its system time comes from systemTimeStamp rather than systemTime.
            val sensorData = SensorData(
                barometerEvent.pressure,
                0.0f,
                0.0f,
                barometerEvent.sensorTime,
                barometerEvent.systemTimeStamp,
                6
            )

            barometerReceivers.forEach {
                it.onSensorEvent(sensorData)
            }
            memsDataManager.addBarometerData(sensorData)
        }
    }

    private fun handleGyroscope(gyroscopeEvent: GyroscopeEvent?) {
        if (gyroscopeEvent != null) {

            val sensorData = SensorData(
                gyroscopeEvent.x,
                gyroscopeEvent.y,
                gyroscopeEvent.z,
                gyroscopeEvent.sensorTime,
                gyroscopeEvent.systemTime,
                4
            )

            gyroscopeReceivers.forEach {
                it.onSensorEvent(sensorData)
            }
            memsDataManager.addGyroscopeData(sensorData)
        }
    }

    // ------------------------------------------------------------------------------------
    // Sensor Management
    // ------------------------------------------------------------------------------------
    // this is a "Stub" implementation. It provides an interface that adopters can utilize in
    // order to receive sensor updates
    private val sensorDataRequestor = object : ICommonEventSensorDataRequestor {

        // register for accelerometer data at the given interval
        override fun registerForAccelerometerData(
            sensorReceiver: ICommonEventSensorReceiver,
            intervalMs: Int
        ) {
            // This overwrites any earlier interval: if receiver A registers at 20 and receiver B
            // at 50, start() uses 50 for both. Only start() reads this value, so a registration
            // made after start() changes the receiver list but not the current rate.
            accelerometerIntervalMs = intervalMs
            accelerometerReceivers.add(sensorReceiver)
        }

        override fun registerForGyroscopeData(
            sensorReceiver: ICommonEventSensorReceiver,
            intervalMs: Int
        ) {
            gyroscopeIntervalMs = intervalMs
            gyroscopeReceivers.add(sensorReceiver)
        }

        override fun registerForBarometerData(
            sensorReceiver: ICommonEventSensorReceiver,
            intervalMs: Int
        ) {
            barometerIntervalMs = intervalMs
            barometerReceivers.add(sensorReceiver)
        }

        override fun registerForLocationData(
            sensorReceiver: ICommonEventSensorReceiver,
            intervalMs: Int
        ) {
            locationIntervalMs = intervalMs
            locationReceivers.add(sensorReceiver)
        }

        // This removes every accelerometer receiver at once. The sensor listener stays registered,
        // so events keep reaching memsDataManager until stop().
        override fun unregisterFromAccelerometerData() {
            accelerometerReceivers.clear()
        }

        override fun unregisterFromGyroscopeData() {
            gyroscopeReceivers.clear()

        }

        override fun unregisterFromBarometerData() {
            barometerReceivers.clear()

        }

        override fun unregisterFromLocationData() {
            locationReceivers.clear()

        }
    }

    /**
     * Every call returns the same requestor instance, so all callers share one set of receiver
     * lists.
     */
    fun getSensorDataRequestor(): ICommonEventSensorDataRequestor {
        return sensorDataRequestor
    }

    fun start() {

        // register for the sensors at their particular rates
        sensorController.registerLocationListener(locationCallback)

        // set default intervals if not set already. By default
        // we are registering at 40000 unless already set
        // otherwise.
        accelerometerIntervalMs = if (accelerometerIntervalMs == 0) 40000  else accelerometerIntervalMs
        // For example, a barometer registered at 100 stays at 100, while one never registered, or
        // registered with 0, becomes 40000.
        barometerIntervalMs = if (barometerIntervalMs == 0) 40000  else barometerIntervalMs
        gyroscopeIntervalMs = if (gyroscopeIntervalMs == 0) 40000  else gyroscopeIntervalMs


        // The barometer callback is registered through the environment listener. Each call uses
        // the interval resolved just above.
        sensorController.registerAccelerometerListener(accelerometerCallback, accelerometerIntervalMs)
        sensorController.registerGyroscopeListener(gyroscopeCallback, gyroscopeIntervalMs)
        sensorController.registerEnvironmentListener(barometerCallback, barometerIntervalMs)

        memsDataManager.start2()
    }

    /**
     * Receiver lists and intervals are left intact, so a later start() reuses them.
     */
    fun stop() {
        sensorController.unregisterAccelerometerListener(accelerometerCallback)
        sensorController.unregisterGyroscopeListener(gyroscopeCallback)
        sensorController.unregisterEnvironmentListener(barometerCallback)
        sensorController.unregisterLocationListener(locationCallback)
        memsDataManager.stop()
    }
}
