/*
 * Defines the navigation events the upload screen sends outward as a serializable sealed
 * hierarchy. The success and error events carry a flag for whether navigation began from the
 * gallery.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class UploadBraleVoExternalEvent : ExternalEvent {
    /**
     * Each SerialName fixes the type discriminator that kotlinx.serialization writes for the
     * event, so renaming a class leaves already encoded events readable.
     */
    @Serializable
    @SerialName("UploadSuccessCtaGotItNavigation")
    data class UploadSuccessCtaGotItNavigation(val navigateFromGallery: Boolean) : UploadBraleVoExternalEvent()

    @Serializable
    @SerialName("UploadErrorCloseCtaNavigation")
    data class UploadErrorCloseCtaNavigation(val navigateFromGallery: Boolean) : UploadBraleVoExternalEvent()

    @Serializable
    @SerialName("UploadReceiptBackNavigation")
    data object UploadReceiptBackNavigation : UploadBraleVoExternalEvent()
}
