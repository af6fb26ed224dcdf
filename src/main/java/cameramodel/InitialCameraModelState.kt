package cameramodel

import app.events.ModelStateFactory
import bralevo.camera.CameraModelState
import com.caltano.platform.feature.bralevo.presentation.camera.FlashLightState

/** The camera's first state: no captures, nothing shown, the flash unknown until the camera reports it. */
object InitialCameraModelState : ModelStateFactory<CameraModelState> {
    override fun create() = CameraModelState(
        flashLightState = FlashLightState.Unsupported,
        isProcessingImage = false,
        shouldShowCameraTip = false,
        hasActivatedPreviously = false,
        shouldShowFinalImageAlert = false,
        shouldShowDiscardDialog = false,
        shouldShowHelpSheet = false,
    )
}
