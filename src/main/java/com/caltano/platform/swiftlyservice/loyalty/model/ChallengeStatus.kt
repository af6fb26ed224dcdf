/*
 * Lists the challenge states with one text per state, used as serialized name and toString, plus
 * companion helpers converting between arbitrary values and states.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: Available,Activated,Completed,Disabled,Expired
 */

@Serializable
enum class ChallengeStatus(val value: kotlin.String){
    @SerialName(value = "Available") Available("Available"),
    @SerialName(value = "Activated") Activated("Activated"),
    @SerialName(value = "Completed") Completed("Completed"),
    @SerialName(value = "Disabled") Disabled("Disabled"),
    @SerialName(value = "Expired") Expired("Expired");

    override fun toString() = value

    companion object {
        /**
         * Only a ChallengeStatus yields text, through toString; anything else, null included,
         * gives null.
         */
        fun encode(o: kotlin.Any?): kotlin.String? = if(o is ChallengeStatus) "$o" else null

        fun decode(o: kotlin.Any?): ChallengeStatus?  = when {
            o != null -> {
                // Matching ignores case, so "COMPLETED" lowercases to "completed" and finds
                // Completed; input that matches no state returns null.
                val normalizedO = "$o".lowercase()
                values().find { o == it || normalizedO == "$it".lowercase() }
            }
            else -> null
        }
    }
}
