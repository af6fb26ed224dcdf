/*
 * Holds six device attributes as an immutable value that Gson maps to the JSON keys named in each
 * @SerializedName; every field has a default, so a caller may supply any subset.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class DeviceInfo2(
        @SerializedName("os")
        val os: String? = "A",

        @SerializedName("name")
        val name: String? = "",

        @SerializedName("osVersion")
        val osVersion: String? = "",

        @SerializedName("carrier")
        val carrier: String? = "",

        @SerializedName("devicePowerSaver")
        val devicePowerSaver: Boolean = false,

        @SerializedName("uptimeMs")
        val uptimeMs: Long = 0,
) {
    override fun toString(): String {
        return "Device(os=$os, name=$name, osVersion=$osVersion, carrier=$carrier, devicePowerSaver=$devicePowerSaver, uptimeMs=$uptimeMs)"
    }
}
