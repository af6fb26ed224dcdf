/*
 * Declares the closed set of events the challenge details composite emits as ExternalEvent values,
 * each serialized under a fixed SerialName.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.events.ExternalEvent

@Serializable
public sealed class ChallengeDetailsCompositeExternalEvent : ExternalEvent {
    @Serializable
    @SerialName("DidSelectNearbyStore")
    public data class DidSelectNearbyStore(
        val storeId: String
    ) : ChallengeDetailsCompositeExternalEvent()

    @Serializable
    @SerialName("DetailsAuthorizationRequired")
    public data object DetailsAuthorizationRequired : ChallengeDetailsCompositeExternalEvent()

    /**
     * The serial name adds a ChallengeDetails prefix that the class name lacks, and serialized
     * data uses this string rather than the class name.
     */
    @Serializable
    @SerialName("ChallengeDetailsDidPressScanReceipt")
    public data object DidPressScanReceipt: ChallengeDetailsCompositeExternalEvent()
}
