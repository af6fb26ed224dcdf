package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * Phone Usage Event Configuration
 *
 * Contains the phone usage event detection settings.
 */
@Serializable
data class PhoneUsageEventConfig(
    val timeWindowSeconds: Float = 30F
)
