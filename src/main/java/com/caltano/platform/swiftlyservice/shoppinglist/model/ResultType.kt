/*
 * Defines two serializable result outcomes whose string value is what toString returns; decode
 * parses text case-insensitively and returns null for null or unknown input.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

@Suppress("ConstPropertyName", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
@kotlinx.serialization.Serializable
enum class ResultType (val value: String) {

    SUCCESS("SUCCESS"),
    FAILED("FAILED");

    override fun toString(): String {
        return value
    }

    companion object {
        fun decode(value: Any?): ResultType? = if(value != null) {
            val lowerValue = value.toString().lowercase()
            ResultType.values().find {
                value === it || lowerValue == it.toString().lowercase()
            }
        } else null

        /**
         * Only a ResultType instance encodes; anything else, even the string "SUCCESS", gives null
         * instead of being passed through.
         */
        fun encode(value: Any?): kotlin.String? = if(value is ResultType) value.toString() else null
    }
}
