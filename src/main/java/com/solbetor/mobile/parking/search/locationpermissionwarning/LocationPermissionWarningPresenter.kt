/*
 * Decides whether the location-permission warning card is shown, based on the lifecycle, the
 * shared search-location name and the location permission. The presenter registers itself as a
 * lifecycle observer when constructed. In onCreate it observes AppState.searchLocationName, and in
 * onResume it re-checks the same rule; when permission is already held it shows a toast and
 * restarts location updates. A button click requests the permission through PermissionManager, and
 * handlePermission turns the result into showing or hiding the view, notifying the listener, or
 * starting updates. The location listener publishes the first usable fix to
 * AppState.searchLocation and then detaches itself; onDestroy disposes the request and removes the
 * listener.
 */
package com.solbetor.mobile.parking.search.locationpermissionwarning

import android.Manifest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.isUnavailable
import com.solbetor.mobile.common.interfaces.LocationListener
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.PermissionManager
import com.vanniktech.rxpermission.Permission
import unnamed.AppState
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LocationConnectionHolder
import io.reactivex.rxjava3.functions.BiConsumer

class LocationPermissionWarningPresenter(
    locationPermissionWarningDelegate: LocationPermissionWarningDisplay,
    listener: LocationPermissionWarningView.Listener,
    locationManagerDelegate: LocationManager2,
    crashUtilsDelegate: CrashReporter,
    connectionFailedListener: LocationConnectionHolder.ConnectionFailedListener,
    permissionManager: PermissionManager,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private val view: LocationPermissionWarningDisplay = locationPermissionWarningDelegate
    private val listener: LocationPermissionWarningView.Listener = listener
    private val locationManager: LocationManager2 = locationManagerDelegate
    private val crashUtils: CrashReporter = crashUtilsDelegate
    /**
     * Holds the live permission-request subscription; it is replaced on each button click and
     * disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    private val connectionFailedListener: LocationConnectionHolder.ConnectionFailedListener
    private val permissionManager: PermissionManager
    /**
     * One-shot listener: unavailable readings are ignored, the first usable one becomes the search
     * location, and the listener then unregisters itself, so a later fix needs
     * startLocationUpdates again.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationUpdate(gpsLocation: GPSLocation) {
            if (!gpsLocation.isUnavailable()) {
                AppState.searchLocation.value = gpsLocation
                locationManager.removeLocationListener(this)
            }
        }
    }

    init {
        this.connectionFailedListener = connectionFailedListener
        this.permissionManager = permissionManager

        // addObserver can deliver catch-up lifecycle callbacks right away, so it runs last, after
        // connectionFailedListener and permissionManager are assigned.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun subscribeToPermissions() {
        // Disposing the earlier request keeps one live subscription when the button is clicked
        // repeatedly.
        disposable?.dispose()

        // The BiConsumer is given either a result or an error; any error is passed to crashUtils.
        disposable = permissionManager.requestLocationPermission().subscribe(BiConsumer<Permission, Throwable> { result, throwable ->
            handlePermission(result)
            if (throwable != null) {
                crashUtils.logException(throwable)
            }
        })
    }

    private fun handlePermission(result: Permission) {
        // Results for any permission other than fine location are ignored.
        if (result.name() == Manifest.permission.ACCESS_FINE_LOCATION) {
            when (result.state()) {
                Permission.State.GRANTED -> {
                    // Permission is granted but location services are off, so only the listener is
                    // told; updates start only when services are enabled.
                    if (!locationManager.isLocationServicesEnabled()) {
                        listener.onPermissionGranted()
                    } else {
                        startLocationUpdates()
                    }
                }
                Permission.State.DENIED -> {
                    // Permission denied. Leave overlay visible.
                    view.show()
                }
                // Handled exactly like REVOKED_BY_POLICY below, unlike plain DENIED, which keeps
                // the card on screen.
                Permission.State.DENIED_NOT_SHOWN -> {
                    // Hide the warning and notify the listener
                    view.hide()
                    listener.onPermissionDenied()
                }
                Permission.State.REVOKED_BY_POLICY -> {
                    // Hide the warning and notify the listener
                    view.hide()
                    listener.onPermissionDenied()
                }
            }
        }
    }

    /**
     * Compares against the exact literal "Current Location"; any other name, or none, counts as
     * not selected.
     */
    private val isCurrentLocationSelected: Boolean
        get() = AppState.searchLocationName.value == "Current Location"

    /**
     * Reached from onResume, refreshWarning and a granted permission with services enabled; it
     * re-adds the one-shot locationListener and slides the card away.
     */
    private fun startLocationUpdates() {
        locationManager.setConnectionFailedListener(connectionFailedListener)
        locationManager.addLocationListener(locationListener)
        view.hide()
    }

    /**
     * With current location selected, the card is shown when permission is missing. When
     * permission is held, the card is hidden, then a toast is shown and updates restart. With any
     * other location selected, the card is just hidden.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        if (isCurrentLocationSelected && !locationManager.hasLocationPermission()) {
            view.show() // Show the location permission warning
        } else {
            view.hide()
        }

        if (isCurrentLocationSelected && locationManager.hasLocationPermission()) {
            // Toast location warning and hide warning
            view.showErrorToast()
            startLocationUpdates() // Hide the location warning and retry getting location
        }
    }

    /**
     * Without both cleanups, a late permission result or location update could still reach this
     * presenter after its owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
        locationManager.removeLocationListener(locationListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Passing owner ties the observer to the lifecycle. On each name change it applies the
        // same show/hide rule as onResume: switching to "Current Location" without permission
        // slides the card in.
        AppState.searchLocationName.observe(
            owner,
            Observer<String> {
                if (it == "Current Location" && !locationManager.hasLocationPermission()) {
                    // Show the location warning
                    view.show()
                } else {
                    view.hide()
                }
            })
    }

    internal fun onLocationButtonClicked() {
        subscribeToPermissions()
    }

    /**
     * Unlike onResume, this does not check which location is selected: with permission it always
     * shows the toast and restarts updates, and without permission it shows the card.
     */
    fun refreshWarning() {
        if (locationManager.hasLocationPermission()) {
            view.showErrorToast()
            startLocationUpdates()
        } else {
            view.show()
        }
    }
}
