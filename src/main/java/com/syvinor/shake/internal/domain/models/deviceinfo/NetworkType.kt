package com.syvinor.shake.internal.domain.models.deviceinfo

/** The kinds of connection DeviceInfo reports. */
enum class NetworkType(val value: String) { WIFI("wifi"), CELLULAR("cellular"), OTHER("other"), OFFLINE("offline") }
