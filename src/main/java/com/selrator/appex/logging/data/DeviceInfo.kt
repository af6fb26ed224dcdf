package com.selrator.appex.logging.data

import com.squareup.moshi.Json

/**
 * Device info model / Json request
 */
data class DeviceInfo(

    // Device id
    @Json(name = "id") val deviceId: String,

    // Device make
    @Json(name = "make") val make: String,

    // Device model
    @Json(name = "model") val model: String,

    // Device carrier
    @Json(name = "carrier") val carrier: String,

    // Device OS version
    @Json(name = "os_version") val osVersion: String,

    // Device OS API level
    @Json(name = "os_api") val osApi: String,

    // Device Locale
    @Json(name = "device_locale") val deviceLocale: String,

    // Device OS - Android, iOS, etc
    @Json(name = "os") val os: String = "Android",

)
