/*
 * Models a gallery thumbnail stack whose subtype is chosen by how many image paths it holds, from
 * one to three, with every subtype sharing a press callback and an enabled flag.
 */
package com.caltano.platform.ui.componentCore.camera

import com.caltano.platform.ui.componentCore.Identifiable
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyGalleryThumbnailsViewState : Identifiable {
    abstract val onPress: () -> Unit

    abstract val isEnabled: Boolean

    /**
     * Holds a single image path, and its id defaults to empty when none is given.
     */
    @Serializable
    data class One(
        override val id: String = "",
        val lowerImagePath: String,
        override val onPress: () -> Unit,
        override val isEnabled: Boolean,
    ) : SwiftlyGalleryThumbnailsViewState()

    /**
     * Adds a higher image path above the lower one.
     */
    @Serializable
    data class Two(
        override val id: String = "",
        val lowerImagePath: String,
        val higherImagePath: String,
        override val onPress: () -> Unit,
        override val isEnabled: Boolean,
    ) : SwiftlyGalleryThumbnailsViewState()

    /**
     * Puts a middle path between lower and higher.
     */
    @Serializable
    data class Three(
        override val id: String = "",
        val lowerImagePath: String,
        val middleImagePath: String,
        val higherImagePath: String,
        override val onPress: () -> Unit,
        override val isEnabled: Boolean,
    ) : SwiftlyGalleryThumbnailsViewState()
}
