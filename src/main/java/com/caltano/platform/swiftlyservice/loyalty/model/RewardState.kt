package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * States of the reward.
 *
 * @param value Exact string value for reward state.
 */
@Serializable
public enum class RewardState(public val value: String) {
    /**
     * Each value equals its constant name, so the JSON text (the name, as no SerialName is set)
     * matches encode's output.
     */
    Actionable("Actionable"),
    Issued("Issued"),
    Redeemed("Redeemed"),
    Expired("Expired"),
    InsufficientPoints("InsufficientPoints");

    /**
     * encode and decode both rely on this text form; decode compares it ignoring case, so
     * "insufficientpoints" yields InsufficientPoints and unmatched text yields null.
     */
    override fun toString(): String = value

    public companion object {
        /**
         * Creates an instance of [RewardState] from a given raw value.
         *
         * The value matches a constant if it is that constant or if their string forms are equal, ignoring case.
         *
         * @param value The raw value to decode into a [RewardState].
         * @return The matching [RewardState] if found, or null if no match is found.
         */
        public fun decode(value: Any?): RewardState? =
            if (value == null) null
            else RewardState.values().firstOrNull { value == it || value.toString().lowercase() == it.toString().lowercase() }

        /**
         * Encodes a given [RewardState] to its String representation.
         *
         * @param value The [RewardState] enum instance to encode.
         * @return The string representation of the [RewardState] if it is a valid enum,
         * or null if the value is not a [RewardState].
         */
        public fun encode(value: Any?): String? = if (value is RewardState) "$value" else null
    }
}
