package com.selrator.commonevent.sensor

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

/** Takes the readings of the sensors it was registered for. */
interface ICommonEventSensorReceiver {
    fun onLocationUpdate(location: LocationData)
    fun onSensorEvent(event: SensorData)
}
