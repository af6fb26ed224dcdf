/*
 * Holds one collision event record: start and end coordinates and times, scores, nested sensor,
 * location and trigger data, model details and quality values. It turns that record into and out
 * of JSON with kotlinx.serialization. Equality and hashing are written by hand because a data
 * class's generated versions compare arrays by reference, not by content.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The generated serializer writes locationData under the key gpsData and triggerData under
 * eventTrigger, and it reads those same keys back.
 */
@Serializable
public data class EventPayload(
    val startLatitude: Double,
    val startLongitude: Double,
    val endLatitude: Double,
    val endLongitude: Double,
    val startTime: Long,
    val endTime: Long,
    val confidence: Float,
    val sampleSpeed: Float,
    val speedChange: Float,
    val schemaVersion: String,
    val modelObjectInfo: ModelObjectInfo,
    val accelData: MotionData,
    val gyroData: MotionData,
    val baroData: PressureData,
    @SerialName("gpsData")
    val locationData: LocationData,
    @SerialName("eventTrigger")
    val triggerData: TriggerData,
    val modelDetails: Array<ModelDetail>,
    val dataQuality: FloatArray,
) {
    // Equality considers the scalar fields as well as the nested data objects and arrays.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventPayload

        // compareTo is used instead of == on Double and Float so that NaN equals NaN and 0.0
        // differs from -0.0. This matches hashCode, which is built from the values' bits.
        if (startLatitude.compareTo(other.startLatitude) != 0) return false
        if (startLongitude.compareTo(other.startLongitude) != 0) return false
        if (endLatitude.compareTo(other.endLatitude) != 0) return false
        if (endLongitude.compareTo(other.endLongitude) != 0) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (confidence.compareTo(other.confidence) != 0) return false
        if (sampleSpeed.compareTo(other.sampleSpeed) != 0) return false
        if (speedChange.compareTo(other.speedChange) != 0) return false
        if (schemaVersion != other.schemaVersion) return false
        if (modelObjectInfo != other.modelObjectInfo) return false
        if (accelData != other.accelData) return false
        if (gyroData != other.gyroData) return false
        if (baroData != other.baroData) return false
        if (locationData != other.locationData) return false
        if (triggerData != other.triggerData) return false
        // Arrays are compared element by element, in order. For example, [1f, 2f] and [2f, 1f] are
        // unequal.
        if (!modelDetails.contentEquals(other.modelDetails)) return false
        if (!dataQuality.contentEquals(other.dataQuality)) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running hash by 31 and adds the next field, in the same field
        // order that equals checks. A field added to one method must also be added to the other,
        // or equal payloads could hash differently.
        var result = startLatitude.hashCode()
        result = 31 * result + startLongitude.hashCode()
        result = 31 * result + endLatitude.hashCode()
        result = 31 * result + endLongitude.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + confidence.hashCode()
        result = 31 * result + sampleSpeed.hashCode()
        result = 31 * result + speedChange.hashCode()
        result = 31 * result + schemaVersion.hashCode()
        result = 31 * result + modelObjectInfo.hashCode()
        result = 31 * result + accelData.hashCode()
        result = 31 * result + gyroData.hashCode()
        result = 31 * result + baroData.hashCode()
        result = 31 * result + locationData.hashCode()
        result = 31 * result + triggerData.hashCode()
        result = 31 * result + modelDetails.contentHashCode()
        result = 31 * result + dataQuality.contentHashCode()
        return result
    }

    public fun toJson(): String {
        // A new Json instance is built on each call. ignoreUnknownKeys only affects decoding, so
        // it does nothing here.
        val jsonConfig = Json { encodeDefaults = true; ignoreUnknownKeys = true }
        return jsonConfig.encodeToString(this)
    }

    /**
     * Same settings as toJson, but it returns a JsonElement tree instead of text.
     */
    public fun toJsonElement(): JsonElement {
        val jsonConfig = Json { encodeDefaults = true; ignoreUnknownKeys = true }
        return jsonConfig.encodeToJsonElement(this)
    }


    public companion object {
        /**
         * JvmStatic lets Java callers write EventPayload.fromJson(...) directly.
         */
        @JvmStatic
        public fun fromJson(configJson: String): EventPayload {
            // Extra keys in the input are skipped. A missing required key or a wrong value type
            // makes decoding throw a SerializationException.
            val jsonConfig = Json { ignoreUnknownKeys = true }
            return jsonConfig.decodeFromString<EventPayload>(configJson)
        }
    }
}
