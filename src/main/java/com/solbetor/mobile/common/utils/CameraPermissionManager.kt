package com.solbetor.mobile.common.utils

import android.Manifest
import android.content.Context
import com.vanniktech.rxpermission.Permission
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The camera permission (the licence scanner's): whether it is granted, and asking the member for it. */
class CameraPermissionManager @Inject constructor(private val context: Context) {
    fun hasCameraPermission() = SettingsNavigator.hasCameraPermission(context)

    fun requestCameraPermission(): Single<Permission> = PermissionManager(context).request(Manifest.permission.CAMERA)
}
