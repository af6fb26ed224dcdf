/*
 * Shows stations, ads and quick-service restaurants as markers on a Google map, with the presenter
 * deciding what to draw. Lifecycle calls are forwarded to the underlying MapView, and createMap
 * must run first. It calls onCreate, requests the map asynchronously and builds the shared marker
 * icon holders. Until onMapReady stores the GoogleMap, every map call on `googleMap?` does
 * nothing, and destroyMap returns the view to that state. Marker icons are fetched by the image
 * loader into MarkerIconTarget objects, which use the holders to find the marker through the
 * presenter and report back when the icon is set.
 */
package com.solbetor.mobile.station.ui.map.mapview

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import javax.inject.Inject

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.station.map.mapmarker.SnippetBuilder
import com.solbetor.mobile.common.ui.station.map.mapmarker.SnippetType
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.MapStyleUtils
import com.solbetor.mobile.common.utils.PolylineStyler
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.ui.map.mapview.MarkerIconTarget
import com.solbetor.ui.StationUiUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import com.solbetor.mobile.station.ui.map.mapview.AdMarkerProvider
import unnamed.AnalyticsSource
import unnamed.ViewBinder

@SuppressLint("ViewConstructor")
class StationMapView : MapView, FilterSectionView, AnalyticsSource {

    private val alpha: Float = 1.0f
    /**
     * Sizes are read once, in pixels, when the view is built. Each marker size is used as both the
     * width and the height of the loaded bitmap.
     */
    private val defaultMarkerSize = resources.getDimensionPixelSize(StationDimens.marker_size_default)
    private val highlightMarkerSize = resources.getDimensionPixelSize(StationDimens.marker_size_highlight)
    private val quickServiceMarkerSize = resources.getDimensionPixelSize(StationDimens.marker_size_quick_service)
    private val defaultBottomPadding = resources.getDimensionPixelSize(StationDimens.map_padding_bottom_default)
    private val highlightBottomPadding = resources.getDimensionPixelSize(StationDimens.map_padding_bottom_highlight)
    /**
     * Added, in pixels, to the floating ad height after that height is converted from dp in
     * setFloatingAdPadding.
     */
    private val adPaddingOffset = resources.getDimensionPixelSize(StationDimens.map_padding_ad_offset)

    /**
     * Null until onMapReady and again after destroyMap, so calls made outside that window are
     * ignored rather than failing.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Built in initMarkerTargets and shared by every MarkerIconTarget the matching create method
     * makes. destroyMap sets them back to null, so targets created after that receive a null
     * holder.
     */
    private var primaryMarkerTarget: MarkerIconTarget.MarkerIconTargetHolder? = null
    private var secondaryMarkerTarget: MarkerIconTarget.MarkerIconTargetHolder? = null
    private var adMarkerTarget: MarkerIconTarget.MarkerIconTargetHolder? = null
    private var highlightMarkerTarget: MarkerIconTarget.MarkerIconTargetHolder? = null
    private var highlightAdMarkerTarget: MarkerIconTarget.MarkerIconTargetHolder? = null
    /**
     * All injected fields are filled by ViewBinder.inject in each constructor. They must be set
     * before createMap, because initMarkerTargets reads pin configs from the presenter.
     */
    @Inject lateinit var stationUtilsDelegate: StationUtilsDelegate
    @Inject internal lateinit var presenter: StationMapPresenter
    @Inject internal lateinit var stationListQueryServiceDelegate: StationListQueryServiceDelegate
    @Inject internal lateinit var crashUtilsDelegate: CrashReporter
    @Inject internal lateinit var dataManagerDelegate: DataManagerDelegate
    @Inject internal lateinit var mappingsManagerDelegate: MappingsManager
    @Inject internal lateinit var application: Application
    @Inject internal lateinit var locationManagerDelegate: LocationManager2
    @Inject lateinit var stationUIUtils: StationUiUtils
    @Inject internal lateinit var discountUtilsDelegate: DiscountUtilsDelegate

    /**
     * Keeps the most recent route line so removeRoute can take it off the map.
     */
    private var polyline: Polyline? = null

    /**
     * Screen and context names reported through AnalyticsSource.
     */
    override val screenName = "Stations_Map"
    override val analyticsContext = "Map"

