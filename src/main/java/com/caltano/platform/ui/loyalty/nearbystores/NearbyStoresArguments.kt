/*
 * Serializable arguments for the nearby stores screen, as one of two variants that each carry a
 * challenge id: the device's current location or a fixed latitude and longitude.
 */
package com.caltano.platform.ui.loyalty.nearbystores

import app.events.Arguments2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class NearbyStoresArguments : Arguments2 {
    public abstract val challengeId: String

    /**
     * This name, not the Kotlin class name, is what polymorphic serialization writes as the type
     * discriminator.
     */
    @SerialName("NearbyStoresArgumentsCurrentLocation")
    @Serializable
    public data class CurrentLocation(override val challengeId: String) : NearbyStoresArguments()

    @SerialName("NearbyStoresArgumentsSpecificLocation")
    @Serializable
    public data class SpecificLocation(
        override val challengeId: String,
        val latitude: Float,
        val longitude: Float,
    ) : NearbyStoresArguments()
}
