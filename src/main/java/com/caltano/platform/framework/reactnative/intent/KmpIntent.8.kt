package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName is the wire type discriminator, so renaming a Kotlin class keeps payloads
 * decoding, but editing a SerialName string breaks senders using the old one.
 */
@Serializable
sealed class KmpIntent {
    /**
     * Objects have no fields, so they encode as the discriminator alone.
     */
    @Serializable
    @SerialName("OnRefresh")
    data object OnRefresh : KmpIntent()

    @Serializable
    @SerialName("OnSheetDismiss")
    data object OnSheetDismiss : KmpIntent()

    @Serializable
    @SerialName("OnRebateListCouponSelected")
    data class OnRebateListCouponSelected(val rebateId: String) : KmpIntent()

    @Serializable
    @SerialName("OnRebateListPhoneNumberDialogCtaPressed")
    data class OnRebateListPhoneNumberDialogCtaPressed(val phoneNumber: String) : KmpIntent()

    @Serializable
    @SerialName("OnRedeemedCouponsSelected")
    data object OnRedeemedCouponsSelected : KmpIntent()

    @Serializable
    @SerialName("OnScrolledToItem")
    data class OnScrolledToItem(val newIndex: Int) : KmpIntent()

    @Serializable
    @SerialName("OnBraleVoClicked")
    data object OnBraleVoClicked : KmpIntent()

    @Serializable
    @SerialName("OnRebatesViewAllClicked")
    data object OnRebatesViewAllClicked : KmpIntent()
}
