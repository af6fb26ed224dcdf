// Stand-in for moko-permissions (not served by the registry): the controller's members the code calls.
package dev.icerock.moko.permissions

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

interface PermissionsController {
    /** Ties the requests to a screen (the library asks through a fragment it adds there); one that answers by itself needs none. */
    fun bind(lifecycle: Lifecycle, fragmentManager: FragmentManager) {}

    /** Asks for the permission; throws DeniedException / DeniedAlwaysException when refused. */
    suspend fun providePermission(permission: Permission)
    suspend fun isPermissionGranted(permission: Permission): Boolean
    suspend fun getPermissionState(permission: Permission): PermissionState
    fun openAppSettings()
}
