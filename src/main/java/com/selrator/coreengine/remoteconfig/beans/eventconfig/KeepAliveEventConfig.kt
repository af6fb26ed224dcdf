/*
 * Holds the serializable keep-alive timeouts in seconds; absent fields decode as 180 (foreground)
 * and 300.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class KeepAliveEventConfig(
    val foregroundTimeoutSeconds: Int = 180,
    val timeoutSeconds: Int = 300,
)
