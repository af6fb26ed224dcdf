package com.selrator.sensor.listener

/** Receives a device source's readings (a batch of location fixes, ...). */
fun interface ISensorListener<T> {
    fun onSensorUpdate(sensorData: T)
}
