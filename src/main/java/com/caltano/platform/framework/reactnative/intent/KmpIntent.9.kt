package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized polymorphically: each subclass's SerialName is the class discriminator value in the
 * encoded form, so changing one stops payloads carrying the old name from decoding.
 */
@Serializable
sealed class KmpIntent {
    @Serializable
    @SerialName("OnUpdatePhoneNumberPressed")
    data object OnUpdatePhoneNumberPressed : KmpIntent()

    @Serializable
    @SerialName("OnViewAllClicked")
    data object OnViewAllClicked : KmpIntent()

    @Serializable
    @SerialName("OnTakePictureClicked")
    data object OnTakePictureClicked : KmpIntent()

    @Serializable
    @SerialName("OnSubmitPressed")
    data object OnSubmitPressed : KmpIntent()

    @Serializable
    @SerialName("OnUploadErrorCloseButtonClicked")
    data object OnUploadErrorCloseButtonClicked : KmpIntent()

    @Serializable
    @SerialName("OnUploadSuccessCtaButtonClicked")
    data object OnUploadSuccessCtaButtonClicked : KmpIntent()

    @Serializable
    @SerialName("OnSystemPreferenceRequest")
    data object OnSystemPreferenceRequest : KmpIntent()

    /**
     * The property name is the encoded field key; renaming it changes the expected input.
     */
    @Serializable
    @SerialName("OnStoreIdChanged")
    data class OnStoreIdChanged(val storeId: String) : KmpIntent()

    @Serializable
    @SerialName("OnUpdateFlashSupport")
    data class OnUpdateFlashSupport(val isSupported: Boolean) : KmpIntent()
}
