/*
 * Holds the serializable screen state for the camera permission flow: the scan permission request
 * plus flags for dialog visibility and readiness.
 */
package com.caltano.platform.feature.bralevo.presentation.permission

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.scan.SwiftlyScanViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

/**
 * Only the dialog request and shouldShowDialog have no defaults, so every caller must pass them,
 * while both other flags start false.
 */
@Serializable
class CameraPermissionViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    val cameraPermissionDialog: SwiftlyScanViewState.Request,
    val shouldShowDialog: Boolean,
    val isPrepared: Boolean = false,
    val shouldShowCameraAccessRequiredDialog: Boolean = false,
) : CommonViewStateHolder<CameraPermissionViewState>
