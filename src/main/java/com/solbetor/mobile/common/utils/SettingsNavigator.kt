package com.solbetor.mobile.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The app's permissions as the system settings hold them. */
object SettingsNavigator {
    /** A message for what couldn't be done. */
    @JvmStatic
    fun showError(context: Context, message: String) = ToastFactory.INSTANCE.showToast(context, message, android.widget.Toast.LENGTH_LONG)

    @JvmStatic
    fun hasCameraPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    // account (edit profile): the camera for the profile photo, the app's settings page, location services
    /** True when the camera may be used; otherwise it is asked for (request 6), with [rationale] if the system wants one shown. */
    @JvmStatic
    fun checkCameraPermission(activity: android.app.Activity, rationale: String): Boolean {
        if (hasCameraPermission(activity)) return true
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) showError(activity, rationale)
        androidx.core.app.ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 6)
        return false
    }

    /** MillerCoors: asks for the camera as [checkCameraPermission] does (request 6). */
    @JvmStatic
    fun requestCameraPermission(activity: android.app.Activity, rationale: String) = checkCameraPermission(activity, rationale)

    /** A snackbar saying [message], whose action opens the app's page in the system settings. */
    @JvmStatic
    fun showPermissionSnackbar(view: android.view.View, message: String, activity: android.app.Activity, tag: String) =
        com.google.android.material.snackbar.Snackbar.make(view, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
            .setAction(android.R.string.ok) {
                activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", activity.packageName, null)))
            }.show()

    @JvmStatic
    /** The app's page in the system settings, where the permission group [section] is granted or revoked. */
    fun openSettingsSection(activity: android.app.Activity, section: String) = activity.startActivity(
        android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", activity.packageName, null)))

    /** The drives permission screen and its dialog: the app's page in the system settings. */
    @JvmStatic
    fun openSettings(activity: android.app.Activity) = openSettingsSection(activity, "")

    @JvmStatic
    fun openAppSettings(activity: android.app.Activity) = openSettingsSection(activity, "")

    @JvmStatic
    fun isLocationEnabled(context: Context) =
        androidx.core.location.LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager)

    // The price-gouging report
    /** Whether the device is online. */
    @JvmStatic
    fun isNetworkAvailable(context: Context) = NetworkUtils(context).isNetworkAvailable()

    /** A dialog saying [message] whose button opens the system settings. */
    @JvmStatic
    fun showSettingsDialog(context: Context, message: String) {
        androidx.appcompat.app.AlertDialog.Builder(context).setMessage(message)
            .setPositiveButton(gbis.gbandroid.R.string.prompted_rating_settings) { _, _ ->
                context.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS))
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    // The deals' notification permission screen
    /** The app's notification settings (from Oreo on). */
    @JvmStatic
    fun openAppNotificationSettings(activity: android.app.Activity) = activity.startActivity(
        android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.packageName))

    /** The settings of the app's notification channel [channelId]. */
    @JvmStatic
    fun openNotificationChannelSettings(activity: android.app.Activity, channelId: String) = activity.startActivity(
        android.content.Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.packageName)
            .putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, channelId))

    /** The app's page in the system settings, where its permissions (before Oreo, its notifications too) are given. */
    @JvmStatic
    fun openSystemPermissionSettings(activity: android.app.Activity) = openAppSettings(activity)

    @JvmStatic
    fun openPermissionSettings(activity: android.app.Activity, section: String) = openSettingsSection(activity, section)
}
