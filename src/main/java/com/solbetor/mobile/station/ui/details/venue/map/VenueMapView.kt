/*
 * Shows one venue on a Google map for a details screen and carries out the map commands a
 * presenter issues through VenueMapView2. The constructor inflates the layout and asks for the map
 * asynchronously. When the map arrives, setupMap styles it, asks the presenter for a marker and
 * then sets mapReady. Each show*Marker call clears the map and adds a placeholder marker, which it
 * stores in mapMarker. It then loads brand bitmaps into a BrandIconProvider or BrandMarkerFactory,
 * whose callbacks return mapMarker so the loaded icon lands on the current marker. The create,
 * resume, pause and destroy calls forward lifecycle events to the MapView found by
 * StationIds.mapView.
 */
package com.solbetor.mobile.station.ui.details.venue.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.BitmapUtils
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.MapStyleUtils
import com.solbetor.mobile.common.utils.PolylineStyler
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.ui.BrandIconProvider
import com.solbetor.ui.BrandMarkerBuilder
import com.solbetor.ui.StationUiUtils
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import java.util.concurrent.TimeUnit
import unnamed.BrandMarkerFactory
import unnamed.ViewBinder

class VenueMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0,
) : MapView(
    context,
    attrs,
    defStyle
), VenueMapView2 {
    /**
     * This must be assigned before the map becomes ready or refreshRunnable runs, since both call
     * into it; otherwise the lateinit access throws.
     */
    internal lateinit var presenter: VenueMapPresenter

    internal lateinit var locationManagerDelegate: LocationManager2

    /**
     * This is passed to BrandIconProvider and to every BrandMarkerBuilder.build call that makes
     * the loaded icons.
     */
    lateinit var stationUtilsDelegate: StationUtilsDelegate

    lateinit var stationUIUtils: StationUiUtils
    /**
     * The map stays null until an onMapReady callback fires; most map operations below return
     * early while it is null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * This holds the most recently added marker; every show*Marker call replaces it, and the icon
     * callbacks always target whatever it holds at load time.
     */
    private var mapMarker: Marker? = null

    /**
     * The value is lazy so that resources are read only on first use, after the view has its
     * context.
     */
    private val brandSizeLazy: Lazy<Int> = lazy {
        resources.getDimensionPixelSize(StationDimens.mapBrandSize)
    }
    private val mapBrandSize: Int
        get() = brandSizeLazy.value

    /**
     * The same instance is both posted and removed, so removeCallbacks in pauseMap can match it; a
     * fresh lambda on each post could not be cancelled.
     */
    private val refreshRunnable = Runnable { presenter.refreshMap() }
    /**
     * This becomes true only at the end of setupMap's posted runnable, and it gates applyMapState.
     */
    private var mapReady = false

    init {
        LayoutInflater.from(context).inflate(StationLayouts.venueMapView, this, true)
        ViewBinder.bind(this)

        // onMapReady runs on the main thread, so setupMap can touch the map directly; setupMap
        // still posts its work.
        findViewById<MapView>(StationIds.mapView).getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                this@VenueMapView.googleMap = googleMap
                setupMap()
            }
        })
    }

    /**
     * This captures the map and the update so the same camera move can be re-applied later from
     * the view's message queue.
     */
    private class CameraMoveRunnable(
        private val map: GoogleMap,
        private val update: CameraUpdate,
    ) : Runnable {
        override fun run() {
            map.moveCamera(update)
        }
    }

    /**
     * Index 0 matches the single marker this view shows; createIcon builds a dual-brand icon from
     * the brand and cstore bitmaps, or returns null when venue is null.
     */
    private fun createBrandMarkerFactory(venue: WsVenue?): BrandMarkerFactory {
        return BrandMarkerFactory(0, object : BrandMarkerFactory.Listener {
            override fun getMarker(index: Int): Marker? {
                return mapMarker
            }

            override fun createIcon(
                index: Int,
                brandBitmap: Bitmap,
                cstoreBitmap: Bitmap,
            ): BitmapDescriptor? {
                val venue = venue ?: return null

                val builder = BrandMarkerBuilder(venue)
                builder.setDualBrand(true)
                builder.setBrandBitmap(brandBitmap)
                builder.setCstoreBitmap(cstoreBitmap)
                return builder.build(stationUtilsDelegate)
            }
        })
    }

    /**
     * The icon is built in brand-only details mode with the price hidden; clearing an icon needs
     * no cleanup here.
     */
    private fun createBrandIconProvider(venue: WsVenue?): BrandIconProvider {
        val callbacks = object : BrandIconProvider.Callbacks {
            override fun getMarker(index: Int): Marker? {
                return mapMarker
            }

            override fun createIcon(
                index: Int,
                bitmap: Bitmap,
                stationUtilsDelegate: StationUtilsDelegate,
            ): BitmapDescriptor? {
                val venue = venue ?: return null

                val builder = BrandMarkerBuilder(venue)
                builder.setBrandOnly(true)
                builder.setDetailsMode(true)
                builder.setBrandBitmap(bitmap)
                builder.setPriceVisible(false)
                return builder.build(stationUtilsDelegate)
            }

            override fun onIconCleared(index: Int) {}
        }
        return BrandIconProvider(0, callbacks, stationUtilsDelegate)
    }

    override fun createMap() {
        // An empty Bundle means no saved map state is restored.
        findViewById<MapView>(StationIds.mapView).onCreate(Bundle())
    }

    @SuppressLint("MissingPermission")
    override fun setupMap() {
        // The guard makes repeated calls no-ops once setup has finished, and skips the work if no
        // map has arrived yet.
        post(object : Runnable {
            override fun run() {
                if (googleMap == null || mapReady) {
                    return
                }
                val map = googleMap ?: return

                MapStyleUtils.applyMapStyle(googleMap, context, 1)
                val settings = map.uiSettings
                settings.isZoomControlsEnabled = false
                map.uiSettings.isScrollGesturesEnabled = false
                // Clearing first removes any earlier markers or polylines before
                // presenter.showMarker adds the venue marker.
                map.clear()
                // The my-location layer is shown only when location is enabled and its state is
                // known; no permission check happens here, hence the lint suppression.
                map.isMyLocationEnabled =
                    locationManagerDelegate.isLocationEnabled() && locationManagerDelegate.getLocationState() != LocationManager2.STATE_UNKNOWN
                map.uiSettings.isMyLocationButtonEnabled = false

                // showMarker runs before mapReady is set, so any applyMapState call made during it
                // returns early.
                presenter.showMarker()
                mapReady = true
            }
        })
    }

    /**
     * This replaces googleMap and runs the callback, but it neither calls setupMap nor changes
     * mapReady.
     */
    override fun whenMapReady(callback: Function0<Unit>) {
        findViewById<MapView>(StationIds.mapView).getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {
                googleMap = map
                callback()
            }
        })
    }

    /**
     * Any exception from decoding or adding the route, such as a malformed encoded string, is
     * logged together with that string, and nothing is drawn.
     */
    override fun drawStationRoute(stationPolyline: String) {
        post(object : Runnable {
            override fun run() {
                if (googleMap == null) {
                    return
                }
                try {
                    val polylineList = PolyUtil.decode(stationPolyline)
                    val polyline = googleMap?.addPolyline(PolylineOptions().addAll(polylineList))
                    PolylineStyler.styleRoute(polyline, context)
                } catch (e: Exception) {
                    ErrorReporter.logException(Exception("crash while drawing route to station with encode polyline $stationPolyline"))
                }
            }
        })
    }

    /**
     * If the image fails to load, the defaultBrand drawable is used instead; the bitmap is
     * circle-cropped to mapBrandSize by mapBrandSize before the provider turns it into the marker
     * icon.
     */
    override fun showBrandMarker(latLng: LatLng, imagePath: String, venue: WsVenue?) {
        val map = googleMap ?: return
        map.clear()
        mapMarker = map.addMarker(MarkerOptions().position(latLng).icon(stationUIUtils.getDetailsMarkerIcon(venue)))
        ImageLoaderFactory.with(ServiceLocator.getInstance().getAppContext()).asBitmap()
            .load(imagePath)
            .error(DrawableRes.defaultBrand)
            .circleCrop()
            .override(mapBrandSize, mapBrandSize)
            .into(createBrandIconProvider(venue))
    }

    /**
     * The zoom is applied first so that the projection used below reflects zoom 14 when it
     * converts between screen and map coordinates.
     */
    override fun moveCameraToLocation(latLng: LatLng) {
        googleMap?.let { map ->
            map.moveCamera(CameraUpdateFactory.zoomTo(14f))

            // Center the camera 37.5dp above the marker
            val projection = map.projection
            val startPoint = projection.toScreenLocation(latLng)
            // For example, at density 2 the shift is 75px, so a marker at screen y=500 gives a
            // target point at y=425; the conversion truncates toward zero.
            startPoint.y -= BitmapUtils.dpToPx(context, 37.5f).toInt()
            val endPoint = projection.fromScreenLocation(startPoint)

            // The same LatLng update is applied now and again after 1000 ms, without re-applying
            // the zoom.
            CameraUpdateFactory.newLatLng(endPoint).also {
                map.moveCamera(it)
                // Apply the same update again one second later
                postDelayed(CameraMoveRunnable(map, it), TimeUnit.SECONDS.toMillis(1))
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun updateMyLocation() {
        // Unlike setupMap, this enables the my-location button and scroll gestures;
        // disableMapGestures turns both off again.
        googleMap?.let { map ->
            map.isMyLocationEnabled =
                (locationManagerDelegate.isLocationEnabled()
                        && locationManagerDelegate.getLocationState() != LocationManager2.STATE_UNKNOWN)
            map.uiSettings.isMyLocationButtonEnabled = true
            map.uiSettings.isZoomControlsEnabled = false
            map.uiSettings.isScrollGesturesEnabled = true
            map.uiSettings.isMapToolbarEnabled = false
        }
    }

    override fun clearMap() {
        googleMap?.clear()
    }

    override fun destroyMap() {
        findViewById<MapView>(StationIds.mapView).onDestroy()
    }

    /**
     * Both images load into targets of one factory, so a single listener receives the primary and
     * secondary bitmaps for mapMarker; unlike the single-brand path, no circle crop is applied.
     */
    override fun showDualBrandMarker(
        latLng: LatLng,
        primaryImagePath: String,
        secondaryImagePath: String,
        venue: WsVenue?,
    ) {
        val map = googleMap ?: return

        map.clear()
        mapMarker = map.addMarker(
            MarkerOptions().position(latLng).icon(
                stationUIUtils.getDetailsDualMarkerIcon()
            )
        )

        val factory = createBrandMarkerFactory(venue)
        ImageLoaderFactory.with(ServiceLocator.getInstance().getAppContext())
            .asBitmap().load(primaryImagePath)
            .error(DrawableRes.defaultBrand)
            .override(mapBrandSize, mapBrandSize)
            .into(factory.getPrimaryTarget())

        ImageLoaderFactory.with(ServiceLocator.getInstance().getAppContext())
            .asBitmap().load(secondaryImagePath)
            .error(DrawableRes.defaultBrand)
            .override(mapBrandSize, mapBrandSize)
            .into(factory.getSecondaryTarget())
    }

    /**
     * Removing refreshRunnable drops a pending refresh so the presenter is not called while the
     * map is paused.
     */
    override fun pauseMap() {
        findViewById<MapView>(StationIds.mapView).onPause()
        removeCallbacks(refreshRunnable)
    }

    override fun getMapIconSize() = mapBrandSize

    override fun resumeMap() {
        findViewById<MapView>(StationIds.mapView).onResume()
    }

    override fun disableMapGestures() {
        googleMap?.let {
            it.uiSettings.isMyLocationButtonEnabled = false
            it.uiSettings.isScrollGesturesEnabled = false
        }
    }

    /**
     * Each call queues one more run; two calls made before the first run will refresh twice.
     */
    override fun refreshMap() {
        post(refreshRunnable)
    }

    /**
     * The icon is built from the bundled defaultBrand drawable rather than from a remote image.
     */
    override fun showSingleBrandMarker(latLng: LatLng, venue: WsVenue?) {
        val map = googleMap ?: return

        map.clear()
        mapMarker = map.addMarker(
            MarkerOptions().position(latLng).icon(
                stationUIUtils.getDetailsMarkerIcon(venue)
            )
        )
        ImageLoaderFactory.with(ServiceLocator.getInstance().getAppContext())
            .asBitmap()
            .load(DrawableRes.defaultBrand)
            .circleCrop()
            .override(mapBrandSize, mapBrandSize)
            .into(createBrandIconProvider(venue))
    }

    /**
     * The decoded path is drawn with the primary and secondary polyline colours; like
     * drawStationRoute, it runs on the view's queue.
     */
    override fun drawPolyline(polyline: String) {
        post(object : Runnable {
            override fun run() {
                if (googleMap == null) {
                    return
                }
                val decodedPolyline = PolyUtil.decode(polyline)
                val polyline = googleMap?.addPolyline(PolylineOptions().addAll(decodedPolyline))
                PolylineStyler.styleWithColors(
                    polyline,
                    context,
                    DrawableRes.polylinePrimary,
                    DrawableRes.polylineSecondary,
                )
            }
        })
    }

    /**
     * Bottom padding shifts the map's centre and controls upward. When collapsed, the padding is
     * the view height minus the collapsed height, e.g. 1200 − 400 = 800, so only the top 400px
     * count as the map area.
     */
    override fun applyMapState(mapState: MapState) {
        if (!mapReady) {
            return
        }

        val map = googleMap ?: return
        if (mapState == MapState.EXPANDED) {
            val height = resources.getDimensionPixelSize(StationDimens.mapExpandedPadding)
            map.setPadding(0, 0, 0, height)
        } else {
            val mapHeight =
                resources.getDimension(StationDimens.mapCollapsedHeight).toInt()
            val mapView = findViewById<MapView>(StationIds.mapView)
            map.setPadding(0, 0, 0, mapView.height - mapHeight)
        }
    }
}
