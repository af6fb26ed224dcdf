/*
 * Defines the camera screen's outgoing events as a closed, serializable set, so receivers can
 * decode each by its serial name and match every case exhaustively.
 */
package com.caltano.platform.feature.bralevo.presentation.camera

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class CameraExternalEvent : ExternalEvent {
    /**
     * The serial name, not the class name, is written as the type discriminator, so renaming a
     * class keeps encoded events readable.
     */
    @Serializable
    @SerialName("DidPressUpload")
    public data class DidPressUpload(val uploadImagePaths: List<String>) : CameraExternalEvent()

    @Serializable
    @SerialName("DidPressPreview")
    public data class DidPressPreview(val previewImagePaths: List<String>) : CameraExternalEvent()

    @Serializable
    @SerialName("OnImageMoved")
    public data class OnImageMoved(val newPath: String) : CameraExternalEvent()

    /**
     * Data objects carry no fields, so each encodes as its discriminator alone.
     */
    @Serializable
    @SerialName("DidPressTakePicture")
    public data object DidPressTakePicture : CameraExternalEvent()

    @Serializable
    @SerialName("CameraDidPressBack")
    public data object CameraDidPressBack : CameraExternalEvent()
}
