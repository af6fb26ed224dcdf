/*
 * Defines the immutable, serializable state of a camera screen: one value that bundles the view
 * states of its shutter, action and back buttons, icon button stack, gallery thumbnails, tip,
 * toast, discard dialog and help sheet, along with a shared CommonViewState.
 */
package com.caltano.platform.feature.bralevo.presentation.camera

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonStackViewState
import com.caltano.platform.ui.componentCore.SwiftlyInstructionListViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraActionButtonViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraShutterButtonViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraTipViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyGalleryThumbnailsViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

@Serializable
class CameraViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    val cameraShutterButton: SwiftlyCameraShutterButtonViewState?,
    val cameraActionButton: SwiftlyCameraActionButtonViewState?,
    val cameraButtonStack: SwiftlyIconButtonStackViewState,
    val cameraThumbnails: SwiftlyGalleryThumbnailsViewState?,
    val cameraBackButton: SwiftlyIconButtonStackViewState,
    val cameraTip: SwiftlyCameraTipViewState?,
    val cameraToastAlertViewState: ToastAlertViewState?,
    val cameraDiscardCaptureDialog: SwiftlyDialogViewState?,
    val cameraHelpSheetViewState: SwiftlyBottomSheetViewState?,
    val cameraHelpSheetContentViewState: SwiftlyInstructionListViewState?,
) : CommonViewStateHolder<CameraViewState>
