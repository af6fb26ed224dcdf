// Stand-in for moko-permissions' Android controller (not served by the registry): the device's permissions read through
// the application's context; a request is asked of the system through the screen the controller is bound to (a
// fragment added there, as the library does), refusals thrown as the library throws them.
package dev.icerock.moko.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PermissionsControllerImpl(private val applicationContext: Context) : PermissionsController {
    private var fragmentManager: FragmentManager? = null
    private val asked = mutableSetOf<Permission>()

    /**
     * The lifecycle is ignored in this stub, so the fragment manager stays held after the screen
     * is destroyed; moko-permissions drops it when the bound lifecycle ends.
     */
    override fun bind(lifecycle: Lifecycle, fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    private fun Permission.names(): Array<String> = when (this) {
        Permission.CAMERA -> arrayOf(Manifest.permission.CAMERA)
        Permission.LOCATION -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Permission.COARSE_LOCATION -> arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        Permission.REMOTE_NOTIFICATION -> arrayOf("android.permission.POST_NOTIFICATIONS")
    }

    override suspend fun isPermissionGranted(permission: Permission): Boolean =
        permission.names().all { ContextCompat.checkSelfPermission(applicationContext, it) == PackageManager.PERMISSION_GRANTED }

    override suspend fun getPermissionState(permission: Permission): PermissionState = when {
        isPermissionGranted(permission) -> PermissionState.Granted
        permission !in asked -> PermissionState.NotDetermined
        else -> PermissionState.Denied
    }

    override suspend fun providePermission(permission: Permission) {
        if (isPermissionGranted(permission)) return
        val manager = checkNotNull(fragmentManager) { "the controller is bound to no screen" }
        val resolver = Resolver()
        val granted = withContext(Dispatchers.Main) {
            manager.beginTransaction().add(resolver, "permissions-resolver").commitNow()
            resolver.ask(permission.names())
        }
        asked += permission
        if (granted) return
        val rationale = permission.names().any { resolver.shouldShowRequestPermissionRationale(it) }
        withContext(Dispatchers.Main) { manager.beginTransaction().remove(resolver).commitNow() }
        throw if (rationale) DeniedException(permission) else DeniedAlwaysException(permission)
    }

    override fun openAppSettings() {
        applicationContext.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", applicationContext.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    /** The fragment the system's answer comes back to. */
    class Resolver : Fragment() {
        private val answer = CompletableDeferred<Boolean>()

        suspend fun ask(names: Array<String>): Boolean {
            @Suppress("DEPRECATION")
            requestPermissions(names, 1)
            return answer.await()
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            answer.complete(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
