/*
 * Holds the camera screen's state: shared common and child view state plus flash, processing,
 * captured-image and dialog or sheet flags.
 */
package bralevo.camera

import com.caltano.platform.feature.bralevo.presentation.camera.FlashLightState
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import app.events.ViewStateMapper
import app.files.storage.ImageCaptureData

data class CameraModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val flashLightState: FlashLightState,
    val isProcessingImage: Boolean,
    val capturedImages: MutableList<ImageCaptureData> = mutableListOf(),
    val shouldShowCameraTip: Boolean,
    val hasActivatedPreviously: Boolean,
    val shouldShowFinalImageAlert: Boolean,
    val shouldShowDiscardDialog: Boolean,
    val shouldShowHelpSheet: Boolean
) : ViewStateMapper<CameraModelState> {
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * Only the two given states change; copy() carries every other field over, and the copy refers
     * to the same capturedImages list.
     */
    override fun mapViewState(common: CommonState, childrenViewState: CommonViewState): CameraModelState =
        copy(commonState = common, childrenViewState = childrenViewState)
}
