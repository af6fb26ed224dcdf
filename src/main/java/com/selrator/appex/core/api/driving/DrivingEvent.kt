package com.selrator.appex.core.api.driving

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * Customer facing DrivingEvent
 *
 * @property sensorStartReading The sensor's magnitude measurement at the start of the driving
 * event
 * @property sensorEndReading The sensor's magnitude measurement at the end of the driving
 * event
 * @property tripId The ID of the trip in which the driving event occurred
 * @property gpsSignalStrength The quality of the location signal at the end of the driving event.
 *
 * Strongest              [0, 5)
 * Excellent          [5, 10)
 * Really Good      [10, 20)
 * Good                [20, 30)
 * Fair                  [30, 50)
 * Poor                 [50, 80)
 * Really Poor       [80, 120)
 * No Signal           >=120
 * Invalid Signal        0 (invalid)
 * @property sensorType The sensor that detected the event
 * @property sampleSpeed The speed at the end of the driving event
 * @property speedChange This value indicates the increase or decrease in speed before the
 * driving event occurred.
 * @property milesDriven The distance travelled from the start of the driving event to the end
 * @property eventStartTime Time when the driving event is triggered
 * @property eventEndTime Time when the driving event is completed
 * @property eventStartLocation Location where the driving event is triggered
 * @property eventEndLocation Location where the driving event is completed
 * @property eventDuration The amount of time that passed between when the driving event was started
 * and when it was completed
 * @property eventType Type of driving event
 * @property eventConfidence Value indicating the confidence in this event type; -1.0f when not set.
 * A higher number means event is more likely to be correct.
 */
class DrivingEvent(

    val sensorStartReading: Double = 0.0,
    val sensorEndReading: Double = 0.0,
    val tripId: String = "",
    val gpsSignalStrength: Int = 0,
    val sensorType: SensorType = SensorType.UNKNOWN,
    val sampleSpeed: SpeedConverter = SpeedConverter(0.0),
    val speedChange: SpeedConverter = SpeedConverter(0.0),
    val milesDriven: DistanceConverter = DistanceConverter(0.0),
    val eventStartTime: DateConverter? = null,
    val eventEndTime: DateConverter? = null,
    val eventStartLocation: Location? = null,
    val eventEndLocation: Location? = null,
    val eventDuration: TimeConverter = TimeConverter(0.0),
    val eventType: DrivingEventType = DrivingEventType.UNKNOWN,
    val eventConfidence: Float = -1.0f

) {

    companion object {
        /**
         * Retrieve whether a driving event type is valid for customer facing usage
         */
        fun isValidCustomerFacingDrivingEvent(eventType: Int, demVersion: String): Boolean {
            // Major version 4 is used when demVersion is empty or can't be parsed. With no dot,
            // the whole string is parsed as the major version.
            var versionInt = 4
            try {
                if (demVersion.isNotEmpty()) {
                    // Only the part before the first dot is parsed. "3.2.1" gives 3 and "10.0"
                    // gives 10. A non-numeric prefix throws NumberFormatException and the default
                    // is kept.
                    versionInt = demVersion.substringBefore(".").toInt()
                }
            } catch (e: Exception) {
                // An unparsable version keeps the default major version
            }

            return when (eventType) {
                // Types 3 and 10401 are gated on the major version in opposite directions, so no
                // single version accepts both. Version 4 accepts 3, and version 3 accepts 10401.
                3 -> versionInt >= 4
                10401 -> versionInt < 4
                // These types are accepted whatever the version, including the default.
                1,
                2,
                201,
                10103,
                10104,
                101,
                102,
                103,
                104,
                105,
                106,
                -> true
                else -> {
                    // Every other type is rejected, negative values included.
                    false
                }
            }
        }
    }

    /**
     * Nullable times and locations print as "null". Converters and locations print through their
     * own toString.
     */
    override fun toString(): String {
        var string = "{sensorStartReading: $sensorStartReading, sensorEndReading: $sensorEndReading"
        string += ", tripId: $tripId"
        string += ", gpsSignalStrength: $gpsSignalStrength, sensorType: $sensorType"
        string += ", sampleSpeed: $sampleSpeed, speedChange: $speedChange, milesDriven: $milesDriven"
        string += ", eventStartTime: $eventStartTime, eventEndTime: $eventEndTime"
        string += ", eventStartLocation: $eventStartLocation, eventEndLocation: $eventEndLocation"
        string += ", eventDuration: $eventDuration"
        string += ", eventType: $eventType, eventConfidence: $eventConfidence}"

        return string
    }
}
