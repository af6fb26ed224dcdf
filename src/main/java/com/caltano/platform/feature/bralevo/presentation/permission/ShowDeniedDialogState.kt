package com.caltano.platform.feature.bralevo.presentation.permission

import app.camerapermission.CameraPermissionState

/**
 * A function that returns a new state with the denied dialog being displayed after the permission was denied
 */
internal object ShowDeniedDialogState : (CameraPermissionState) -> CameraPermissionState {
    /**
     * Only showDeniedDialog is set. Every other field, including showPermissionDialog, is kept.
     */
    override fun invoke(state: CameraPermissionState): CameraPermissionState {
        return state.copy(showDeniedDialog = true)
    }
}
