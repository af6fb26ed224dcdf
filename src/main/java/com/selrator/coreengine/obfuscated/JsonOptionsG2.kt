/*
 * Json builder setup that calls the builder's g with true.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

object JsonOptionsG2 : (JsonBuilder) -> Unit {
    override fun invoke(options: JsonBuilder) {
        options.g(true)
    }
}
