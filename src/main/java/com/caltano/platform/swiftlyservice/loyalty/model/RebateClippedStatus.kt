/*
 * Lists the clip states of a rebate; each constant serializes as the same string it holds in
 * value, and the companion maps loosely typed input to a constant and back.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RebateClippedStatus(val value: kotlin.String) {

    @SerialName("Available")
    Available("Available"),

    @SerialName("Clipped")
    Clipped("Clipped"),

    @SerialName("FullyRedeemed")
    FullyRedeemed("FullyRedeemed");

    override fun toString(): String = value
    @Suppress("UNUSED_PARAMETER")
    companion object {
        fun decode(input: kotlin.Any?): RebateClippedStatus? {
            if(input == null)
                return null
            val inputName = input.toString().lowercase()
            // Matches by identity or by case-insensitive text, so "fullyredeemed" gives
            // FullyRedeemed; anything unmatched gives null.
            return RebateClippedStatus.values().firstOrNull { input === it || inputName == it.toString().lowercase()
            }
        }
        fun encode(input: kotlin.Any?): kotlin.String? {
            if(input !is RebateClippedStatus)
                return null
            return input.toString()
        }
    }
}
