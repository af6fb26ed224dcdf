package com.selrator.appex.log

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Wraps the permission checks used by the SDK.
 */
object PermissionWrapper {
    /**
     * Check if the client has granted background location permission.
     */
    internal fun hasBackgroundLocation(context: Context): Boolean {
        // Background location is a separate runtime permission only from Android Q (API 29), so
        // older versions report it as held.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            true
        } else {
            val permission = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ContextCompat.checkSelfPermission(
                context,
                permission,
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Check whether the client has the given permission.
     */
    internal fun hasPermission(context: Context, permission: String): Boolean {
        // Only PERMISSION_GRANTED counts; any other result returns false.
        return ContextCompat.checkSelfPermission(
            context,
            permission,
        ) == PackageManager.PERMISSION_GRANTED
    }
}
