package com.syvinor.shake.internal.domain.models.deviceinfo

import android.content.Context

/** What the report says about the device and the app. */
class DeviceInfo(private val context: Context) {
    /** The SDK's host platform; a wrapper (React Native) names itself instead. */
    fun getPlatform(): String = platform

    companion object {
        var platform = "Android"
    }
}
