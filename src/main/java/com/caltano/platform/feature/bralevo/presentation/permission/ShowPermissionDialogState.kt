package com.caltano.platform.feature.bralevo.presentation.permission

import app.camerapermission.CameraPermissionState

/**
 * A function that returns a new state with the permission dialog being displayed
 */
internal object ShowPermissionDialogState : (CameraPermissionState) -> CameraPermissionState {
    /**
     * Only showPermissionDialog is set. Every other field, including showDeniedDialog, is kept.
     */
    override fun invoke(state: CameraPermissionState): CameraPermissionState {
        return state.copy(showPermissionDialog = true)
    }
}
