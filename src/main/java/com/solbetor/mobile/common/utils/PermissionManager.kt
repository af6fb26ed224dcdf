package com.solbetor.mobile.common.utils

import android.Manifest
import android.content.Context
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.rxjava3.core.Single

/** Asks the member for runtime permissions (RxPermission); each answer is the permission's new state. */
class PermissionManager(private val context: Context) {
    /** The precise location permission's answer. */
    fun requestLocationPermission() = request(Manifest.permission.ACCESS_FINE_LOCATION)

    /** The drives permission screen and its dialog: the precise location's answer; motion's (activity recognition). */
    fun requestForegroundLocationPermission() = requestLocationPermission()

    fun requestMotionPermission() = request(Manifest.permission.ACTIVITY_RECOGNITION)

    /** Whether [permission] is granted already. */
    fun isGranted(permission: String) =
        androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED

    /** The challenges list's location error: whether precise location is granted; its answer when asked. */
    fun hasLocationPermission() = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    fun requestPermissionResult() = requestLocationPermission()

    /** Asks for [permission] unless it is granted already (the answer comes back through the screen's resume). */
    fun requestPermissionsIfNecessary(permission: String) {
        if (!isGranted(permission)) request(permission).subscribe({ }, { })
    }

    /** The answer to [permission]. */
    fun request(permission: String): Single<Permission> = Single.create { emitter ->
        val request = RealRxPermission.getInstance(context).request(permission)
            .subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable(request::dispose)
    }
}
