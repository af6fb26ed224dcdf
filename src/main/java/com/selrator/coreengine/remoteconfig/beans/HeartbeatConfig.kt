package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable

/** The heartbeat: on or off, how often one is built and uploaded, how long an unsent one is kept, and how many uploads a day may try. */
@Serializable
data class HeartbeatConfig(
    val enabled: Boolean = true,
    val uploadIntervalHrs: Int = 24,
    val ttlHours: Int = 48,
    val limitPerDay: Int = 10,
)
