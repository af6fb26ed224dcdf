/*
 * Turns an EventTrigger snapshot into a serializable payload: the timestamp is copied and both
 * sample arrays go through MotionData.create and LocationData.create.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.beans.samples.EventTrigger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialization writes locationData under the key gpsData; the other fields keep their property
 * names.
 */
@Serializable
data class TriggerData(
    val eventTime: Long,
    val accelData: MotionData,
    @SerialName("gpsData")
    val locationData: LocationData
) {
    companion object {
        @JvmStatic
        fun create(triggerSnapshot: EventTrigger): TriggerData {
            return TriggerData(
                eventTime = triggerSnapshot.eventTimestamp,
                accelData = MotionData.create(triggerSnapshot.eventAccelData),
                locationData = LocationData.create(triggerSnapshot.eventLocData)
            )
        }
    }

}
