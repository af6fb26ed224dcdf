package com.solbetor.mobile.common.utils

import android.Manifest
import android.content.Context
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import io.reactivex.rxjava3.core.Single

/** park9: asks the member for runtime permissions (RxPermission); each answer is the permission's new state. */
class PermissionManager(private val context: Context) {
    /** The precise location permission's answer. */
    fun requestLocationPermission() = request(Manifest.permission.ACCESS_FINE_LOCATION)

    /** The answer to [permission]. */
    fun request(permission: String): Single<Permission> = Single.create { emitter ->
        val request = RealRxPermission.getInstance(context).request(permission)
            .subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable(request::dispose)
    }
}
