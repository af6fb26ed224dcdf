/*
 * Gson-mapped record of an app's name and version, three integer power and standby fields that
 * default to -1, and an autoRevoke flag that defaults to true.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName("name") val name: String? = "",
    @SerializedName("version") val version: String? = "",
    @SerializedName("appBatteryOptimization") val appBatteryOptimization: Int = -1,
    @SerializedName("locationPowerSaverMode") val locationPowerSaverMode: Int = -1,
    @SerializedName("appStandByBucket") val appStandByBucket: Int = -1,
    @SerializedName("autoRevoke") val autoRevoke: Boolean = true

)
