package com.selrator.coreengine.obfuscated

import hj.c_2

/**
 * Each property carries a c_2 key equal to its name. os defaults to "A" and the other strings
 * default to empty.
 */
data class DeviceInfo2(
        @c_2("os")
        val os: String? = "A",

        @c_2("name")
        val name: String? = "",

        @c_2("osVersion")
        val osVersion: String? = "",

        @c_2("carrier")
        val carrier: String? = "",

        @c_2("devicePowerSaver")
        val devicePowerSaver: Boolean = false,

        @c_2("uptimeMs")
        val uptimeMs: Long = 0,
) {
    /**
     * The printed type name is Device, not DeviceInfo2.
     */
    override fun toString(): String {
        return "Device(os=$os, name=$name, osVersion=$osVersion, carrier=$carrier, devicePowerSaver=$devicePowerSaver, uptimeMs=$uptimeMs)"
    }
}
