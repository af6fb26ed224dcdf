/*
 * Lists the kinds of JSON node, with each constant's string value used as its toString result. The
 * companion converts loosely typed values to and from these constants, with matching that ignores
 * case.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Suppress(
    "RemoveRedundantQualifierName",
    "UnusedImport",
)
@Serializable
enum class JsonNodeType(public val value: kotlin.String) {
    ARRAY("ARRAY"),
    BINARY("BINARY"),
    BOOLEAN("BOOLEAN"),
    MISSING("MISSING"),
    NULL("NULL"),
    NUMBER("NUMBER"),
    OBJECT("OBJECT"),
    POJO("POJO"),
    STRING("STRING");

    override fun toString(): kotlin.String {
      return value;
    }

    public companion object {
        public fun decode(o: kotlin.Any?): JsonNodeType? {
            // A null input returns null before matching; decode("array") and decode(ARRAY) both
            // yield ARRAY, and no match also gives null.
            val s = o?.toString()?.lowercase() ?: return null
            return JsonNodeType.values().find { o == it || s == it.toString().lowercase() }
        }

        /**
         * Only a JsonNodeType yields its value; even a matching string returns null.
         */
        public fun encode(o : Any?): kotlin.String? {
            if (o is JsonNodeType) {
                return o.toString()
            }
            return null
        }
    }
}
