/*
 * Serializable arguments that pair a challenge identifier with the arguments for nearby stores.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import app.events.Arguments

/**
 * Contextual means the format's serializers module must supply the NearbyStoresArguments
 * serializer, or encoding fails.
 */
@Serializable
public data class ChallengeDetailsCompositeArguments(
    val challengeId: String,
    @Contextual val nearbyStoresArguments: NearbyStoresArguments
) : Arguments
