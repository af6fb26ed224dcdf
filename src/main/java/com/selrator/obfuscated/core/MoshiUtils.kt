package com.selrator.obfuscated.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

abstract class MoshiUtils() {
    companion object {
        @JvmStatic
        fun adapterFor(
            moshiBuilder: Moshi,
            decodable: Class<*>,
            tag: String,
            arityLibTag: String,
        ): JsonAdapter<Any> {
            // No qualifier annotations are applied; tag is handed to Moshi as the field name used
            // in its error messages.
            val adapter = moshiBuilder.adapter<Any>(
                decodable, emptySet(), tag
            )
            return adapter
        }
    }
}
