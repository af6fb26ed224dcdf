/*
 * A Google MapView that shows parking quotes as price-pin markers and passes map events to an
 * injected presenter. Construction injects the fields, observes the injected lifecycle and routes
 * the activity's saved state into the map. The presenter drives the map's lifecycle through the
 * create, pause, resume, stop and destroy methods and starts it with initMap. That call sets the
 * GoogleMap asynchronously, wires the camera, marker and map-click listeners, and only then
 * subscribes the presenter to data. Each map call goes through the nullable map, so camera moves
 * and new markers do nothing until the map exists; a selected pin swaps its icon and parks its old
 * z-index in the marker tag.
 */
package com.solbetor.mobile.parking.search.map

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BitmapUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsSource
import unnamed.ParkingStrings
import unnamed.ViewBinder

/**
 * The two-argument constructor needs a non-null AttributeSet, so this view can only be built from
 * layout inflation.
 */
class ParkingSearchMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyle: Int = 0
) : MapView(context, attrs, defStyle), ParkingMapView, DefaultLifecycleObserver {

    @field:Inject
    internal lateinit var presenter: ParkingSearchMapPresenter

    @field:Inject
    lateinit var lifecycleOwner: LifecycleOwner

    @field:Inject
    lateinit var activityOwner: ActivityOwner

    val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    /**
     * Null until the getMapAsync callback runs; every use goes through a safe call, so calls made
     * earlier are silently dropped.
     */
    private var map: GoogleMap? = null
    /**
     * Kept so each new current-location marker replaces the previous one instead of stacking.
     */
    private var currentLocationMarker: Marker? = null

    init {
        // Must run before the next line, because lifecycleOwner is lateinit and reading it
        // uninjected throws.
        ViewBinder.inject(this)
        lifecycleOwner.lifecycle.addObserver(this)
        // MapView's own onSaveInstanceState(Bundle) is final: the screen's saved state reaches saveState through this observer
        activityOwner.addActivityObserver(object : ActivityCallbacks {
            override fun onSaveInstanceState(outState: Bundle) = saveState(outState)
        })
    }

    override fun createMapView() {
        // Takes the saved bundle from the hosting BaseActivity; the cast throws if the context is
        // any other activity.
        onCreate((context as BaseActivity).savedInstanceState)
    }

    override fun pauseMapView() {
        onPause()
    }

    override fun resumeMapView() {
        onResume()
    }

    override fun stopMapView() {
        onStop()
    }

    override fun destroyMapView() {
        onDestroy()
    }

    @SuppressLint("MissingPermission")
    override fun initMap(canAccessLocationServices: Boolean) {
        // All wiring happens inside the callback, so no listener fires and no data arrives before
        // the map is stored.
        this.getMapAsync { googleMap ->
            map = googleMap
            googleMap.isMyLocationEnabled = false
            googleMap.setOnCameraMoveStartedListener { cameraMovementId ->
                presenter.onMapMoveStarted(cameraMovementId)
            }
            // Report the visible corners and center once the camera settles
            googleMap.setOnCameraIdleListener {
                with(googleMap.projection.visibleRegion) {
                    val mapCenter = latLngBounds.center
                    presenter.onMapCameraChanged(farLeft, farRight, nearLeft,
                        nearRight, mapCenter
                    )
                }
            }
            googleMap.setOnMarkerClickListener { marker -> presenter.onMarkerClick(marker) }
            googleMap.setOnMapClickListener { presenter.refreshSelectedMarker() }
            // Subscribing last means markers the presenter adds can already find the map, so
            // addQuoteMarker returns a marker instead of null.
            presenter.subscribeToData()
        }
    }

    override fun moveCameraTo(gpsLocation: GPSLocation) {
        // Centers on the location at zoom 15, animated.
        this.map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    gpsLocation.latitude,
                    gpsLocation.longitude
                ), 15f
            )
        )
    }

    override fun fitBounds(include: LatLngBounds) {
        this.map?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                include,
                ParkingSearchMapPresenter.CAMERA_PADDING
            )
        )
    }

    override fun showWarningToast() {
        ToastFactory.INSTANCE.showToast(context, context.getString(ParkingStrings.parking_all_results_too_far), 3500)
    }

    override fun showOutsideServiceAreaToast() {
        ToastFactory.INSTANCE.showToast(context, context.getString(ParkingStrings.parking_outside_service_area), 3500)
    }

    /**
     * Draws a fresh pin view into a bitmap per quote and returns null while the map is not ready.
     */
    override fun addQuoteMarker(displayPrice: String, quote: ParkingQuote): Marker? {
        val parkingMapPinView = ParkingMapPinView(context)
        parkingMapPinView.setQuotePrice(displayPrice)
        return map?.addMarker(
            MarkerOptions().position(LatLng(quote.latitude, quote.longitude)).icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapUtils.fromView(parkingMapPinView)
                )
            )
        )?.apply {
            // The snippet holds the quote id so a clicked marker can be matched back to its quote.
            snippet = quote.id
        }
    }

    override fun removeMarker(marker: Marker?) {
        marker?.remove()
    }

    override fun resetMarkerPrice(marker: Marker?, displayPrice: String?) {
        val parkingMapPinView = ParkingMapPinView(context)
        displayPrice?.let {
            parkingMapPinView.setQuotePrice(it)
        }
        marker?.setIcon(BitmapDescriptorFactory.fromBitmap(
            BitmapUtils.fromView(
                parkingMapPinView
            )
        ))

        // Restores the z-index saved by setMarkerPrice; a marker that was never selected has no
        // Float tag and falls back to 0. Clearing the tag makes a second reset also give 0.
        marker?.zIndex = (marker?.tag as? Float) ?: 0f
        marker?.tag = null
    }

    override fun setMarkerPrice(marker: Marker?, displayPrice: String?) {
        // Built with the extra true flag, unlike the default pins made by addQuoteMarker and
        // resetMarkerPrice.
        val parkingMapPinView = ParkingMapPinView(context, null, 0, true)
        displayPrice?.let {
            parkingMapPinView.setQuotePrice(it)
        }
        marker?.setIcon(BitmapDescriptorFactory.fromBitmap(
            BitmapUtils.fromView(
                parkingMapPinView
            )
        ))
        // Keep the original z-index in the tag so resetMarkerPrice can restore it
        marker?.tag = marker?.zIndex
        // 102 puts the selected pin above the current-location marker at 101. Calling this twice
        // without a reset in between stores 102 as the saved value.
        marker?.zIndex = 102f
    }

    override fun setCurrentLocationMarker(latLng: LatLng?) {
        // A null location leaves any existing marker in place.
        latLng?.let {
            currentLocationMarker?.remove()
            currentLocationMarker = map?.addMarker(
                MarkerOptions().position(it).zIndex(101f)
            )
            // The tag lets the presenter tell this marker from quote markers, whose tags are used
            // for saved z-indexes instead.
            currentLocationMarker?.tag = ParkingSearchMapPresenter.CURRENT_LOCATION_TAG
        }
    }

    fun onResultReceived(resultCode: Int, data: Intent) {}

    fun handleNewIntent(intent: Intent) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Reached from the activity observer registered in init and passes the bundle on to the
     * MapView.
     */
    fun saveState(bundle: Bundle) {
        onSaveInstanceState(bundle)
    }
}
