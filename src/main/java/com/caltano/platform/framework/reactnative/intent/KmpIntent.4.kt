package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class KmpIntent {
    @Serializable
    @SerialName("OnFindMoreDealsClicked")
    data object OnFindMoreDealsClicked : KmpIntent()

    @Serializable
    @SerialName("OnGalleryPressed")
    data object OnGalleryPressed : KmpIntent()

    @Serializable
    @SerialName("OnFlashLightClicked")
    data object OnFlashLightClicked : KmpIntent()

    @Serializable
    @SerialName("OnHelpPress")
    data object OnHelpPress : KmpIntent()

    @Serializable
    @SerialName("OnDealsViewAllClicked")
    data object OnDealsViewAllClicked : KmpIntent()

    /**
     * The payload field has no default, so input without dealId fails to decode.
     */
    @Serializable
    @SerialName("OnDealClicked")
    data class OnDealClicked(val dealId: String) : KmpIntent()

    @Serializable
    @SerialName("OnKeyTilePhoneDialogClosePressed")
    data object OnKeyTilePhoneDialogClosePressed : KmpIntent()

    @Serializable
    @SerialName("OnKeyTilePhoneDialogCtaPressed")
    data class OnKeyTilePhoneDialogCtaPressed(val phoneNumber: String) : KmpIntent()

    @Serializable
    @SerialName("OnDeletePressed")
    data object OnDeletePressed : KmpIntent()

    @Serializable
    @SerialName("OnDismissDialog")
    data object OnDismissDialog : KmpIntent()

    @Serializable
    @SerialName("OnEditPaypalEmailClicked")
    data object OnEditPaypalEmailClicked : KmpIntent()

}
