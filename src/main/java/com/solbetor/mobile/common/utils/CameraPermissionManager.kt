package com.solbetor.mobile.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The camera permission (the licence scanner's): whether it is granted, and asking the member for it. */
class CameraPermissionManager @Inject constructor(private val context: Context) {
    fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun requestCameraPermission(): Single<Permission> = Single.create { emitter ->
        val request = RealRxPermission.getInstance(context).request(Manifest.permission.CAMERA)
            .subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable(request::dispose)
    }
}
