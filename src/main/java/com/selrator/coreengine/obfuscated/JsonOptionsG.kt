/*
 * Json builder setup that makes encoding also write properties that still hold their default
 * values.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

object JsonOptionsG : (JsonBuilder) -> Unit {
    override fun invoke(options: JsonBuilder) {
        options.encodeDefaults = true
    }
}
