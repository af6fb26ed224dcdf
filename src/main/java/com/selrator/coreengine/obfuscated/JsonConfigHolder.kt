package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.Json

/** The engine's JSON for its configuration: [json] writes defaults too, [jsonO2] reads what the server sends, skipping keys it doesn't know. */
object JsonConfigHolder {
    val json = Json(builderAction = JsonOptionsG)
    val jsonO2 = Json(builderAction = JsonOptionsH)
}
