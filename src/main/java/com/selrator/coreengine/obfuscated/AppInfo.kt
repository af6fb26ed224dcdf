package com.selrator.coreengine.obfuscated

import hj.c_2

/**
 * Every property has a default, so an instance can be built with no arguments. Each key string
 * equals its property name.
 */
internal data class AppInfo(
    @c_2("name") val name: String? = "",
    @c_2("version") val version: String? = "",
    @c_2("appBatteryOptimization") val appBatteryOptimization: Int = -1,
    @c_2("locationPowerSaverMode") val locationPowerSaverMode: Int = -1,
    @c_2("appStandByBucket") val appStandByBucket: Int = -1,
    @c_2("autoRevoke") val autoRevoke: Boolean = true

)
