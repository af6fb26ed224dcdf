/*
 * Lists the lifecycle states of a rebate, Draft, Published and Archived, each serialized as its
 * value string, with companion helpers that convert loose input to a constant and back.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RebateState(val value: kotlin.String) {

    @SerialName("Draft")
    Draft("Draft"),

    @SerialName("Published")
    Published("Published"),

    @SerialName("Archived")
    Archived("Archived");

    override fun toString(): String = value
    @Suppress("UNUSED_PARAMETER")
    companion object {
        fun decode(input: kotlin.Any?): RebateState? {
            if(input == null)
                return null
            // Lowercasing both sides lets "published" or "PUBLISHED" decode to Published; null or
            // unknown text gives null.
            val inputName = input.toString().lowercase()
            return RebateState.values().firstOrNull { input === it || inputName == it.toString().lowercase()
            }
        }
        fun encode(input: kotlin.Any?): kotlin.String? {
            if(input !is RebateState)
                return null
            return input.toString()
        }
    }
}
