/*
 * Adapts the app's permission interface onto moko-permissions, translating permissions outward and
 * states back through private extension mappers. Requesting turns moko's exception-based denial
 * outcomes into state values. Checking reads the state directly and falls back to NotDetermined
 * when the lookup throws.
 */
package com.caltano.platform.resources

import com.caltano.platform.resources.SwiftlyPermissionController.Permission
import com.caltano.platform.resources.SwiftlyPermissionController.PermissionState
import dev.icerock.moko.permissions.DeniedAlwaysException
import dev.icerock.moko.permissions.DeniedException
import dev.icerock.moko.permissions.PermissionsController
import kotlin.coroutines.cancellation.CancellationException

/**
 * Mobile implementation of SwiftlyPermissionController using moko-permissions.
 *
 * @param permissionsController The underlying moko PermissionsController instance
 */
class MobileSwiftlyPermissionController(
    private val permissionsController: PermissionsController
) : SwiftlyPermissionController {

    /**
     * The when has no else branch, so a new Permission value will not compile until it gets a moko
     * counterpart here.
     */
    private fun Permission.toMoko(): dev.icerock.moko.permissions.Permission = when (this) {
        Permission.CAMERA -> dev.icerock.moko.permissions.Permission.CAMERA
        Permission.LOCATION -> dev.icerock.moko.permissions.Permission.LOCATION
        Permission.COARSE_LOCATION -> dev.icerock.moko.permissions.Permission.COARSE_LOCATION
        Permission.REMOTE_NOTIFICATION -> dev.icerock.moko.permissions.Permission.REMOTE_NOTIFICATION
    }

    /**
     * Exhaustive like toMoko, so each moko state maps one-to-one onto the app's state of the same
     * name.
     */
    private fun dev.icerock.moko.permissions.PermissionState.toSwiftly(): PermissionState = when (this) {
        dev.icerock.moko.permissions.PermissionState.NotDetermined -> PermissionState.NotDetermined
        dev.icerock.moko.permissions.PermissionState.Granted -> PermissionState.Granted
        dev.icerock.moko.permissions.PermissionState.Denied -> PermissionState.Denied
        dev.icerock.moko.permissions.PermissionState.DeniedAlways -> PermissionState.DeniedAlways
    }

    override suspend fun requestPermission(permission: Permission): PermissionState {
        return try {
            // Returning normally means the permission was granted; denials arrive only as the
            // exceptions caught below.
            permissionsController.providePermission(permission.toMoko())
            PermissionState.Granted
        } catch (e: DeniedAlwaysException) {
            // This clause sits ahead of the DeniedException clause, so the more specific permanent
            // denial wins when both types could match.
            PermissionState.DeniedAlways
        } catch (e: DeniedException) {
            PermissionState.Denied
        } catch (e: IllegalStateException) {
            // Treated as permanently denied
            PermissionState.DeniedAlways
        }
    }

    override suspend fun openAppSettings() {
        permissionsController.openAppSettings()
    }

    override suspend fun checkPermission(permission: Permission): PermissionState {
        return try {
            permissionsController.getPermissionState(permission.toMoko()).toSwiftly()
        } catch (e: CancellationException) {
            // Rethrown ahead of the general Exception clause so that cancelling the calling
            // coroutine is not turned into a NotDetermined result.
            throw e
        } catch (e: Exception) {
            // If state cannot be determined, assume not determined
            PermissionState.NotDetermined
        }
    }
}
