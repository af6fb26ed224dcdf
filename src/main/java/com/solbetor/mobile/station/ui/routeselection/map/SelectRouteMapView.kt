/*
 * Shows a primary route and optional alternate routes on a Google map, each drawn as a clickable
 * polyline labelled with its total distance, and lets the user switch the highlighted route by
 * tapping a line or its label. Callers set the listener and the two collaborators, then pass
 * coordinates through setRoutes. Once the map has arrived through getMapAsync, each setRoutes call
 * clears and redraws everything. The primary label is placed at once on the middle point, while
 * alternate labels are placed by background coroutines that look for points not common to every
 * route. polylineMidpoints, markersByPosition and labelJobs are shared by drawing and tap
 * handling, and tie each polyline to its label position, its label marker and its pending label
 * job.
 */
package com.solbetor.mobile.station.ui.routeselection.map

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.utils.applyStyle
import com.solbetor.mobile.common.utils.styleSelected
import com.solbetor.mobile.common.utils.styleUnselected
import com.solbetor.mobile.common.utils.CountryManager
import com.solbetor.mobile.common.utils.NumberFormatter
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.TextAppearances
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ViewBinder

/**
 * The label coroutines switch to Dispatchers.Main before reading a polyline or adding a marker,
 * and do their set work on Dispatchers.Default.
 */
class SelectRouteMapView : MapView {

    /**
     * Supplies segment distances and mile rounding for the labels, so it must be assigned before
     * any route is drawn.
     */
    lateinit var distanceUtilsDelegate: DistanceUtils

    /**
     * Read each time the map is delivered, to decide whether the my-location layer is switched on;
     * it must be assigned before the view is attached.
     */
    lateinit var permissionManager: PermissionManager

    /**
     * Set in the getMapAsync callback; setRoutes checks isInitialized, so routes given earlier are
     * stored but not drawn.
     */
    private lateinit var map: GoogleMap
    /**
     * Must be set through setSelectRouteListener before the map is delivered, because initMap
     * calls onRoutesCleared right away.
     */
    private lateinit var listener: SelectRouteListener
    /**
     * Needs at least two points once drawing starts: drawRoutes takes last(), and the distance
     * label reduces the list of segment lengths, which fails when that list is empty.
     */
    private lateinit var primaryLatLngList: List<LatLng>
    /**
     * Null means no alternate routes. setRoutes replaces it only with a non-null list, so passing
     * null later keeps the earlier alternates.
     */
    private var alternateLatLngList: List<List<LatLng>>? = null
    /**
     * Holds the primary route's polyline. A tap restyles routes but never reassigns this field, so
     * it stays the primary line until the next redraw.
     */
    private var selectedPolyline: Polyline? = null
    /**
     * The last label job launched for any route; labelJobs keeps the per-route record used for
     * cancelling.
     */
    private var routeJob: Job? = null
    private val labelJobs: MutableMap<Polyline, Job> = mutableMapOf()
    private var destinationMarker: Marker? = null
    /**
     * Alternate polylines in the order of alternateLatLngList, or null when no alternates were
     * given.
     */
    private var alternatePolylines: List<Polyline>? = emptyList()
    /**
     * Label position per polyline. Once filled, later label requests for that route reuse it
     * instead of searching again, and marker taps use it to find the route that a label belongs
     * to.
     */
    private val polylineMidpoints: MutableMap<Polyline, LatLng> = mutableMapOf()
    /**
     * At most one label marker per position: a new label where one exists removes the old marker
     * first, so relabelling on each tap replaces markers instead of stacking them.
     */
    private val markersByPosition: HashMap<LatLng, Marker> = HashMap()

