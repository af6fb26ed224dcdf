/*
 * Json builder setup under which decoding skips input keys the target class does not declare,
 * instead of failing.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

object JsonOptionsH : (JsonBuilder) -> Unit {
    override fun invoke(options: JsonBuilder) {
        options.ignoreUnknownKeys = true
    }
}
