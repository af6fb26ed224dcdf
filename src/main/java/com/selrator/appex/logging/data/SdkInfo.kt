package com.selrator.appex.logging.data

import com.squareup.moshi.Json

/** The app and SDK versions sent along with logged events. */
data class SdkInfo(
    @Json(name = "orgId") val playerId: String,
    @Json(name = "deviceId") val deviceUniqueId: String,
    @Json(name = "userId") val orgId: String,
    @Json(name = "app_package") val packageName: String,
    @Json(name = "app_version") val sdkVersionName: String,
    @Json(name = "app_version_code") val sdkVersionCode: String,
    @Json(name = "sdk_version") val deVersionName: String,
    @Json(name = "de_version") val diVersionName: String,
)
