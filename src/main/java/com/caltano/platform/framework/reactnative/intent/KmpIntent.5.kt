package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class KmpIntent {
    /**
     * A data object carries no fields, so its encoded form is only the discriminator.
     */
    @Serializable
    data object OnTryAgainPress : KmpIntent()

    @Serializable
    data object OnSignInPress : KmpIntent()

    @Serializable
    data class OnEditProfilePress(val fullFormFlag: Boolean) : KmpIntent()

    @Serializable
    data object OnCopyActioned : KmpIntent()

    @Serializable
    data object OpenCopyDiscount : KmpIntent()

    @Serializable
    data object OnBarcodeActioned : KmpIntent()

    @Serializable
    data object OpenBarcodeDiscount : KmpIntent()

    @Serializable
    data object OnDiscountsClicked : KmpIntent()

    @Serializable
    data object OnTabOneClicked : KmpIntent()

    @Serializable
    data object OnTabTwoClicked : KmpIntent()

    @Serializable
    data object OnNotEligibleButtonPressed : KmpIntent()

    @Serializable
    data class OnWebLinkActioned(val url: String) : KmpIntent()

    @Serializable
    data object OnIdNotAssociated : KmpIntent()

    @Serializable
    data object ToolTipContinuePress : KmpIntent()

    @Serializable
    data object OnCardConnect : KmpIntent()

    @Serializable
    data object YesConnect : KmpIntent()

    @Serializable
    data object NoConnect : KmpIntent()

    @Serializable
    data object PopupModalConnect : KmpIntent()

    @Serializable
    data class IdConnect(val id: String) : KmpIntent()

    @Serializable
    data object PrimaryItemPress : KmpIntent()

    @Serializable
    data object SecondaryItemPress : KmpIntent()

    @Serializable
    data object PrimaryLearnMorePress : KmpIntent()

    @Serializable
    data object SecondaryLearnMorePress : KmpIntent()

    @Serializable
    data object ConfirmLinkPress : KmpIntent()

    @Serializable
    data class OpenLink(val link: String) : KmpIntent()

    @Serializable
    data object OnBackPressConnectModal : KmpIntent()

    @Serializable
    data object OnCardDeletePressed : KmpIntent()

    /**
     * A JSON null callbackId decodes here. A null for a non-null String such as url or email fails
     * decoding instead.
     */
    @Serializable
    data class OnPairClorePressed(val callbackId: String?) : KmpIntent()

    @Serializable
    data class OnClorePairedPressed(val callbackId: String?) : KmpIntent()

    @Serializable
    data class OnReceiptActionPress(
        val receiptImageUrl: String,
        val email: String
    ) : KmpIntent()

    @Serializable
    @SerialName("OnLocationChanged")
    data class OnLocationChanged(
        val latitude: Double,
        val longitude: Double
    ) : KmpIntent()

    @Serializable
    @SerialName("OnModalDiscardPress")
    data object OnModalDiscardPress : KmpIntent()

    @Serializable
    @SerialName("OnModalCancelPress")
    data object OnModalCancelPress : KmpIntent()

    @Serializable
    @SerialName("OnPermissionRequest")
    data object OnPermissionRequest : KmpIntent()

    @Serializable
    data class OnThankYouButtonPress(val toStoreVisitFlag: Boolean) : KmpIntent()

    @Serializable
    data object OnThankYouBackButtonPress : KmpIntent()

    @Serializable
    data object OnAmbassadorReject : KmpIntent()

    @Serializable
    data object OnAmbassadorAccept : KmpIntent()

    @Serializable
    data class OnCmsActionPressed(
        val destination: String?,
        val uri: String
    ) : KmpIntent()

    @Serializable
    data object OnRetryButtonPressed : KmpIntent()

    @Serializable
    data object OnNewUserButtonPressed : KmpIntent()

    @Serializable
    data class OnGoToButtonPressed(
        val destination: String?,
        val uri: String
    ) : KmpIntent()

    @Serializable
    @SerialName("OnPhoneModalClosed")
    data object OnPhoneModalClosed : KmpIntent()

    @Serializable
    @SerialName("OnPhoneModalCtaPressed")
    data class OnPhoneModalCtaPressed(
        val phoneNumber: String
    ) : KmpIntent()

    @Serializable
    @SerialName("OnNearbyStorePressed")
    data class OnNearbyStorePressed(
        val storeId: String
    ) : KmpIntent()
}
