/*
 * Wraps the icerock PermissionsController for the camera permission only, offering a grant check
 * and a request that shows the system prompt when the camera is not yet granted.
 */
package com.caltano.platform.feature.bralevo.presentation.permission

import app.util2.Logging
import dev.icerock.moko.permissions.DeniedException
import dev.icerock.moko.permissions.Permission
import dev.icerock.moko.permissions.PermissionsController

internal data class MobileCameraPermission(
    private val permissionsController: PermissionsController,
) {

    private val permission = Permission.CAMERA

    suspend fun checkPermission(): Boolean = permissionsController.isPermissionGranted(permission)

    // Call the permission use cases in order to trigger the permission popup
    suspend fun request(): Boolean {
        return try {
            // providePermission runs only when not granted; true means granted or the prompt
            // finished without throwing, false means denied or an IllegalStateException, which is
            // logged.
            if (!checkPermission()) permissionsController.providePermission(permission)
            true
        } catch (e: DeniedException) {
            false
        } catch (e: IllegalStateException) {
            Logging.logger.d { "$e" }
            false
        }
    }
}
