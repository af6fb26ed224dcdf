/*
 * Extension functions that turn a CameraModelState into view states for the camera screen's close
 * button, flash and help buttons, shutter button and gallery thumbnails. Each function takes its
 * press callbacks and the skeleton flag from the caller. The shutter and thumbnail states are null
 * while the help sheet is shown, and both are disabled while an image is processing.
 */
package bralevo.camera

import com.caltano.platform.feature.bralevo.presentation.camera.FlashLightState
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonStackViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraShutterButtonViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyGalleryThumbnailsViewState

/**
 * Only the start slot is filled, and the close button is enabled whatever the state.
 */
fun CameraModelState.buildCloseButtonState(
    isSkeleton: Boolean,
    onBackPressed: () -> Unit
) = SwiftlyIconButtonStackViewState(
    buttonStart = SwiftlyIconButtonViewState(
        icon = SemanticIcon.Xmark,
        isEnabled = true,
        onPress = onBackPressed
    ),
    buttonMiddle = null,
    buttonEnd = null,
    isSkeleton = isSkeleton
)

/**
 * Flash sits in the start slot and help in the middle; the flash button is disabled only for
 * Unsupported.
 */
fun CameraModelState.buildFlashAndHelpButtons(
    isSkeleton: Boolean,
    onFlashLightPressed: () -> Unit,
    onHelpPressed: () -> Unit
) = SwiftlyIconButtonStackViewState(
    buttonStart = SwiftlyIconButtonViewState(
        icon = when (flashLightState) {
            FlashLightState.On -> SemanticIcon.FlashOn
            FlashLightState.Off -> SemanticIcon.FlashOff
            // Unsupported reuses the off icon, so the disabled state is what tells it apart.
            FlashLightState.Unsupported -> SemanticIcon.FlashOff
        },
        isEnabled = flashLightState != FlashLightState.Unsupported,
        onPress = onFlashLightPressed
    ),
    buttonMiddle = SwiftlyIconButtonViewState(
        icon = SemanticIcon.Help,
        isEnabled = true,
        onPress = onHelpPressed
    ),
    buttonEnd = null,
    isSkeleton = isSkeleton
)

/**
 * Enabled only if no image is processing and one more capture stays within maxImages: with
 * maxImages 3 and 2 captured, 3 <= 3 enables it; with 3 captured, 4 > 3 disables it.
 */
fun CameraModelState.buildShutterButtonState(
    isSkeleton: Boolean,
    maxImages: Int,
    onTakePicturePressed: () -> Unit
) = when (shouldShowHelpSheet) {
    // No shutter button is shown while the help sheet is open.
    true -> null
    else -> SwiftlyCameraShutterButtonViewState(
        isEnabled = isProcessingImage.not() && capturedImages.size.inc() <= maxImages,
        isSkeleton = isSkeleton,
        onPress = onTakePicturePressed
    )
}

fun CameraModelState.buildGalleryThumbnailsState(onGalleryPressed: () -> Unit) =
    if (shouldShowHelpSheet) null else {
        when (capturedImages.size) {
            // No thumbnails before the first capture.
            0 -> null
            1 -> SwiftlyGalleryThumbnailsViewState.One(
                lowerImagePath = capturedImages[0].path,
                onPress = onGalleryPressed,
                isEnabled = isProcessingImage.not()
            )

            // Thumbnails follow capture order: index 0 is lower and index 1 is higher.
            2 -> SwiftlyGalleryThumbnailsViewState.Two(
                lowerImagePath = capturedImages[0].path,
                higherImagePath = capturedImages[1].path,
                onPress = onGalleryPressed,
                isEnabled = isProcessingImage.not()
            )

            else -> {
                // Show the three most recently captured images
                val lastIndex = capturedImages.indexOfLast { it == capturedImages.last() }

                // The last element matches itself, so lastIndex is size - 1; with 5 images it is 4
                // and the paths come from indexes 2, 3 and 4, the newest on top.
                SwiftlyGalleryThumbnailsViewState.Three(
                    lowerImagePath = capturedImages[lastIndex - 2].path,
                    middleImagePath = capturedImages[lastIndex - 1].path,
                    higherImagePath = capturedImages[lastIndex].path,
                    onPress = onGalleryPressed,
                    isEnabled = isProcessingImage.not()
                )
            }
        }
    }
