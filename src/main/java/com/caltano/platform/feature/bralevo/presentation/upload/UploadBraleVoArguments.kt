/*
 * Serializable Arguments carrying the image paths to upload and a gallery-origin flag that
 * defaults to false when omitted.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import kotlinx.serialization.Serializable
import app.events.Arguments

@Serializable
class UploadBraleVoArguments(
    val uploadImagePaths: List<String>,
    val isNavigateFromGallery: Boolean = false,
) : Arguments
