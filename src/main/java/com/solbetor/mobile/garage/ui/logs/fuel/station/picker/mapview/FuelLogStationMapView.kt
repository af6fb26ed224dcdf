/*
 * Hosts a Google map for picking a station and acts as the view half of FuelLogStationPresenter.
 * The presenter moves the camera, sets padding and creates markers through the overridden
 * interface methods, and marker taps, map taps, camera starts and camera idles are passed back to
 * it. initMap must run first: it starts the MapView lifecycle, asks for the map asynchronously and
 * builds the two marker providers. Until onMapReady stores the GoogleMap, the calls that need the
 * map do nothing or return null. Station icons are loaded with Glide into MapMarkerTarget objects
 * built on those providers, and destroy removes the listeners before ending the MapView.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.di.GlideApp
import com.solbetor.mobile.common.di.GlideRequest
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.station.map.mapmarker.MapMarkerTarget
import com.solbetor.mobile.common.ui.station.map.mapmarker.MapMarkerUtils
import com.solbetor.mobile.common.ui.station.map.mapmarker.SnippetType
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.MapStyleUtils
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.utils.ViewExtensions
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.StationUiUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import unnamed.ActionBarTitleRes
import unnamed.DimenIds
import unnamed.ViewBinder
import unnamed.ViewModelDelegate

class FuelLogStationMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : MapView(context, attrs, defStyle), StationRatingView, ViewModelDelegate, OnMapReadyCallback {
    lateinit var presenter: FuelLogStationPresenter
    lateinit var application: Application
    lateinit var stationUtilsDelegate: StationUtilsDelegate
    lateinit var stationUIUtils: StationUiUtils

    /**
     * Null until onMapReady, and every camera, padding and marker call below is skipped while it
     * is null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Assigned by setupMarkerProviders from initMap; createPrimaryMarker and createHighlightMarker
     * throw UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var primaryStationMarkerProvider: MapMarkerTarget.MarkerProvider
    private lateinit var highlightMarkerProvider: MapMarkerTarget.MarkerProvider
    /**
     * Set only when location permission let the built-in button be enabled and found; the padding
     * methods skip it while it is null.
     */
    private var myLocationButton: View? = null

    init {
        ViewBinder.bind(this)
    }

    /**
     * Runs each time the camera stops moving and hands the presenter the camera position, the
     * visible bounds, the screen density and this view's measured width and height in pixels.
     */
    private fun cameraIdleHandler() {
        googleMap?.let { map ->
            val mapBounds = map.projection.visibleRegion.latLngBounds
            mapBounds?.let {
                val dpi = DisplayUtils.getDisplayMetrics(context).densityDpi
                presenter.onMapBoundsChanged(
                    map.cameraPosition,
                    mapBounds,
                    dpi,
                    measuredWidth,
                    measuredHeight
                )
            }
        }
    }

    /**
     * The primary provider asks the presenter for a marker by style id and reports the tapped
     * station id. The highlight provider ignores both values, always returns the one highlight
     * marker and reports a plain highlight selection. Both share the presenter's id lookup cache.
     */
    private fun setupMarkerProviders() {
        primaryStationMarkerProvider = object : StationMarkerProvider(
            false, presenter.getIdLookupCache()
        ) {
            override fun getMarker(styleId: Int) = presenter.getStationMarker(styleId)
            override fun onMarkerSelected(id: Int) {
                presenter.onStationSelected(id)
            }
        }
        highlightMarkerProvider = object : StationMarkerProvider(
            true, presenter.getIdLookupCache()
        ) {
            override fun getMarker(styleId: Int) = presenter.getHighlightMarker()
            override fun onMarkerSelected(id: Int) {
                presenter.onHighlightSelected()
            }
        }
    }

    /**
     * Finds the map's own my-location button by its tag and adds it to this view with FrameLayout
     * params at the bottom end, so the padding methods can later cast its params and change its
     * bottom margin.
     */
    private fun addMyLocationButton() {
        myLocationButton = findViewWithTag("GoogleMapMyLocationButton")
        myLocationButton?.let {
            ViewExtensions.prepareForOverlay(it)
            val params = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.END or Gravity.BOTTOM
            addView(it, params)
        }
    }

    override fun animateToLocation(markerPosition: LatLng) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(markerPosition))
    }

    override fun zoomToBounds(latLngBounds: LatLngBounds?) {
        // A null bounds returns before anything happens. The fixed 125 is the padding in pixels
        // that newLatLngBounds keeps between the bounds and each edge of the measured view.
        val update = CameraUpdateFactory.newLatLngBounds(
            latLngBounds ?: return,
            measuredWidth,
            measuredHeight,
            125
        )
        googleMap?.animateCamera(update)
    }

    override fun moveToLocation(latLng: LatLng) {
        // Zoom 13 frames a local area, while moveToLocationFar uses zoom 1, close to a whole-world
        // view. Both jump to the spot without animation.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
    }

    override fun moveToLocationFar(latLng: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 1f))
    }

    override fun setBottomPadding() {
        // getDimension gives a float in pixels, which is cut down to an int. The same value pads
        // the bottom of the map, which lifts its controls and camera centre, and becomes the
        // button's bottom margin. requestLayout makes the new margin take effect.
        val bottomPadding = resources.getDimension(DimenIds.mapBottomPadding)
        googleMap?.setPadding(0, 0, 0, bottomPadding.toInt())
        myLocationButton?.let {
            (it.layoutParams as LayoutParams).bottomMargin = bottomPadding.toInt()
            requestLayout()
        }
    }

    override fun clearBottomPadding() {
        // Reverses setBottomPadding by setting both the map padding and the button margin back to
        // zero.
        googleMap?.setPadding(0, 0, 0, 0)
        myLocationButton?.let {
            (it.layoutParams as LayoutParams).bottomMargin = 0
            requestLayout()
        }
    }

    override fun show() {
        ViewExtensions.show(this)
    }

    override fun hide() {
        ViewExtensions.hide(this)
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel =
        ViewUtils.getViewModelDelegate(this).getViewModel(clazz)

    override fun <T : ViewModel> getViewModelFromFactory(
        clazz: Class<T>,
        factory: ViewModelProvider.Factory
    ): ViewModel = ViewUtils.getViewModelDelegate(this).getViewModelFromFactory(clazz, factory)

    override fun createPrimaryMarker(styleId: Int): MapMarkerTarget {
        return MapMarkerTarget(styleId, primaryStationMarkerProvider)
    }

    override fun createHighlightMarker(styleId: Int): MapMarkerTarget {
        return MapMarkerTarget(styleId, highlightMarkerProvider)
    }

    override fun createMarkerOptions(
        latLng: LatLng,
        id: Int,
        isPrimary: Boolean
    ): MarkerOptions {
        // MapMarkerUtils builds the snippet from the marker type and the station id. Every marker
        // starts with the same stationUIUtils icon, whatever its type.
        val snippetType =
            if (isPrimary) {
                SnippetType.PRIMARY
            } else {
                SnippetType.SECONDARY
            }
        return MarkerOptions()
            .position(latLng)
            .alpha(1f)
            .snippet(MapMarkerUtils.snippet(snippetType, id))
            .apply {
                this.icon(stationUIUtils.getMarkerIcon())
            }
    }

    /**
     * Returns null while the map is not ready, so callers must cope with a missing marker.
     */
    override fun addMarker(options: MarkerOptions): Marker? {
        return googleMap?.addMarker(options)
    }

    /**
     * Null before onMapReady, or when any step of the projection chain is null.
     */
    override fun getMapLatLngBounds(): LatLngBounds? {
        return googleMap?.projection?.visibleRegion?.latLngBounds
    }

    override fun animateToCoordinates(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        val update = CameraUpdateFactory.newLatLngZoom(latLng, 13f)
        googleMap?.animateCamera(update)
    }

    override fun loadStationIcon(station: WsStation, commonMarkerIconTarget: MapMarkerTarget) {
        val size = resources.getDimension(DimenIds.markerIconSize).toInt()
        val brandId = stationUtilsDelegate.getBrandId(station)
        val brand = stationUtilsDelegate.getBrand(brandId)
        // The brand logo URL is used only when the brand lookup succeeds and the id is not 0. For
        // example, brandId 0 or an unknown brand loads the placeholder drawable instead. Loading
        // through the application context ties the request to the app rather than to an activity
        // lifecycle.
        val requestBuilder: GlideRequest<Bitmap> =
            if (brand != null && brandId != 0) {
                val logo = BrandLogo.Builder()
                    .width(size)
                    .id(brandId)
                    .version(brand.gasBrandVersion)
                    .build()

                GlideApp.with(application)
                    .asBitmap()
                    .load(ImageUrlBuilder.getBrandLogoUrl(logo))
            } else {
                GlideApp.with(application)
                    .asBitmap()
                    .load(ActionBarTitleRes.np_gas_buddy_station_placeholder)
            }
        // override decodes the bitmap at size by size pixels, matching the logo width requested
        // above, before the result goes to the marker target.
        requestBuilder
            .override(size, size)
            .into(commonMarkerIconTarget)
    }

    override fun initMap(savedInstanceState: Bundle?) {
        // onCreate passes the saved state to the MapView lifecycle before the map is requested;
        // setupMarkerProviders needs the presenter to be assigned already.
        onCreate(savedInstanceState)
        getMapAsync { onMapReady(it) }
        setupMarkerProviders()
    }

    override fun onMapReady(map: GoogleMap) {
        // Stored first so the null-guarded methods work from here on; presenter.onMapLoaded comes
        // last, after the style, my-location and all listeners are in place.
        googleMap = map
        map?.let {
            MapStyleUtils.applyMapStyle(map, context, 1)
            // Either location permission must be granted. Enabling my-location without permission
            // throws a SecurityException, and the button is only moved when it is enabled.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                it.isMyLocationEnabled = true
                it.uiSettings.isMyLocationButtonEnabled = true
                addMyLocationButton()
            }
            it.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker): Boolean {
                    // Returning true uses up the tap, so the map skips its default marker
                    // behaviour of showing the info window and centring; false lets that behaviour
                    // run.
                    return presenter.onMarkerClick(marker, true)
                }
            })
            it.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
                override fun onCameraMoveStarted(reason: Int) {
                    // reason is the map's code for what started the move, such as a user gesture
                    // or an animation.
                    presenter.onCameraMoveStarted(reason)
                }
            })
            it.setOnCameraIdleListener { cameraIdleHandler() }
            it.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                override fun onMapClick(point: LatLng) {
                    presenter.onMapClick()
                }
            })
            presenter.onMapLoaded()
        }
    }

    override fun destroy() {
        // Listeners are removed so the map stops calling into the presenter, and then onDestroy
        // ends the MapView lifecycle.
        googleMap?.let {
            it.setOnMarkerClickListener(null)
            it.setOnCameraMoveStartedListener(null)
            it.setOnCameraIdleListener(null)
            it.setOnMapClickListener(null)
        }
        onDestroy()
    }
}
