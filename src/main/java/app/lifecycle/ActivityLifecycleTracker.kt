package app.lifecycle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import dev.icerock.moko.permissions.PermissionsController

/**
 * Ties the SDK's permission requests (the receipt camera's) to the host's screen: `AndroidReactNativeSdk` hands it the
 * current activity's lifecycle and fragment manager when the SDK starts.
 */
class ActivityLifecycleTracker(private val permissionsController: PermissionsController) {
    fun track(lifecycle: Lifecycle, fragmentManager: FragmentManager) {
        permissionsController.bind(lifecycle, fragmentManager)
    }
}