    /**
     * Every constructor inflates the same layout into this view and binds it, so a new constructor
     * has to do both.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(StationLayouts.SELECT_ROUTE_MAP, this, true)
        ViewBinder.bind(this)
    }

    constructor(context: Context, googleMapOptions: GoogleMapOptions) : super(context, googleMapOptions) {
        LayoutInflater.from(context).inflate(StationLayouts.SELECT_ROUTE_MAP, this, true)
        ViewBinder.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(StationLayouts.SELECT_ROUTE_MAP, this, true)
        ViewBinder.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(StationLayouts.SELECT_ROUTE_MAP, this, true)
        ViewBinder.bind(this)
    }

    private fun addAlternateMarker(polyline: Polyline, isSelected: Boolean) {
        val altIconGenerator = IconGenerator(context)
        applyIconStyle(altIconGenerator, isSelected)
        addMarkerOnDistinctLatLng(altIconGenerator, polyline, isSelected)
    }

    private fun addMarkerOnDistinctLatLng(
        altIconGenerator: IconGenerator,
        polyline: Polyline,
        isSelected: Boolean
    ) {
        // Only one label job per route runs at a time. Each call cancels whatever job an earlier
        // call for the same route left pending, so only the last of several quick calls for a
        // route is sure to finish.
        labelJobs[polyline]?.cancel()

        routeJob = CoroutineScope(Dispatchers.Default).launch {
            // With a cached position the label is redrawn there without waiting, using text from
            // the polyline's current points.
            if (polylineMidpoints[polyline] != null) {
                withContext(Dispatchers.Main) {
                    addMarkerForLatLng(altIconGenerator, polylineMidpoints[polyline]!!, polyline.points, isSelected)
                }

                return@launch
            }

            // If a newer call for the same route comes in during this pause, it cancels this job
            // at the delay.
            delay(100)
            // The polyline is read on the main thread, and the set work below goes back to
            // Default.
            val points = withContext(Dispatchers.Main) {
                polyline.points
            }

            // The label goes on a point this route does not share with the other routes
            var intersect: Set<LatLng> = primaryLatLngList.toMutableSet()

            // intersect ends up as the points shared by the primary and every alternate, so a
            // point shared with only some routes still counts. With primary {A,B,C} and alternates
            // [A,B,D] and [A,E], intersect is {A}, and this route [A,B,D] leaves [B,D] in order.
            val results = withContext(Dispatchers.Default) {
                alternateLatLngList.orEmpty().forEach {
                    intersect = intersect intersect it
                }

                points - intersect
            }

            withContext(Dispatchers.Main) {
                // If every point of the route is common to all routes, no label is added and
                // nothing is cached.
                if (results.isNotEmpty()) {
                    // Middle of the remaining points: [B,D] has size 2, giving index 1, so the
                    // label sits on D.
                    val position = results[results.size / 2]
                    polylineMidpoints[polyline] = position

                    addMarkerForLatLng(
                        altIconGenerator,
                        position,
                        points,
                        isSelected
                    )
                }
            }
        }
        // The job is recorded after launch, so the next call for this route, a redraw or a detach
        // can cancel it.
        routeJob?.let { labelJobs[polyline] = it }
    }

    /**
     * zIndex 0 keeps the destination pin below a selected route label, which uses 10.
     */
    private fun addDestinationMarker(destination: LatLng) {
        destinationMarker = map.addMarker(
            MarkerOptions()
                .position(destination)
                .zIndex(0f)
        )
    }

    /**
     * The label goes straight onto the plain middle point, index size / 2, so five points give
     * index 2. The polyline must have at least one point.
     */
    private fun addMidpointMarker(polyline: Polyline, isSelected: Boolean) {
        val iconGenerator = IconGenerator(context)
        applyIconStyle(iconGenerator, isSelected)
        val points = polyline.points
        val position = points[points.size / 2]
        polylineMidpoints[polyline] = position
        addMarkerForLatLng(iconGenerator, position, points, isSelected)
    }

