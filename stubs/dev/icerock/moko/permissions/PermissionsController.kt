// Stand-in for moko-permissions (not served by the registry): the controller's members the code calls.
package dev.icerock.moko.permissions

interface PermissionsController {
    /** Asks for the permission; throws DeniedException / DeniedAlwaysException when refused. */
    suspend fun providePermission(permission: Permission)
    suspend fun isPermissionGranted(permission: Permission): Boolean
    suspend fun getPermissionState(permission: Permission): PermissionState
    fun openAppSettings()
}
