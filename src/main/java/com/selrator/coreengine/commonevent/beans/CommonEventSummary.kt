/*
 * Holds one trip event's device, app and trip metadata as a kotlinx.serialization data class, so
 * it can be read from and written to JSON under keys that differ from several property names.
 */
package com.selrator.coreengine.commonevent.beans

import com.selrator.coreengine.internalbeans.TimeZoneInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The names cross over: androidVersion is written as "osVersion" while osVersion is written as
 * "mobileOs". timeZoneInfoList has no default, so decoding fails without a "timezone" key, and
 * eventData and memsData hold raw JSON.
 */
@Serializable
internal data class CommonEventSummary(
    @SerialName("osVersion") val androidVersion: String? = "",
    @SerialName("deviceName") val buildModel: String? = "",
    @SerialName("sdkVersion") val demVersion : String? = "",
    val appVersion: String? = "",
    @SerialName("mobileOs") val osVersion: String? = "",
    val tripId: String? = "",
    val eventType: Int? = 0,
    val eventId: String? = "",
    val tripDistance: Float?=0f,
    val locale: String?="",
    val tripStartLocation: String?="",
    val tripEndLocation: String?="",
    @SerialName("tripStartTs") val tripStartTime: String?="",
    @SerialName("tripEndTs") val tripEndTime: String?="",
    val tripStartEpoch: Long = 0L,
    val tripEndEpoch: Long = 0L,
    @SerialName("timezone")
    private var timeZoneInfoList: List<TimeZoneInfo>,
    var eventData: JsonElement? = null,
    var memsData: JsonElement? = null
)
