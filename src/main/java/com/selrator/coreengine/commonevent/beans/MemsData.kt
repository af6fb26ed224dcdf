/*
 * Holds a MEMS data request together with the accelerometer, gyroscope, barometer and location
 * readings kept for it.
 */
package com.selrator.coreengine.commonevent.beans

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Not marked Serializable; each reading stream is a ConcurrentLinkedQueue, so several threads can
 * add and poll readings without external locking.
 */
internal data class MemsData(
    val memsDataRequest: MemsDataRequest,
    val accelerometerData: ConcurrentLinkedQueue<SensorData>,
    val gyroscopeData: ConcurrentLinkedQueue<SensorData>,
    val barometerData: ConcurrentLinkedQueue<SensorData>,
    val locationData: ConcurrentLinkedQueue<LocationData>
)
