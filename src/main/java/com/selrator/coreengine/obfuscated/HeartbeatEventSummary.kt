package com.selrator.coreengine.obfuscated

import hj.c_2

/**
 * Each field's wire name equals its property name; the exception list may hold null entries.
 */
data class HeartbeatEventSummary(
    @c_2("device")
    val device: DeviceInfo,

    @c_2("app")
    val app: AppInfo,

    @c_2("sdk")
    val sdk: Sdk,

    @c_2("eventTs")
    val eventTs: Long,

    @c_2("lastEventTs")
    val lastEventTs: Long,

    @c_2("status")
    val status: Status,

    @c_2("coreEngineExceptions")
    val coreEngineExceptions: List<CoreEngineException?>
)
