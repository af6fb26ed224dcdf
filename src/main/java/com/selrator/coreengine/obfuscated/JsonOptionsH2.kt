/*
 * Json builder setup that calls the builder's h with true.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

object JsonOptionsH2 : (JsonBuilder) -> Unit {
    override fun invoke(options: JsonBuilder) {
        options.h(true)
    }
}
