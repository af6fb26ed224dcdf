package com.selrator.appex.core.permission

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.selrator.appex.core.wrapper.BuildConfigWrapper
import com.selrator.appex.logging.ArityLogging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList

class PermissionCheckImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val logger: ArityLogging?,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : PermissionCheck {

    companion object {
        /**
         * API levels: 28 is Android 9, 29 is Android 10, 33 is Android 13.
         */
        const val ANDROID_9_VERSION = 28
        const val ANDROID_10_VERSION = 29
        const val ANDROID_13_VERSION = 33
    }

    /**
     * Rebuilt on every read, so the list tracks the current SDK level and callers may change it
     * without affecting later reads.
     */
    override val requiredPermissions: MutableList<String>
        get() = createRequiredPermissionsList()

    /**
     * Get the required permissions for the current SDK version.
     * Check for Required Location permissions.
     * @return The list of permission names required on the current SDK version
     */
    @SuppressLint("InlinedApi")
    private fun createRequiredPermissionsList(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add(android.Manifest.permission.ACCESS_COARSE_LOCATION) // Need this to get a Location
            add(android.Manifest.permission.ACCESS_FINE_LOCATION) // Need this to get a Location
            add(android.Manifest.permission.ACCESS_NETWORK_STATE)
            add(android.Manifest.permission.ACCESS_WIFI_STATE)
            add(android.Manifest.permission.INTERNET) // permission needed for internet
            // Foreground service
            if (BuildConfigWrapper.INSTANCE.getOSSDKVersion >= ANDROID_9_VERSION) {
                add(android.Manifest.permission.FOREGROUND_SERVICE)
            }
            // If the OS version is 10 or newer we need to ask for background location
            if (BuildConfigWrapper.INSTANCE.getOSSDKVersion >= ANDROID_10_VERSION) {
                add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            if (BuildConfigWrapper.INSTANCE.getOSSDKVersion >= ANDROID_13_VERSION) {
                add(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun hasRequiredPermissions(): Boolean {
        // True only when no required permission is missing; each call also refreshes the stored
        // status of every permission.
        return checkPermissions().isEmpty()
    }

    override fun hasRequiredPermissionsAsync(listener: (Boolean) -> Unit) {
        // The listener is called from the coroutine on scope, not on the caller's thread.
        scope.launch {
            listener(hasRequiredPermissions())
        }
    }

    override fun missingPermmissions(): MutableList<String> {
        return checkPermissions()
    }

    private fun checkPermissions(): MutableList<String> {
        val missingPermissions = mutableListOf<String>()
        // Missing permissions keep the order of requiredPermissions.
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(context, permission)) {
                missingPermissions.add(permission)
            }
        }
        return missingPermissions
    }

    /**
     * Determines whether a given permission is granted to the application.
     *
     * This function checks if the specified permission is granted to the application in the provided context.
     * It uses the `ContextCompat.checkSelfPermission` method to determine the permission status.
     *
     * @param context The context in which to check the permission status.
     * @param permission The name of the permission to check.
     *
     * @return `true` if the permission is granted to the application; `false` otherwise.
     */
    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        val isGranted = ContextCompat.checkSelfPermission(
            context, permission
        ) == PackageManager.PERMISSION_GRANTED

        // Every check stores the status and may log a change, so plain queries have this side
        // effect.
        checkForPermissionChanges(permission, isGranted)

        return isGranted
    }

    /**
     * Compares provided and locally stored Boolean flag for a provided permission name.
     *
     * This function checks if the status of a permission has changed between a locally stored Boolean flag and the provided Boolean flag.
     * It updates the locally stored flag with the provided Boolean flag and logs permission status changes.
     *
     * @param permission The name of the permission to check for changes.
     * @param status The current Boolean status of the permission.
     */
    private fun checkForPermissionChanges(permission: String, status: Boolean){
        // Read before the write below so the comparison sees the previous value; null on the first
        // check of a permission, when nothing is reported.
        val permissionGrantedStoredStatusBeforeCheck = synchronized(sharedPreferences) {
            if (sharedPreferences.contains(permission)) {
                sharedPreferences.getBoolean(permission, false) // default unused, the key exists here
            } else {
                null
            }
        }

        permissionGrantedStoredStatusBeforeCheck?.let {
            reportPermissionStatusIfChanged(permission, it, status)
        }

        // Keyed by the permission name; apply() writes to disk asynchronously, but later reads
        // through sharedPreferences already see the new value.
        synchronized(sharedPreferences) {
            sharedPreferences.edit()
                .putBoolean(permission, status)
                .apply()
        }
    }

    /**
     * Reports the status of a permission to the logging service if it has changed.
     *
     * This function checks if the status of a permission has changed and reports it to the logging service if a change is detected.
     *
     * @param permission The name of the permission to report.
     * @param originalStatus The original status of the permission.
     * @param newStatus The current status of the permission.
     */
    private fun reportPermissionStatusIfChanged(
        permission: String,
        originalStatus: Boolean,
        newStatus: Boolean
    ) {
        // Logs only a real change, e.g. stored true and now false; unchanged statuses or a null
        // logger produce nothing.
        if (logger != null && originalStatus != newStatus) {
            val eventData = mutableMapOf<String, String>().apply {
                put("permission_id", permission)
                put("original_granted_status", originalStatus.toString())
                put("new_granted_status", newStatus.toString())
            }
            logger.logEvent(
                tag = "permission.status.changed",
                message = "The status of a permission changed",
                params = eventData)
        }
    }
}
