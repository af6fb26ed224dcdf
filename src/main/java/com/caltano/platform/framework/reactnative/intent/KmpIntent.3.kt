package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized polymorphically: each subtype's SerialName is the class discriminator in the JSON, so
 * the JSON format changes only if a SerialName changes, not a Kotlin class name.
 */
@Serializable
public sealed class KmpIntent {
    @Serializable
    @SerialName("OnChallengeDetailsPhoneDialogCtaPressed")
    public data class OnChallengeDetailsPhoneDialogCtaPressed(
        val phoneNumber: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnClippedCouponsSelected")
    public data object OnClippedCouponsSelected : KmpIntent()

    @Serializable
    @SerialName("OnContainerListClipClicked")
    public data class OnContainerListClipClicked(
        val rebateId: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnContainerListCouponSelected")
    public data class OnContainerListCouponSelected(
        val rebateId: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnDealCardVisible")
    public data class OnDealCardVisible(
        val dealId: String
    ) : KmpIntent()
}
