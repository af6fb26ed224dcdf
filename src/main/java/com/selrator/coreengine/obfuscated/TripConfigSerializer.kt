package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.commonevent.beans.CommonEventPayload
import com.selrator.coreengine.commonevent.beans.MemsSensorDataCsv
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Writes what a common event hands to the app as JSON: its payload and MEMS data by their serializers, its event
 * summaries and trip events (Java beans) as the engine's [JsonUtils] does.
 */
internal object TripConfigSerializer {
    private val json = Json { encodeDefaults = true }

    fun toJsonElement(memsData: MemsSensorDataCsv): JsonElement = json.encodeToJsonElement(memsData)

    fun toJsonString(value: Any): String =
        if (value is CommonEventPayload) json.encodeToString(value) else JsonUtils.toJson(value)
}
