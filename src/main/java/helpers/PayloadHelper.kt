/*
 * Assembles an EventPayload from an event's info, its accelerometer, gyroscope, pressure, location
 * and trigger data, and the model outputs. An implementer supplies only modelName, and
 * buildPayload keeps no state of its own. Arguments go to EventPayload's constructor by position,
 * so their order here must match its parameter order.
 */
package helpers

import com.selrator.collisionevent.beans.payload.EventPayload
import com.selrator.collisionevent.beans.payload.LocationData
import com.selrator.collisionevent.beans.payload.ModelDetail
import com.selrator.collisionevent.beans.payload.ModelObjectInfo
import com.selrator.collisionevent.beans.payload.MotionData
import com.selrator.collisionevent.beans.payload.PressureData
import com.selrator.collisionevent.beans.payload.TriggerData
import com.selrator.collisionevent.beans.samples.ModelOutputsHelper
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.EventInfo

/** Builds a collision's payload: the event, the sensor data around it, and what the model [modelName] made of it. */
interface PayloadHelper {
    val modelName: String

    fun buildPayload(
        eventInfo: EventInfo,
        accelData: MotionData,
        gyroData: MotionData,
        baroData: PressureData,
        locationData: LocationData,
        triggerData: TriggerData,
        modelOutputs: ModelOutputsHelper,
        config: CollisionConfiguration
    ): EventPayload {
        val predictions = modelOutputs.modelPredictions
        // There is one model detail per configured model parameter, matched by index to
        // modelPredictions. A missing or shorter prediction array gives 0f for the unmatched
        // entries: three parameters with predictions [0.9, 0.2] give 0.9, 0.2 and 0f. A null
        // dataQuality becomes an empty array.
        return EventPayload(
            eventInfo.startLatitude,
            eventInfo.startLongitude,
            eventInfo.endLatitude,
            eventInfo.endLongitude,
            eventInfo.startTime,
            eventInfo.endTime,
            eventInfo.confidence,
            eventInfo.sampleSpeed,
            eventInfo.speedChange,
            SCHEMA_VERSION,
            ModelObjectInfo(modelName, config),
            accelData,
            gyroData,
            baroData,
            locationData,
            triggerData,
            Array(config.modelParameters.size) { i ->
                ModelDetail(config.modelParameters[i].modelName, predictions?.getOrNull(i) ?: 0f)
            },
            modelOutputs.dataQuality ?: floatArrayOf()
        )
    }

    companion object {
        /**
         * Every payload that buildPayload makes is stamped with this value.
         */
        const val SCHEMA_VERSION = "1.0"
    }
}
