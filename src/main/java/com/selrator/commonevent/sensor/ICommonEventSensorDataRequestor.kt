package com.selrator.commonevent.sensor

/** Where a common event registers its receiver for each sensor's readings, at the sampling interval it asks for. */
interface ICommonEventSensorDataRequestor {
    fun registerForAccelerometerData(sensorReceiver: ICommonEventSensorReceiver, intervalMs: Int)
    fun registerForGyroscopeData(sensorReceiver: ICommonEventSensorReceiver, intervalMs: Int)
    fun registerForBarometerData(sensorReceiver: ICommonEventSensorReceiver, intervalMs: Int)
    fun registerForLocationData(sensorReceiver: ICommonEventSensorReceiver, intervalMs: Int)
    fun unregisterFromAccelerometerData()
    fun unregisterFromGyroscopeData()
    fun unregisterFromBarometerData()
    fun unregisterFromLocationData()
}
