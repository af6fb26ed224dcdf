package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * CollisionConfiguration allows control of the collision detection libraries various parameters
 */
@Serializable
data class CollisionConfiguration(
    /**
     * Threshold of G's used to signal a possible collision.
     */
    val accelerationMagnitudeThresholdGs: Float = 1.7f,
    /**
     * The minimum speed in MPH that will trigger a possible collision detection.
     */
    val minimumSpeedThresholdMPH: Float = 25.0f,
    /**
     * The maximum speed in MPH that is believed to be physically possible.
     */
    val maximumSpeedThresholdMPH: Float = 120.0f,
    /**
     * Duration of sensor window used to find possible start of collision timestamp.
     */
    val sensorWindowDurationSeconds: Float = 0.2f,
    /**
     * The minimum number of points the sensor window can have before a collision can be signaled.
     */
    val minimumPointsInSensorWindow: Int = 4,
    /**
     * The minimum number of points the deceleration window can have.
     */
    val minimumPointsInDecelerationWindow: Int = 5,
    /**
     * The stride between consecutive sensor windows.
     */
    val sensorWindowStrideLengthSeconds: Float = 0.1f,
    /**
     * How far back in time we capture location samples from a possible collision event.
     */
    val locationWindowLookBackPeriodSeconds: Float = 4.5f,
    /**
     * How far into the future we capture location samples from a possible collision event.
     */
    val locationWindowLookForwardPeriodSeconds: Float = 5.0f,
    /**
     * The duration of the location window.
     */
    val locationWindowDurationSeconds: Float = 60.0f,
    val postEventSensorWindowDurationSeconds: Float = 20.0f,
    val postEventPayloadWindowDurationSeconds: Float = 90.0f,
    /**
     * The amount of time to keep of accelerometer, gyroscope and barometer samples before a
     * possible collision event. The higher the value the older samples we will keep.
     */
    val sensorSampleHistoryDurationSeconds: Float = 60.0f,
    /**
     * Maximum accelerometer sample rate in Hz
     */
    val maximumAccelerometerSampleRate: Int = 50,
    /**
     * Maximum gyroscope sample rate in Hz
     */
    val maximumGyroscopeSampleRate: Int = 50,
    /**
     * Maximum barometer sample rate in Hz
     */
    val maximumBarometerSampleRate: Int = 50,
    /**
     * Maximum location sample rate in Hz.
     */
    val maximumLocationSampleRate: Int = 1,
    /**
     * The max number of collision events we can store internally.
     */
    val maximumSimultaneousEvents: Int = 1,
    /**
     * Threshold needed to trigger an event upload.
     */
    val collUploadThreshold: Float = 2.0F,
    /**
     * Our on device machine learning model parameters for reducing false positives
     */
    val modelParameters: Array<ModelParameters> =
        arrayOf(ModelParameters()),
    /**
     * Parameters for deceleration detection.
     */
    val decelerationParameters: DecelerationParameters = DecelerationParameters(),
    /**
     * The amount of events we should keep data from on this user session.
     */
    val payloadPercentSample: Float = -1f,
    /**
     * The speed in MPH used for the data collection trigger.
     */
    val dataCollectionSpeedMPH: Float = 15f,
) {
    /**
     * The period in seconds: with the default 50 Hz this is 1.0 / 50 = 0.02; a rate of 1 gives 1.0,
     * and a rate of 0 gives Infinity.
     */
    val accelSamplePeriod: Double get() = 1.0 / maximumAccelerometerSampleRate
    val gyroSamplePeriod: Double get() = 1.0 / maximumGyroscopeSampleRate
    val baroSamplePeriod: Double get() = 1.0 / maximumBarometerSampleRate
    /**
     * With the default location rate of 1 Hz this yields 1.0.
     */
    val locationSamplePeriod: Double get() = 1.0 / maximumLocationSampleRate

    /**
     * Returns a json string serialized from this class.
     */
    fun toJson(): String = Json {
        encodeDefaults = true
    }.encodeToString(this)

    /**
     * Returns a json element serialized from this class.
     */
    fun toJsonElement(): JsonElement = Json {
        encodeDefaults = true
        explicitNulls = true
    }.encodeToJsonElement(this)

    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal classes mean other is non-null and an exact CollisionConfiguration, since a data
        // class cannot be subclassed.
        if (javaClass != other?.javaClass) return false

        // The class check above already returned for null or a different type, so this cast cannot
        // fail.
        other as CollisionConfiguration

        // Float fields compare by IEEE 754 rules here, so a NaN field makes two distinct instances
        // unequal, and 0.0 equals -0.0.
        if (accelerationMagnitudeThresholdGs != other.accelerationMagnitudeThresholdGs) return false
        if (minimumSpeedThresholdMPH != other.minimumSpeedThresholdMPH) return false
        if (maximumSpeedThresholdMPH != other.maximumSpeedThresholdMPH) return false
        if (sensorWindowDurationSeconds != other.sensorWindowDurationSeconds) return false
        if (minimumPointsInSensorWindow != other.minimumPointsInSensorWindow) return false
        if (minimumPointsInDecelerationWindow != other.minimumPointsInDecelerationWindow) return false
        if (sensorWindowStrideLengthSeconds != other.sensorWindowStrideLengthSeconds) return false
        if (locationWindowLookBackPeriodSeconds != other.locationWindowLookBackPeriodSeconds) return false
        if (locationWindowLookForwardPeriodSeconds != other.locationWindowLookForwardPeriodSeconds) return false
        if (locationWindowDurationSeconds != other.locationWindowDurationSeconds) return false
        if (postEventSensorWindowDurationSeconds != other.postEventSensorWindowDurationSeconds) return false
        if (postEventPayloadWindowDurationSeconds != other.postEventPayloadWindowDurationSeconds) return false
        if (sensorSampleHistoryDurationSeconds != other.sensorSampleHistoryDurationSeconds) return false
        if (maximumAccelerometerSampleRate != other.maximumAccelerometerSampleRate) return false
        if (maximumGyroscopeSampleRate != other.maximumGyroscopeSampleRate) return false
        if (maximumBarometerSampleRate != other.maximumBarometerSampleRate) return false
        if (maximumLocationSampleRate != other.maximumLocationSampleRate) return false
        if (maximumSimultaneousEvents != other.maximumSimultaneousEvents) return false
        if (collUploadThreshold != other.collUploadThreshold) return false
        // A plain array comparison would check identity, so two configurations decoded from the
        // same JSON would be unequal.
        if (!modelParameters.contentEquals(other.modelParameters)) return false
        // This relies on DecelerationParameters' own equals.
        if (decelerationParameters != other.decelerationParameters) return false
        if (payloadPercentSample != other.payloadPercentSample) return false
        return dataCollectionSpeedMPH == other.dataCollectionSpeedMPH
    }

    /**
     * This must mix in every field that equals compares, in any fixed order. A new constructor
     * parameter has to be added to equals, hashCode and, since it has a default, the decoders pick
     * it up without change.
     */
    override fun hashCode(): Int {
        var result = accelerationMagnitudeThresholdGs.hashCode()
        result = 31 * result + minimumSpeedThresholdMPH.hashCode()
        result = 31 * result + maximumSpeedThresholdMPH.hashCode()
        result = 31 * result + sensorWindowDurationSeconds.hashCode()
        // Int fields serve as their own hash. Overflow from the repeated multiply by 31 wraps
        // silently.
        result = 31 * result + minimumPointsInSensorWindow
        result = 31 * result + minimumPointsInDecelerationWindow
        result = 31 * result + sensorWindowStrideLengthSeconds.hashCode()
        result = 31 * result + locationWindowLookBackPeriodSeconds.hashCode()
        result = 31 * result + locationWindowLookForwardPeriodSeconds.hashCode()
        result = 31 * result + locationWindowDurationSeconds.hashCode()
        result = 31 * result + postEventSensorWindowDurationSeconds.hashCode()
        result = 31 * result + postEventPayloadWindowDurationSeconds.hashCode()
        result = 31 * result + sensorSampleHistoryDurationSeconds.hashCode()
        result = 31 * result + maximumAccelerometerSampleRate
        result = 31 * result + maximumGyroscopeSampleRate
        result = 31 * result + maximumBarometerSampleRate
        result = 31 * result + maximumLocationSampleRate
        result = 31 * result + maximumSimultaneousEvents
        result = 31 * result + collUploadThreshold.hashCode()
        // This matches the contentEquals check in equals, so equal configurations hash alike.
        result = 31 * result + modelParameters.contentHashCode()
        result = 31 * result + decelerationParameters.hashCode()
        result = 31 * result + payloadPercentSample.hashCode()
        result = 31 * result + dataCollectionSpeedMPH.hashCode()
        return result
    }

    /**
     * Each call builds a new Json instance. Every property has a default, so fields absent from
     * the input take the constructor values, and an empty object {} yields the default
     * configuration. Malformed JSON or a value of the wrong type makes decoding throw instead of
     * returning a partial object.
     */
    companion object {
        /**
         * Returns a CollisionConfiguration object from a json blob
         */
        fun fromJson(configJson: String): CollisionConfiguration = Json {
            ignoreUnknownKeys = true
        }.decodeFromString<CollisionConfiguration>(configJson)

        /**
         * Returns a CollisionConfiguration object from a json blob
         */
        fun fromJsonElement(configJsonElement: JsonElement): CollisionConfiguration =
            Json {
                ignoreUnknownKeys = true
            }.decodeFromJsonElement<CollisionConfiguration>(configJsonElement)
    }
}