    /**
     * The label text is the total length of polyLine. Selected labels get zIndex 10, so they draw
     * above the destination marker and above unselected labels, which keep the default.
     */
    private fun addMarkerForLatLng(
        iconGenerator: IconGenerator,
        position: LatLng,
        polyLine: List<LatLng>,
        isSelected: Boolean
    ) {
        markersByPosition[position]?.remove()

        if (isSelected) {
            markersByPosition[position] = map.addMarker(
                MarkerOptions()
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            iconGenerator.makeIcon(
                                getTotalDistanceText(polyLine)
                            )
                        )
                    )
                    .position(position)
                    .anchor(
                        iconGenerator.anchorU,
                        iconGenerator.anchorV
                    )
                    .zIndex(10f)
            )
        } else {
            markersByPosition[position] = map.addMarker(
                MarkerOptions()
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            iconGenerator.makeIcon(
                                getTotalDistanceText(polyLine)
                            )
                        )
                    )
                    .position(position)
                    .anchor(
                        iconGenerator.anchorU,
                        iconGenerator.anchorV
                    )
            )
        }
    }

    /**
     * Sums the distances between consecutive points. For segments of 1200 and 800, the sum 2000
     * goes to formatDistance.
     */
    private fun getTotalDistanceText(polyline: List<LatLng>): String? {
        val totalDistances: MutableList<Double> = ArrayList()

        for (i in 0 until polyline.size - 1) {
            totalDistances.add(
                distanceUtilsDelegate.distanceBetween(
                    polyline[i],
                    polyline[i + 1]
                )
            )
        }

        val totalDistance = totalDistances.reduce { acc, d -> acc + d }

        return formatDistance(totalDistance)
    }

    /**
     * Divides by 1000 and picks the branch by country: either roundedMiles or
     * NumberFormatter.roundTo, both with one decimal, then the mi or km suffix. So 2000 becomes
     * 2.0 before rounding, and a null distance gives a null label.
     */
    private fun formatDistance(distance: Double?): String? {
        val distanceConvers = (distance?.div(1000))

        return if (CountryManager.usesMiles()) {
            distanceConvers?.let {
                distanceUtilsDelegate.roundedMiles(
                    it,
                    1
                ).toString() + STRING_MILES
            }
        } else {
            distanceConvers?.let {
                NumberFormatter.roundTo(
                    it,
                    1
                ).toString() + STRING_KM
            }
        }
    }

    private fun drawRoutes() {
        selectedPolyline?.remove()
        alternatePolylines?.forEach { it.remove() }
        // Jobs are cancelled before the polylines they label are forgotten, so none adds a label
        // for a removed route.
        labelJobs.values.forEach { it.cancel() }
        labelJobs.clear()
        markersByPosition.values.forEach { it.remove() }
        markersByPosition.clear()
        // Cached positions are keyed by the old polyline objects, which the new polylines never
        // match.
        polylineMidpoints.clear()
        destinationMarker?.remove()

        // The primary route is drawn selected and labelled right away.
        selectedPolyline = map.addPolyline(
            PolylineOptions()
                .addAll(primaryLatLngList)
                .clickable(true)
        ).apply {
            styleSelected(
                context,
                DrawableRes.ROUTE_PATTERN_SELECTED,
                DrawableRes.ROUTE_PATTERN
            )

            addMidpointMarker(
                this,
                true
            )
        }

        // The destination pin goes on the primary route's last point.
        addDestinationMarker(primaryLatLngList.last())

        // Bounds come from the coordinate lists, not from the polylines, so this already covers
        // alternates that are not drawn yet.
        zoomToRouteBounds()

        // Alternates start unselected, and their labels appear later from background jobs.
        alternatePolylines = alternateLatLngList?.map { latLngList ->
            map.addPolyline(
                PolylineOptions()
                    .addAll(latLngList)
                    .clickable(true)
            ).apply {
                styleUnselected(context = context)
                addAlternateMarker(
                    polyline = this,
                    isSelected = false
                )
            }
        }

        if (primaryLatLngList.isNotEmpty()) {
            zoomToRouteBounds()
        }
    }

    /**
     * Fits the camera to the box around every primary and alternate point. Primary latitudes
     * 10..12 and alternate latitudes 9..11 give a box from 9 to 12.
     */
    private fun zoomToRouteBounds() {
        val primaryLatitudes = primaryLatLngList.map { it.latitude }
        val primaryLongitudes = primaryLatLngList.map { it.longitude }
        val maxPrimaryLat = primaryLatitudes.maxOrNull() ?: primaryLatLngList.first().latitude
        val minPrimaryLat = primaryLatitudes.minOrNull() ?: primaryLatLngList.first().latitude
        val maxPrimaryLng = primaryLongitudes.maxOrNull() ?: primaryLatLngList.first().longitude
        val minPrimaryLng = primaryLongitudes.minOrNull() ?: primaryLatLngList.first().longitude

        val alternateLatLngList = alternateLatLngList?.flatten()
        val alternateLatitudes = alternateLatLngList?.map { it.latitude }
        val alternateLongitudes = alternateLatLngList?.map { it.longitude }
        // With no alternate points, each fallback is a primary extreme, so the max and min below
        // leave the primary box as it is. The longitude minimum falls back to the primary maximum,
        // which min() against the primary minimum still discards.
        val maxAlternateLat = alternateLatitudes?.maxOrNull() ?: maxPrimaryLat
        val minAlternateLat = alternateLatitudes?.minOrNull() ?: minPrimaryLat
        val maxAlternateLng = alternateLongitudes?.maxOrNull() ?: maxPrimaryLng
        val minAlternateLng = alternateLongitudes?.minOrNull() ?: maxPrimaryLng

        val maxLat = max(maxPrimaryLat, maxAlternateLat)
        val minLat = min(minPrimaryLat, minAlternateLat)
        val maxLng = max(maxPrimaryLng, maxAlternateLng)
        val minLng = min(minPrimaryLng, minAlternateLng)

        val northeastBounds = LatLng(maxLat, maxLng)
        val southwestBounds = LatLng(minLat, minLng)

        val newLatLngBounds = LatLngBounds.builder()
            .include(northeastBounds)
            .include(southwestBounds)
            .build()

        // The padding is LO_BOUNDS_PADDING dp converted to pixels by screen density, so 24 dp
        // becomes 48 px at density 2.
        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                newLatLngBounds, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    LO_BOUNDS_PADDING,
                    resources.displayMetrics
                ).toInt()
            )
        )
    }

    /**
     * Runs on every map delivery: it tells the listener the routes are cleared and wires up taps,
     * but draws nothing. Drawing waits for the next setRoutes.
     */
    private fun initMap() {
        listener.onRoutesCleared()

        map.applyStyle(context, 0)
        map.setOnPolylineClickListener {
            handlePolylineClick(it)
        }
        map.setOnMarkerClickListener {
            handleMarkerClick(it)
        }

        // The my-location layer is enabled only with location permission, since the map throws a
        // SecurityException without it; the built-in button stays hidden.
        if (permissionManager.hasLocationPermission()) {
            map.isMyLocationEnabled = true
            map.uiSettings.isMyLocationButtonEnabled = false
        }
    }

    /**
     * Maps a tapped label back to its routes by matching the marker position against the cached
     * label positions. Returning true consumes the tap, so the map's default marker handling does
     * not run. A tap on the destination pin matches no route unless it shares a label position.
     */
    private fun handleMarkerClick(marker: Marker): Boolean {
        val filteredPaths: MutableMap<Polyline, LatLng> = mutableMapOf()

        polylineMidpoints.forEach { entry ->
            if (entry.value == marker.position) {
                filteredPaths[entry.key] = entry.value
            }
        }

        filteredPaths.forEach {
            if (polylineMidpoints[it.key] == marker.position) {
                handlePolylineClick(it.key)
            }
        }

        return true
    }

    private fun handlePolylineClick(polyline: Polyline) {
        // The primary route is recognised by identity with selectedPolyline, and the listener is
        // told whether the chosen route is the primary.
        if (polyline == selectedPolyline) {
            listener.onRouteSelected(
                polyline,
                true
            )

            addMidpointMarker(
                polyline,
                true
            )

            selectedPolyline.styleSelected(
                context,
                DrawableRes.ROUTE_PATTERN_SELECTED,
                DrawableRes.ROUTE_PATTERN
            )

            alternatePolylines?.forEach {
                it.styleUnselected(context)

                addAlternateMarker(
                    it,
                    false
                )
            }
        } else {
            // An alternate was tapped: the primary and all alternates are first drawn unselected,
            // then the tapped one is restyled and labelled as selected.
            selectedPolyline.styleUnselected(context)
            selectedPolyline?.let {
                addMidpointMarker(
                    it,
                    false
                )
            }

            alternatePolylines?.forEach {
                it.styleUnselected(context)
                addAlternateMarker(
                    it,
                    isSelected = false
                )

                if (it == polyline) {
                    listener.onRouteSelected(
                        polyline,
                        false
                    )

                    it.styleSelected(
                        context,
                        DrawableRes.ROUTE_PATTERN_SELECTED,
                        DrawableRes.ROUTE_PATTERN
                    )

                    // This second label request for the same route cancels the pending unselected
                    // one through labelJobs. Both use the same cached position, so the selected
                    // marker replaces the other.
                    addAlternateMarker(
                        it,
                        true
                    )
                }
            }
        }
    }

    /**
     * Selected labels get the route colour as background plus their own text appearance.
     * Unselected ones change only the text appearance and keep the generator's default background.
     */
    private fun applyIconStyle(iconGenerator: IconGenerator, isSelected: Boolean) {
        if (isSelected) {
            iconGenerator.setColor(ContextCompat.getColor(context, StationColors.SELECTED_ROUTE))
            iconGenerator.setTextAppearance(TextAppearances.SELECTED_ROUTE)
        } else {
            iconGenerator.setTextAppearance(TextAppearances.ROUTE)
        }
    }

    /**
     * Stores the routes and redraws at once if the map is ready. Otherwise nothing is drawn until
     * a later call after the map arrives.
     */
    fun setRoutes(
        primaryLatLng: List<LatLng>,
        alternateLatLng: List<List<LatLng>>?
    ) {
        primaryLatLngList = primaryLatLng

        if (alternateLatLng != null) {
            alternateLatLngList = alternateLatLng
        }

        if (::map.isInitialized) {
            drawRoutes()
        }
    }

    /**
     * The map is requested on every attach, and each delivery replaces map and runs initMap again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        getMapAsync {
            map = it
            initMap()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops pending label jobs from touching the map after the view leaves the window.
        labelJobs.values.forEach { it.cancel() }
    }

    /**
     * Must be called before the map is delivered.
     */
    fun setSelectRouteListener(listener: SelectRouteListener) {
        this.listener = listener
    }

    interface SelectRouteListener {
        /**
         * isPrimaryRoute is true when the tapped route is the primary one.
         */
        fun onRouteSelected(selectedPolyline: Polyline, isPrimaryRoute: Boolean)
        /**
         * Called each time the map is delivered and set up.
         */
        fun onRoutesCleared()
    }

    companion object {
        private const val STRING_MILES = " mi"
        private const val STRING_KM = " km"
        /**
         * In dp; zoomToRouteBounds converts it to pixels.
         */
        private const val LO_BOUNDS_PADDING = 24f
    }
}
