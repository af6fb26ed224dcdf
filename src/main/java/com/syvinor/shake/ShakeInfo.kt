package com.syvinor.shake

import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo

/** The SDK's own version and the platform it runs on (a wrapper names itself). */
class ShakeInfo {
    val versionName: String = "16.2.5"
    val platform: String get() = DeviceInfo.platform
}
