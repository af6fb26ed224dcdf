package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.Serializable

@Serializable
enum class AdActionType(val value: String) {

    NONE("NONE"),
    NAVIGATE_URL("NAVIGATE_URL"),
    NAVIGATE_DEEP("NAVIGATE_DEEP");

    /**
     * Returns [value] instead of the enum entry name.
     */
    override fun toString(): kotlin.String = value

    companion object {

        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is AdActionType) "$data" else null

        /**
         * Returns a valid [AdActionType] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): AdActionType? = data?.let {
          // Matching is case-insensitive, so "navigate_url" gives NAVIGATE_URL. Unknown text gives
          // null.
          val normalizedData = "$it".lowercase()
          // An AdActionType passed in directly matches itself before any text comparison.
          values().firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
