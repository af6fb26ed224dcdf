/*
 * Gson-mapped heartbeat payload that carries device, app and SDK details, the current and previous
 * event timestamps, a status, and a list of core engine exceptions whose entries may be null.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class HeartbeatEventSummary(
    @SerializedName("device")
    val device: DeviceInfo2,

    @SerializedName("app")
    val app: AppInfo,

    @SerializedName("sdk")
    val sdk: Sdk,

    @SerializedName("eventTs")
    val eventTs: Long,

    @SerializedName("lastEventTs")
    val lastEventTs: Long,

    @SerializedName("status")
    val status: Status2,

    @SerializedName("coreEngineExceptions")
    val coreEngineExceptions: List<CoreEngineExceptions?>
)
