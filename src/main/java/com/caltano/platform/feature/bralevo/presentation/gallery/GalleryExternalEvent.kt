/*
 * Sealed hierarchy of serializable external events; each SerialName fixes the type discriminator
 * written when a subclass is serialized polymorphically.
 */
package com.caltano.platform.feature.bralevo.presentation.gallery

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class GalleryExternalEvent : ExternalEvent {

    @SerialName("DidPressSubmit")
    @Serializable
    data class DidPressSubmit(
        val uploadImagePaths: List<String>,
    ) : GalleryExternalEvent()

    /**
     * Carries no data, so its serialized form holds only the discriminator.
     */
    @SerialName("OnBackPressed")
    @Serializable
    data object OnBackPressed : GalleryExternalEvent()
}
