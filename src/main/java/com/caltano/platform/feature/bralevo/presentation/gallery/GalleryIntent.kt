/*
 * Serializable, sealed set of gallery events: scrolling to a new item index, pressing delete and
 * pressing submit, each also an EventMarker.
 */
package com.caltano.platform.feature.bralevo.presentation.gallery

import app.events.EventMarker
import kotlinx.serialization.Serializable

@Serializable
sealed class GalleryIntent : EventMarker {

    @Serializable
    data class OnScrolledToItem(val newIndex: Int) : GalleryIntent()

    @Serializable
    data object OnDeletePressed : GalleryIntent()

    @Serializable
    data object OnSubmitPressed : GalleryIntent()
}
