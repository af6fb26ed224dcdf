/*
 * Shows fuel stations on a Google map for picking a station in a fuel log, while an injected
 * presenter makes the decisions. onCreateMap creates the map view, asks for the GoogleMap
 * asynchronously and builds the two marker icon providers. onMapReady stores the map, styles it,
 * enables the location button only when both location permissions are granted, routes marker,
 * camera and click events to the presenter, and then tells the presenter the map is ready. The
 * presenter calls back through the delegate methods to add markers, load brand icons with Glide,
 * move the camera and shift padding. Every map call goes through the nullable map, so calls made
 * before the map is ready do nothing.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker.mapview

import android.Manifest
import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import javax.inject.Inject

import unnamed.AppComponent
import unnamed.GlideApp
import unnamed.GlideRequestBuilder
import unnamed.ViewModelDelegate
import unnamed.MarkerSnippetFormatter
import unnamed.CommonMarkerIconTarget
import unnamed.DefaultLogoProvider
import unnamed.ScreenMetricsUtil
import unnamed.MapStyleHelper
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.R
import unnamed.FuelLogStationMapViewDelegate
import unnamed.FuelLogStationMapViewPresenter
import unnamed.MarkerIconTargetBase
import unnamed.BrandLogoUrlBuilder
import unnamed.ViewInjector

class FuelLogStationMapView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : MapView(context, attributeSet, defStyle), ViewModelDelegate, FuelLogStationMapViewDelegate,
    OnMapReadyCallback {

    /**
     * Set by ViewInjector in init, so it exists before onCreateMap, where initializeMarkerProvider
     * reads presenter.getMarkerStateSource().
     */
    @Inject
    lateinit var presenter: FuelLogStationMapViewPresenter

    /**
     * Used as the Glide context, so icon loads are tied to the application rather than to this
     * view's lifecycle.
     */
    @Inject
    lateinit var application: Application

    /**
     * Null until onMapReady delivers a map; all uses go through ?. or an early return.
     */
    private var map: GoogleMap? = null
    /**
     * Assigned in initializeMarkerProvider from onCreateMap; asking for a highlight target before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var highlightMarkerProvider: CommonMarkerIconTarget.MarkerTargetProvider
    private lateinit var primaryStationMarkerProvider: CommonMarkerIconTarget.MarkerTargetProvider
    /**
     * Stays null unless both location permissions were granted and the tagged button was found,
     * and then the padding methods leave it alone.
     */
    private var myLocationButton: View? = null

    init {
        ViewInjector.inject(this)
    }

    override fun onCreateMap(savedInstanceState: Bundle?) {
        onCreate(savedInstanceState)
        // initializeMarkerProvider runs in this same call, so both providers are assigned by the
        // time onCreateMap returns.
        getMapAsync(::onMapReady)
        initializeMarkerProvider()
    }

    override fun onDestroyMapView() {
        // Listeners are cleared before onDestroy so that late map events cannot reach the
        // presenter after teardown.
        map?.apply {
            setOnMarkerClickListener(null)
            setOnCameraMoveStartedListener(null)
            setOnCameraIdleListener(null)
            setOnMapClickListener(null)
        }
        onDestroy()
    }

    /**
     * Inside a FragmentActivity this returns the activity-scoped ViewModel; otherwise the default
     * factory builds a new, unretained instance on each call.
     */
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return (context as? FragmentActivity)?.run {
            ViewModelProviders.of(this).get(clazz)
        } ?: ViewModelProviders.DefaultFactory(AppComponent.getInstance().getApplication()).create(clazz)
    }

    override fun getPrimaryMarkerIconTargetByStationId(id: Int): CommonMarkerIconTarget {
        return CommonMarkerIconTarget(id, primaryStationMarkerProvider)
    }

    override fun getStationMarkerOptionsById(latLng: LatLng, id: Int): MarkerOptions {
        return MarkerOptions()
            .position(latLng)
            .alpha(markerAlpha)
            .snippet(MarkerSnippetFormatter.createSnippet(id))
            .apply {
                // Every marker starts with the default logo; updateMarkerIcon later swaps in the
                // brand icon through a CommonMarkerIconTarget.
                icon(DefaultLogoProvider.getIcon(context))
            }
    }

    override fun getHighlightMarkerIconTarget(id: Int): CommonMarkerIconTarget {
        return CommonMarkerIconTarget(id, highlightMarkerProvider)
    }

    /**
     * The bottom padding equals the station details card height, so the map's controls and camera
     * centre stay above the card that covers the bottom of the map.
     */
    override fun increaseBottomPadding() {
        val stationDetailsCardHeight =
            resources.getDimension(R.dimen.garage_station_details_card_height)
        map?.setPadding(0, 0, 0, stationDetailsCardHeight.toInt())
        // The cast holds because repositionLocationButtonToBottomRight re-adds the button to this
        // view with FrameLayout.LayoutParams.
        myLocationButton?.apply {
            (layoutParams as FrameLayout.LayoutParams).bottomMargin =
                    stationDetailsCardHeight.toInt()
            requestLayout()
        }
    }

    override fun decreaseBottomPadding() {
        map?.setPadding(0, 0, 0, 0)
        myLocationButton?.apply {
            (layoutParams as FrameLayout.LayoutParams).bottomMargin = 0
            requestLayout()
        }
    }

    override fun updateMarkerIcon(station: WsStation, commonMarkerIconTarget: CommonMarkerIconTarget) {
        val pinImageSize = resources.getDimension(R.dimen.stationlist_brand_size).toInt()
        val brandId = DefaultLogoProvider.getBrandId(station)
        val brand = DefaultLogoProvider.getBrand(brandId)
        // The brand logo URL is used only when the brand is known and brandId is not 0; any other
        // case loads the unbranded pin drawable.
        val request: GlideRequestBuilder<Bitmap> = if (brand != null && brandId != 0) {
            val imageUrl = BrandLogoUrlBuilder.buildUrl(
                BrandLogo.Builder()
                    .setSize(pinImageSize)
                    .setBrandId(brandId)
                    .setUrl(brand.imageUrl)
                    .build())
            GlideApp.with(application).asBitmap().load(imageUrl)
        } else {
            GlideApp.with(application).asBitmap().load(R.drawable.ic_map_default_unbranded)
        }
        // Both sources are scaled to a square of pinImageSize pixels, and the loaded bitmap is
        // delivered to the target, which updates the marker through its provider.
        request.override(pinImageSize, pinImageSize).into(commonMarkerIconTarget)
    }

    override fun addMarkerOnMap(options: MarkerOptions): Marker? {
        return map?.addMarker(options)
    }

    override fun animateMapCameraToSelectedMarker(markerPosition: LatLng) {
        map?.animateCamera(CameraUpdateFactory.newLatLng(markerPosition))
    }

    override fun getMapLatLngBounds(): LatLngBounds? {
        return map?.projection?.visibleRegion?.latLngBounds
    }

    override fun showMapView() {
        ViewUtils.show(this)
    }

    override fun hideMapView() {
        ViewUtils.hide(this)
    }

    override fun focusMapOnUserLocation(latLng: LatLng) {
        // Zoom 13 frames a street-level area around the user.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
    }

    override fun animateCamera(latLngBounds: LatLngBounds?) {
        // Leaves 125 px of padding around the bounds inside the measured size, so the view must
        // already be measured for the fit to be correct.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds,
            measuredWidth, measuredHeight,
            125)
        map?.animateCamera(cameraUpdate)
    }

    override fun moveToDefaultPosition(latLng: LatLng) {
        // Zoom 1 shows almost the whole world around the given point.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 1f))
    }

    override fun animateCamera(lat: Double, lng: Double) {
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 13f)
        map?.animateCamera(cameraUpdate)
    }

    override fun onMapReady(map: GoogleMap?) {
        this.map = map
        if (map == null) return
        MapStyleHelper.applyMapStyle(map, context, 1)
        // The location layer is turned on only when both fine and coarse permission are granted;
        // if either is missing, no location button appears.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.isMyLocationEnabled = true
            map.uiSettings.isMyLocationButtonEnabled = true
            repositionLocationButtonToBottomRight()
        }
        map.setOnMarkerClickListener {
            presenter.handleMarkerClick(it, true)
        }
        map.setOnCameraMoveStartedListener {
            presenter.onCameraMoveStarted(it)
        }
        // Camera idle goes through cameraIdleHandler, which adds the bounds, density and view size
        // before calling the presenter.
        map.setOnCameraIdleListener(::cameraIdleHandler)
        map.setOnMapClickListener { presenter.onMapClicked() }
        presenter.onMapReady()
    }

    private fun repositionLocationButtonToBottomRight() {
        // Searches this view's hierarchy for the map's own button by its tag; if no view carries
        // the tag, nothing is moved.
        myLocationButton = findViewWithTag(LOCATION_BUTTON_TAG)
        myLocationButton?.run {
            // Move the map's own location button into this view so it can be anchored bottom-right
            ViewUtils.removeFromParent(this)
            val locationButtonLayoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity = Gravity.BOTTOM or Gravity.END
                    }
            addView(this, locationButtonLayoutParams)
        }
    }

    private fun cameraIdleHandler() {
        val map = map ?: return
        // Returns without telling the presenter if the map or its visible bounds are not available
        // yet.
        val mapBounds = map.projection.visibleRegion.latLngBounds ?: return
        // densityDpi is the raw dpi value, for example 480 on an xxhdpi screen, and the presenter
        // receives it together with the pixel width and height.
        val density = ScreenMetricsUtil.getDisplayMetrics(context).densityDpi
        presenter.onCameraIdle(
            map.cameraPosition,
            mapBounds,
            density,
            measuredWidth,
            measuredHeight)
    }

    private fun initializeMarkerProvider() {
        // The primary provider looks up the marker for each station id, so each station's icon
        // lands on its own marker.
        primaryStationMarkerProvider = object : MarkerIconTargetBase(false, presenter.getMarkerStateSource()) {
            override fun getMarker(id: Int): Marker? {
                return presenter.getPrimaryMarker(id)
            }

            override fun onMarkerIconUpdated(id: Int) {
                presenter.onPrimaryMarkerIconUpdated(id)
            }
        }

        // The highlight provider ignores the id and always targets the presenter's single
        // highlight marker.
        highlightMarkerProvider = object : MarkerIconTargetBase(true, presenter.getMarkerStateSource()) {
            override fun getMarker(id: Int): Marker? {
                return presenter.getHighlightMarker()
            }

            override fun onMarkerIconUpdated(id: Int) {
                presenter.onHighlightMarkerIconUpdated()
            }
        }
    }

    companion object {
        const val LOCATION_BUTTON_TAG = "GoogleMapMyLocationButton"
        /**
         * An alpha of 1 draws station markers fully opaque.
         */
        const val markerAlpha = 1f
    }
}
