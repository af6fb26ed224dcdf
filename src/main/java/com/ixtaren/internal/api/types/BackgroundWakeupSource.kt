package com.ixtaren.internal.api.types

/**
 * What woke the SDK up to handle new data.
 */
enum class BackgroundWakeupSource { FUSED_CONTINUOUS, FOREGROUND_SERVICE, ACTIVITY_TRANSITION, WIFI, BOOT }