    /**
     * Each constructor injects dependencies first and then fills its parent with MATCH_PARENT
     * FrameLayout params.
     */
    constructor(context: Context) : super(context) {
        ViewBinder.inject(this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ViewBinder.inject(this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewBinder.inject(this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, googleMapOptions: GoogleMapOptions) : super(context, googleMapOptions) {
        ViewBinder.inject(this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * onCreate has to reach the MapView before getMapAsync. The icon holders are built at once,
     * before onMapReady runs.
     */
    override fun createMap(savedViewState: Bundle?) {
        super.onCreate(savedViewState)
        getMapAsync(::onMapReady)
        initMarkerTargets()
    }

    override fun saveMapState(saveViewState: Bundle) {
        super.onSaveInstanceState(saveViewState)
    }

    override fun resumeMap() {
        super.onResume()
    }

    override fun pauseMap() {
        super.onPause()
    }

    /**
     * Listeners are removed before the map reference is dropped, so callbacks already queued on
     * the map no longer reach the presenter.
     */
    override fun destroyMap() {
        super.onDestroy()

        primaryMarkerTarget = null
        secondaryMarkerTarget = null
        adMarkerTarget = null
        highlightAdMarkerTarget = null
        highlightMarkerTarget = null

        googleMap?.let {
            it.setOnCameraIdleListener(null)
            it.setOnMarkerClickListener(null)
            it.setOnCameraMoveStartedListener(null)
            it.setOnMapClickListener(null)
            googleMap = null
        }

        removeAllViews()
    }

    /**
     * Each call returns a new target that carries the marker id and the shared holder of its kind.
     */
    override fun createPrimaryMarkerTarget(id: Int) = MarkerIconTarget(id, primaryMarkerTarget, stationUtilsDelegate)
    override fun createSecondaryMarkerTarget(id: Int) = MarkerIconTarget(id, secondaryMarkerTarget, stationUtilsDelegate)
    override fun createAdMarkerTarget(id: Int) = MarkerIconTarget(id, adMarkerTarget, stationUtilsDelegate)
    override fun createHighlightMarkerTarget(id: Int) = MarkerIconTarget(id, highlightMarkerTarget, stationUtilsDelegate)
    override fun createHighlightAdMarkerTarget(id: Int) = MarkerIconTarget(id, highlightAdMarkerTarget, stationUtilsDelegate)

    /**
     * A brand id of 0, or a brand with no logo entry, loads the bundled default logo. Otherwise
     * the logo URL is built from the brand id, its gasBrandVersion and the marker width. For
     * example, a highlight marker requests highlightMarkerSize pixels and is scaled to a square of
     * that size.
     */
    override fun loadStationMarkerIcon(station: WsStation, markerIconTarget: MarkerIconTarget, isHighlightMarker: Boolean) {
        val size = if (isHighlightMarker) highlightMarkerSize else defaultMarkerSize
        val id = stationUtilsDelegate.getBrandId(station)
        val logo = stationUtilsDelegate.getBrand(id)
        val loader = if (logo == null || id == 0) {
            ImageLoaderFactory.with(application).asBitmap().load(DrawableRes.brand_logo_default)
        } else {
            ImageLoaderFactory.with(application).asBitmap().load(ImageUrlBuilder.buildUrl(
                BrandLogo.Builder()
                    .width(size)
                    .id(id)
                    .version(logo.gasBrandVersion)
                    .build()
            ))
        }

        loader
            .placeholder(stationUIUtils.getDefaultLogo())
            .override(size, size)
            .into(markerIconTarget)
    }

    /**
     * Restaurants whose imageUrl is null or empty get no load at all, so their target is never
     * called and the marker keeps its starting icon.
     */
    override fun loadRestaurantMarkerIcon(
        wsQuickServiceRestaurant: WsQuickServiceRestaurant,
        target: MarkerIconTarget,
        isHighlightMarker: Boolean
    ) {
        val size = if (isHighlightMarker) highlightMarkerSize else quickServiceMarkerSize
        val url = wsQuickServiceRestaurant.imageUrl
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderFactory.with(context.applicationContext)
                .asBitmap()
                .load(wsQuickServiceRestaurant.imageUrl)
                .placeholder(stationUIUtils.getDefaultLogo())
                .override(size, size)
                .dontAnimate()
                .into(target)
        }
    }

    /**
     * A selected station gets the larger bottom padding so the map's focus point sits above
     * whatever covers the lower part of the screen.
     */
    override fun updateBottomPadding() {
        if (presenter.hasSelectedStation()) {
            googleMap?.setPadding(0, 0, 0, highlightBottomPadding)
        } else {
            googleMap?.setPadding(0, 0, 0, defaultBottomPadding)
        }
    }

    // Nothing to do for the map view.
    override fun refreshMap() {}

    override fun clearMapPadding() {
        googleMap?.setPadding(0, 0, 0, 0)
    }

    /**
     * floatingAdHeight is in dp. For example, 50 dp at a density of 2.0 gives 100 px, plus
     * adPaddingOffset, with the sum truncated by toInt.
     */
    override fun setFloatingAdPadding(floatingAdHeight: Int) {
        googleMap?.let {
            val res = resources
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, floatingAdHeight.toFloat(), res.displayMetrics
            )

            it.setPadding(0, 0, 0, (px + adPaddingOffset).toInt())
        }
    }

    /**
     * Uses the measured view size with 125 px of padding. Before layout, measuredWidth and
     * measuredHeight are 0. Any exception from building or starting the animation is logged to the
     * crash reporter, and the camera stays where it is.
     */
    override fun animateToBounds(newLatLngBounds: LatLngBounds) {
        try {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(newLatLngBounds, measuredWidth, measuredHeight, 125)
            googleMap?.animateCamera(cameraUpdate)
        } catch (ex: Exception) {
            crashUtilsDelegate.logException(ex)
        }
    }

    /**
     * Ignored when the map is not ready.
     */
    override fun animateToCameraPosition(cameraPosition: CameraPosition) {
        val update = CameraUpdateFactory.newCameraPosition(cameraPosition)
        googleMap?.animateCamera(update)
    }

    override fun animateToLatLng(cameraUpdate: LatLng) {
        val update = CameraUpdateFactory.newLatLng(cameraUpdate)
        googleMap?.animateCamera(update)
    }

    /**
     * Null until the map is ready.
     */
    override val mapLatLngBounds: LatLngBounds?
        get() = googleMap?.projection?.visibleRegion?.latLngBounds

    override fun isMapReady(): Boolean {
        return googleMap != null
    }

    /**
     * Looked up from the system on every read.
     */
    override val sensorManager: SensorManager
        get() = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * The snippet encodes the marker type and id through SnippetBuilder. The icon is a generic
     * primary or secondary pin until an image load replaces it through a marker target.
     */
    override fun createStationMarkerOptions(latLng: LatLng, id: Int, primary: Boolean): MarkerOptions {
        return MarkerOptions()
            .position(latLng)
            .alpha(alpha)
            .snippet(SnippetBuilder.build(if (primary) SnippetType.PRIMARY else SnippetType.SECONDARY, id))
            .apply {
                if (primary) icon(stationUIUtils.primaryMarkerIcon)
                else icon(stationUIUtils.secondaryMarkerIcon)
            }
    }

    /**
     * Ad markers start with the primary pin icon and differ from station markers only in their AD
     * snippet type.
     */
    override fun createAdMarkerOptions(latLng: LatLng, id: Int): MarkerOptions {
        return MarkerOptions()
            .position(latLng)
            .alpha(alpha)
            .snippet(SnippetBuilder.build(SnippetType.AD, id))
            .apply {
                icon(stationUIUtils.primaryMarkerIcon)
            }
    }

    /**
     * Returns null when the map is not ready, so callers must handle a missing marker.
     */
    override fun addMarker(options: MarkerOptions): Marker? {
        return googleMap?.addMarker(options)
    }

    /**
     * Only removes the line from the map; the field still holds the removed polyline.
     */
    override fun removeRoute() {
        polyline?.remove()
    }

    /**
     * When the map is not ready, addPolyline is skipped and the styler receives null.
     */
    override fun drawRoute(polylineOptions: PolylineOptions) {
        polyline = googleMap?.addPolyline(polylineOptions)
        PolylineStyler.applyRouteStyle(polyline, context, DrawableRes.route_start_cap, DrawableRes.route_end_cap)
    }

    override fun setMapStyle(mapStyle: Int) {
        MapStyleUtils.applyMapStyle(googleMap, context, mapStyle)
    }

    /**
     * The corners mix the two bound points. For example, southwest (10, 20) and northeast (30, 40)
     * give (30, 20) and (10, 40). With no bounds, both corners become (0.0, 0.0).
     */
    private fun updateVisibleRegion() {
        val latLngBounds: LatLngBounds? = googleMap?.projection?.visibleRegion?.latLngBounds
        val cameraPosition = googleMap?.cameraPosition
        // Reports the north-west and south-east corners of the visible region.
        presenter.onVisibleRegionChanged(
            cameraPosition,
            LatLng(latLngBounds?.northeast?.latitude ?: 0.0, latLngBounds?.southwest?.longitude ?: 0.0),
            LatLng(latLngBounds?.southwest?.latitude ?: 0.0, latLngBounds?.northeast?.longitude ?: 0.0),
            measuredWidth,
            measuredHeight,
            DisplayUtils.getDisplayMetrics(context).densityDpi
        )
    }

    /**
     * The station holders come from MarkerProvider, with the boolean false for list markers and
     * true for the highlight. The ad holders come from AdMarkerProvider with the same flag. Each
     * holder resolves its marker by position through the presenter and reports to it once the icon
     * has been applied.
     */
    private fun initMarkerTargets() {
        primaryMarkerTarget = object : MarkerProvider(
            stationListQueryServiceDelegate,
            false,
            presenter.getStationPinConfig(),
            locationManagerDelegate,
            dataManagerDelegate,
            discountUtilsDelegate
        ) {
            // Primary and secondary station markers report to the same presenter callback and
            // differ only in which list the marker is looked up from.
            override fun getMarker(position: Int): Marker? = presenter.getPrimaryMarker(position)
            override fun onMarkerIconSet(position: Int) {
                presenter.onStationMarkerIconSet(position)
            }
        }

        secondaryMarkerTarget = object : MarkerProvider(
            stationListQueryServiceDelegate,
            false,
            presenter.getStationPinConfig(),
            locationManagerDelegate,
            dataManagerDelegate,
            discountUtilsDelegate
        ) {
            override fun getMarker(position: Int): Marker? = presenter.getSecondaryMarker(position)
            override fun onMarkerIconSet(position: Int) {
                presenter.onStationMarkerIconSet(position)
            }
        }

        adMarkerTarget = object : AdMarkerProvider(false, presenter.getAdPinConfig()) {
            override fun getMarker(position: Int): Marker? = presenter.getAdMarker(position)
            override fun onMarkerIconSet(position: Int) {
                presenter.onAdMarkerIconSet(position)
            }
        }

        highlightMarkerTarget = object : MarkerProvider(
            stationListQueryServiceDelegate,
            true,
            presenter.getStationPinConfig(),
            locationManagerDelegate,
            dataManagerDelegate,
            discountUtilsDelegate
        ) {
            // There is only one highlight marker, so the position is ignored for both highlight
            // holders.
            override fun getMarker(position: Int): Marker? = presenter.getHighlightMarker()
            override fun onMarkerIconSet(position: Int) {
                presenter.onHighlightMarkerIconSet()
            }
        }
        highlightAdMarkerTarget = object : AdMarkerProvider(true, presenter.getAdPinConfig()) {
            override fun getMarker(position: Int): Marker? = presenter.getHighlightMarker()
            override fun onMarkerIconSet(position: Int) {
                presenter.onHighlightMarkerIconSet()
            }
        }
    }

    /**
     * Runs on every camera idle, so the presenter gets fresh bounds after each pan or zoom ends.
     */
    private fun forwardCameraIdle() {
        updateVisibleRegion()
    }

    /**
     * Listeners and settings are applied before the map is stored. The map is stored before the
     * presenter is notified, so isMapReady is true and addMarker works while refreshMapData runs.
     * resumeMap is called here when the view is already attached.
     */
    @SuppressLint("MissingPermission")
    private fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnCameraIdleListener(::forwardCameraIdle)
        // The presenter's Boolean is returned to the map. A true value consumes the click and
        // stops the map's default centering and info window.
        googleMap.setOnMarkerClickListener { marker: Marker ->
            presenter.onMarkerClicked(marker, false)
        }

        // reason is the GoogleMap constant for what started the move, such as a user gesture or an
        // animation.
        googleMap.setOnCameraMoveStartedListener { reason -> presenter.onCameraMoveStarted(reason) }

        googleMap.setOnMapClickListener { _ -> presenter.onMapClicked() }

        val uiSettings = googleMap.uiSettings
        // Hides the built-in my-location button while still allowing the location dot below.
        uiSettings.isMyLocationButtonEnabled = false

        // The location layer is turned on only when the permission check passes. Lint cannot see
        // that check, which is why MissingPermission is suppressed.
        if (presenter.getPermissionsDelegate().hasLocationPermission()) {
            googleMap.isMyLocationEnabled = true
        }

        // The style is read from the data manager each time the map becomes ready.
        MapStyleUtils.applyMapStyle(googleMap, application, dataManagerDelegate.getMapStyle())
        this.googleMap = googleMap
        if (isAttachedToWindow) {
            resumeMap()
        }
        presenter.onMapReady()
        presenter.refreshMapData()
    }
}
