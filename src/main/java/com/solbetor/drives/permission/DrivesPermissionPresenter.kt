package com.solbetor.drives.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.utils.BuildUtils
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.trips.home.view.BatteryRationale
import com.solbetor.mobile.trips.home.view.BatteryRequest
import com.solbetor.mobile.trips.home.view.BatterySettings
import com.solbetor.mobile.trips.home.view.LocationRationale
import com.solbetor.mobile.trips.home.view.LocationRequest
import com.solbetor.mobile.trips.home.view.LocationSettings
import com.solbetor.mobile.trips.home.view.MotionDenied
import com.solbetor.mobile.trips.home.view.MotionRationale
import com.solbetor.mobile.trips.home.view.MotionRequest
import com.solbetor.mobile.trips.home.view.MotionSettings
import com.vanniktech.rxpermission.Permission
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The drives permission view's rows (written from [DrivesPermissionView] and its screen): drive recording
 * needs location all the time, motion (activity recognition) and to be left out of battery optimisation. Location
 * is asked in two steps: the precise location first, then (Android 10 on) the background one, which the screen
 * explains in a dialog before [requestBackgroundPermission] asks it together with motion. Battery optimisation is
 * turned off in the system's page, read again when the member comes back ([onRetry]). Each answer is reported to the
 * screen through the callbacks it gave; once all three are given, [onAllPermissionsGranted].
 */
@Suppress("LongParameterList")
class DrivesPermissionPresenter(
    private val permissionManager: PermissionManager,
    private val dataManagerDelegate: DataManagerDelegate,
    private val view: View,
    private val onBackgroundPermissionResponseTrack: (String) -> Unit,
    private val onMotionPermissionResponseAcceptedTrack: () -> Unit,
    private val onMotionPermissionResponseDeniedTrack: () -> Unit,
    private val onBatteryOptimizationClicked: () -> Unit,
    private val onBatteryOptimizationPermissionResponseTrack: (String) -> Unit,
    private val onLocationPermissionDenied: () -> Unit,
    private val onBatteryPermissionDenied: () -> Unit,
    private val foregroundGranted: () -> Unit,
    private val onAllPermissionsGranted: () -> Unit,
    private val showBgLocationPermissionDialog: () -> Unit
) {
    interface View {
        fun render(viewState: DrivesPermissionViewState)
    }

    private val context = (view as android.view.View).context
    private val requests = CompositeDisposable()
    private var locationDenied = false
    private var motionDenied = false
    private var batteryDenied = false
    private var batteryAsked = false

    init {
        render()
    }

    /** The location row: the precise location first; with it, the background one after the screen's explanation. */
    fun openLocationSettings() {
        if (!permissionManager.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            dataManagerDelegate.setLocationPermissionRequested(true)
            requests.add(permissionManager.requestLocationPermission().subscribe({ answer ->
                if (answer.state() == Permission.State.GRANTED) {
                    foregroundGranted()
                    if (!backgroundLocationGranted()) showBgLocationPermissionDialog()
                } else {
                    locationDenied = true
                    onLocationPermissionDenied()
                }
                render()
            }, { }))
        } else if (!backgroundLocationGranted()) {
            showBgLocationPermissionDialog()
        }
    }

    /** Motion (and, Android 10 on, background location while it is missing), asked together. */
    fun requestBackgroundPermission() {
        if (!BuildUtils.isAtLeastAndroidQ()) return
        val background = !backgroundLocationGranted() && permissionManager.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val motion = !permissionManager.isGranted(Manifest.permission.ACTIVITY_RECOGNITION)
        if (background) {
            dataManagerDelegate.setRequestedBackgroundLocationPermission()
            requests.add(permissionManager.request(Manifest.permission.ACCESS_BACKGROUND_LOCATION).subscribe({ answer ->
                val granted = answer.state() == Permission.State.GRANTED
                onBackgroundPermissionResponseTrack(if (granted) GRANTED else DENIED)
                if (!granted) locationDenied = true
                if (motion) requestMotion() else render()
            }, { }))
        } else if (motion) {
            requestMotion()
        }
    }

    private fun requestMotion() {
        dataManagerDelegate.setRequestedActivityRecognitionPermission()
        requests.add(permissionManager.requestMotionPermission().subscribe({ answer ->
            if (answer.state() == Permission.State.GRANTED) onMotionPermissionResponseAcceptedTrack() else {
                motionDenied = true
                onMotionPermissionResponseDeniedTrack()
            }
            render()
        }, { }))
    }

    /** Motion refused for good: the app's page in the system settings, where it is turned on. */
    fun openMotionSettings() = context.startActivity(
        AppComponent.getInstance().intentDelegate.activityRecognitionIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /** The system's request to leave the app out of battery optimisation; the answer is read on [onRetry]. */
    fun openBatterySettings() {
        onBatteryOptimizationClicked()
        batteryAsked = true
        context.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The member is back (from a dialog or the system's pages): the rows are read again. */
    fun onRetry() {
        locationDenied = false
        motionDenied = false
        if (batteryAsked) {
            batteryAsked = false
            val ignoring = batteryIgnored()
            onBatteryOptimizationPermissionResponseTrack(if (ignoring) GRANTED else DENIED)
            batteryDenied = !ignoring
            if (!ignoring) onBatteryPermissionDenied()
        }
        render()
    }

    /** The member goes on without the rows still missing: what was refused stays marked. */
    fun onSkip() = render()

    /** The view is gone: no answer reaches it any more. */
    fun onDismiss() = requests.clear()

    private fun backgroundLocationGranted() = !BuildUtils.isAtLeastAndroidQ() ||
        permissionManager.isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    private fun batteryIgnored() = (context.getSystemService(android.content.Context.POWER_SERVICE) as PowerManager)
        .isIgnoringBatteryOptimizations(context.packageName)

    private fun render() {
        val location = when {
            permissionManager.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && backgroundLocationGranted() -> LocationSettings
            dataManagerDelegate.hasRequestedLocationPermission() || dataManagerDelegate.hasRequestedBackgroundLocationPermission() ->
                LocationRationale
            else -> LocationRequest
        }
        val motion = when {
            !BuildUtils.isAtLeastAndroidQ() || permissionManager.isGranted(Manifest.permission.ACTIVITY_RECOGNITION) -> MotionSettings
            motionDenied -> MotionDenied
            dataManagerDelegate.hasRequestedActivityRecognitionPermission() -> MotionRationale
            else -> MotionRequest
        }
        val battery = when {
            batteryIgnored() -> BatterySettings
            batteryDenied -> BatteryRationale
            else -> BatteryRequest
        }
        val state = DrivesPermissionViewState(
            DrivesPermissionViewState.Row(location, locationDenied && location != LocationSettings),
            DrivesPermissionViewState.Row(motion, false),
            DrivesPermissionViewState.Row(battery, false)
        )
        view.render(state)
        if (state.allGranted) onAllPermissionsGranted()
    }

    private companion object {
        const val GRANTED = "granted"
        const val DENIED = "denied"
    }
}
