/*
 * Holds one log upload's content: the device and SDK details with their events, which Moshi writes
 * under the keys device, sdk and events.
 */
package com.selrator.appex.logging.http.request

import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.SdkInfo
import com.squareup.moshi.Json

data class LoggingSchema(
    @Json(name = "device") val deviceInfo: DeviceInfo,
    @Json(name = "sdk") val sdkInfo: SdkInfo,
    @Json(name = "events") val events: List<Event>,
)
