/*
 * Holds a list of preview image path strings as serializable Arguments.
 */
package com.caltano.platform.feature.bralevo.presentation.gallery

import app.events.Arguments
import kotlinx.serialization.Serializable

@Serializable
class GalleryArguments(
    val previewImagePaths: List<String>,
) : Arguments
