package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One event of the remote configuration: whether the engine runs it, how often, whether its
 * results are kept, its own settings ([config], decoded by the event's config class), the raw
 * sensor window kept around it and the model files it needs; for an event the SDK's customer sees
 * ([customerEnabled]) it is reported to the app, and its payload is kept for upload ([payloadUpload]).
 */
@Serializable
data class Event(
    val name: String,
    val enabled: Boolean = false,
    val retrospective: Boolean = false,
    val freqSec: Int = 0,
    val saveToDb: Boolean = false,
    val config: JsonElement? = null,
    val rawWindowSeconds: Int = 0,
    val files: List<String> = emptyList(),
    val customerEnabled: Boolean = false,
    val payloadUpload: Boolean = false,
)
