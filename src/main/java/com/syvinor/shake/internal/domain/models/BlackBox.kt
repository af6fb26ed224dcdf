package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The device's last minute of samples: memory, disk, battery, network and orientation. */
class BlackBox(
    @Expose @SerializedName("memory") val memory: List<MemoryUsage>,
    @Expose @SerializedName("app_memory") val appMemory: List<AppMemoryUsage>,
    @Expose @SerializedName("disk") val disk: List<DiskUsage>,
    @Expose @SerializedName("battery") val battery: List<BatteryUsage>,
    @Expose @SerializedName("network") val network: List<NetworkUsage>,
    @Expose @SerializedName("orientation") val orientation: List<Orientation>,
) : Serializable
