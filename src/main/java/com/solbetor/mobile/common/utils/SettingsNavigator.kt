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
}
