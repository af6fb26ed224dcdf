/*
 * Serializable enum with one constant whose JSON name and toString text are both Category. The
 * companion maps a QueryContext instance, or any value whose string form matches ignoring case,
 * back to the constant. It turns only QueryContext instances into text.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: category
 */

@Serializable
enum class QueryContext(val value: kotlin.String) {

    @SerialName(value = "Category") category("Category");


    
    override fun toString(): String = value

   companion object {

        /**
         * Decodes from an instance or from its value, ignoring case
         */
        fun decode(data: kotlin.Any?): QueryContext? = data?.let {
            val normalizedData = "$it".lowercase()
            // "CATEGORY" lowercases to "category" and matches; other input returns null.
            values().firstOrNull { value -> it == value || normalizedData == "$value".lowercase() }
        }

        fun encode(value: kotlin.Any?): kotlin.String? = if (value is QueryContext) "${value.value}" else null
    }
}
