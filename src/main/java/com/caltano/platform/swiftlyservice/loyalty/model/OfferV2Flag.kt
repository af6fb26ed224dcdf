package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * Flag for offers.
 */
@Serializable
enum class OfferV2Flag(val value: kotlin.String) {
    FEATURED("FEATURED");


    /**
     * Returns the raw value, which decode compares against and encode emits.
     */
    override fun toString(): String {
        return value
    }

    companion object {




        /**
         * Converts value to the corresponding [OfferV2Flag] enum constant.
         */
        @OptIn(ExperimentalStdlibApi::class)
        fun decode(value: kotlin.Any?): OfferV2Flag? {
            val stringValue = value?.toString()?.lowercase()
            // Accepts the constant itself or its raw value in any case, e.g. "featured"; null or
            // unmatched input yields null.
            return entries.firstOrNull { it == value || it.toString().lowercase() == stringValue }
        }



        /**
         * Converts [value] to the corresponding raw value. Returns `null` if [value] is `null` or invalid.
         */
        fun encode(value: kotlin.Any?): kotlin.String? {
            return when (value) {
                is OfferV2Flag -> value.toString()
                else -> null
            }
        }
    }
}
