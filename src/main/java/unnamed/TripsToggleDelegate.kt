package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.solbetor.mobile.trips.utils.BatteryStateHandler

/**
 * Pauses and resumes trip recording for a screen. Recording needs the location permission: resuming without it
 * asks for it first and resumes once it is granted. The listener hears every change and, on resume, the state.
 */
class TripsToggleDelegate(private val activity: Activity) {

    interface Listener {
        fun onTripTrackingPaused()
        fun onTripTrackingResumed()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun isTracking() = BatteryStateHandler.isStarted

    fun startTripTracking() {
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
            return
        }
        BatteryStateHandler.start()
        listener?.onTripTrackingResumed()
    }

    fun stopTripTracking() {
        BatteryStateHandler.stop()
        listener?.onTripTrackingPaused()
    }

    /** The list rows' one button: pauses recording while it runs, else resumes it. */
    fun onToggleClicked() = if (isTracking()) stopTripTracking() else startTripTracking()

    fun onResume() {
        if (isTracking()) listener?.onTripTrackingResumed() else listener?.onTripTrackingPaused()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startTripTracking()
        }
    }

    /** Back from the app's settings (where the permission may have been granted): resumes if it now may. */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == LOCATION_REQUEST_CODE && hasLocationPermission()) startTripTracking()
    }

    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    companion object {
        const val LOCATION_REQUEST_CODE = 50004
    }
}
