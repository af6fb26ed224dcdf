/*
 * Gets Moshi JSON adapters for a runtime Type; adapter and adapterOf both delegate to adapterFor.
 */
package com.selrator.obfuscated.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

abstract class MoshiUtils() {
    companion object {
        @JvmStatic
        fun <T> adapterFor(
            moshiBuilder: Moshi,
            decodable: Type,
            tag: String,
            arityLibTag: String,
        ): JsonAdapter<T> {
            // An empty annotation set asks for the unqualified adapter of the type, and tag is
            // passed as Moshi's field name, which appears only in its error messages.
            val adapter = moshiBuilder.adapter<T>(
                decodable, emptySet(), tag
            )
            return adapter
        }

        @JvmStatic
        fun <T> adapter(moshi: Moshi, decodable: Type, tag: String, arityLibTag: String): JsonAdapter<T> =
            adapterFor(moshi, decodable, tag, arityLibTag)

        @JvmStatic
        fun <T> adapterOf(moshi: Moshi, decodable: Type, tag: String, arityLibTag: String): JsonAdapter<T> =
            adapterFor(moshi, decodable, tag, arityLibTag)
    }
}
