/*
 * Describes which challenges a list should load (by store ID, by latitude and longitude, or all),
 * each with an optional limit.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import app.events.Arguments2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each subclass's SerialName is its type discriminator in serialized form, so these names must
 * stay unique and unchanged for stored arguments to decode.
 */
@Serializable
sealed class ChallengeListArguments : Arguments2 {

    /**
     * Optional limit on how many challenges to show; null is the default in every subclass.
     */
    abstract val maxToShow: Int?

    @Serializable
    @SerialName("ChallengeListArgumentsStoreID")
    data class StoreID(
        val storeId: String,
        override val maxToShow: Int? = null,
    ) : ChallengeListArguments()

    @Serializable
    @SerialName("ChallengeListArgumentsCoordinates")
    data class Coordinates(
        val latitude: Double,
        val longitude: Double,
        override val maxToShow: Int? = null,
    ) : ChallengeListArguments()

    @Serializable
    @SerialName("ChallengeListArgumentsAll")
    data class All(
        override val maxToShow: Int? = null,
    ) : ChallengeListArguments()
}
