package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable

/** The heartbeat: on or off, how often one is built and uploaded, and how long an unsent one is kept. */
@Serializable
data class HeartbeatConfig(
    val enabled: Boolean = true,
    val uploadIntervalHrs: Int = 24,
    val ttlHours: Int = 48,
)
