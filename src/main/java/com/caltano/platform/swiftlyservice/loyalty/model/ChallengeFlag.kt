/*
 * Maps challenge flags to their wire strings; decode turns loose input into a flag and encode
 * turns a flag back into its string.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
enum class ChallengeFlag(val value: kotlin.String) {

    Featured("Featured");

    override fun toString(): kotlin.String = value

    companion object {


        fun decode(o: Any?): ChallengeFlag? {
            if (o == null) {
                return null
            }
            val s = o.toString().lowercase()
            // Matches an entry itself or its string ignoring case, so "FEATURED" gives Featured;
            // anything else gives null.
            return ChallengeFlag.entries.find { o == it || s == it.toString().lowercase() }
        }


        fun encode(o: Any?): kotlin.String? {
            // Any value that is not a ChallengeFlag encodes to null.
            return if (o is ChallengeFlag) "$o" else null
        }
    }
}
