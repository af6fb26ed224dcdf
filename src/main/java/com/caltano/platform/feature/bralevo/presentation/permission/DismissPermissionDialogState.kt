package com.caltano.platform.feature.bralevo.presentation.permission

import app.camerapermission.CameraPermissionState

/**
 * A function that returns a new state with the denied dialog hidden
 */
internal object DismissPermissionDialogState : (CameraPermissionState) -> CameraPermissionState {
    /**
     * Only showDeniedDialog is cleared. showPermissionDialog keeps its value.
     */
    override fun invoke(state: CameraPermissionState): CameraPermissionState {
        return state.copy(showDeniedDialog = false)
    }
}
