/*
 * Defines the closed set of camera screen events, each an EventMarker, so a `when` over
 * CameraIntent can be exhaustive without an else branch.
 */
package com.caltano.platform.feature.bralevo.presentation.camera

import app.events.EventMarker
import kotlinx.serialization.Serializable

@Serializable
sealed class CameraIntent : EventMarker {
    /**
     * Carries the captured image's file name together with its width and height.
     */
    data class OnPictureCaptured(val fileName: String, val width: Int, val height: Int) : CameraIntent()

    data object OnGalleryPressed : CameraIntent()

    data object OnTakePicturePressed : CameraIntent()

    data object OnFlashLightPressed : CameraIntent()

    data object OnHelpPressed : CameraIntent()

    data object OnSubmitPressed : CameraIntent()

    data object OnCameraReady : CameraIntent()

    /**
     * Reports whether flash is supported, unlike OnFlashLightPressed, which carries no data.
     */
    data class OnUpdateFlashSupport(val isSupported: Boolean) : CameraIntent()

    data object OnAnimationEnd : CameraIntent()

    data object OnModalDiscardPressed : CameraIntent()

    data object OnModalCancelPressed : CameraIntent()

    data object OnSheetDismissed : CameraIntent()
}
