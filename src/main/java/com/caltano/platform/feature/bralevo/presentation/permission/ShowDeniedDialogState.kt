package com.caltano.platform.feature.bralevo.presentation.permission

import app.camerapermission.CameraPermissionState

/**
 * A function that returns a new state with the permission dialog being displayed after the permission was denied
 */
internal object ShowDeniedDialogState : (CameraPermissionState) -> CameraPermissionState {
    /**
     * This sets showPermissionDialog, not showDeniedDialog. The denied flag itself comes from the
     * state listener.
     */
    override fun invoke(state: CameraPermissionState): CameraPermissionState {
        return state.copy(showPermissionDialog = true)
    }
}
