package com.solbetor.mobile.station.ui.map.mapview

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.SearchQueryResultStatus
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.station.map.mapmarker.SnippetBuilder
import com.solbetor.mobile.common.ui.station.map.mapmarker.SnippetType
import com.solbetor.mobile.station.ui.map.StationMapViewModel
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.station.StationsMapQuery
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Drives the stations map: the stations of the list's search when the map opens (and of each later search), the
 * stations of the area the user moves the map to (StationsMapQuery), one marker per station (the primary stations
 * first, then the secondary ones; sponsored stations as ad markers) and the station picked on the map (a highlight
 * marker in place of its own, the map's bottom padding). The stations stay in the screen's view model.
 */
class StationMapPresenter(
    private val view: FilterSectionView,
    private val viewModel: StationMapViewModel,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val locationManager: LocationManager2
) {
    /**
     * The stations the map shows: sponsored ones as ads, the others primary or secondary as the service ranked them
     * (an answer that ranks none, the list's search, has all primary).
     */
    class PayloadHolder(collection: WsStationCollection) {
        val adStations: List<WsStation>
        val stations: List<WsStation>
        val primaryCount: Int

        init {
            val all = collection.stations.orEmpty()
            adStations = all.filter { it.ad != null }
            val plain = all.filter { it.ad == null }
            val (primary, secondary) = if (plain.none { it.isPrimary }) plain to emptyList() else plain.partition { it.isPrimary }
            stations = primary + secondary
            primaryCount = primary.size
        }
    }

    private val markers = mutableMapOf<Int, Marker>()
    private val adMarkers = mutableMapOf<Int, Marker>()
    private var highlightMarker: Marker? = null
    private var selected: Pair<SnippetType, Int>? = null
    private var movedByUser = false
    private var requestId: String? = null
    private var searches: Disposable? = null

    val payload: PayloadHolder? get() = viewModel.payload

    /** Who shows the station picked on the map (the map's station card); null when the pick goes. */
    var onStationPicked: ((Station?) -> Unit)? = null

    /** Follows the list's searches: the last one's stations show at once, later ones as they load. */
    fun start() {
        searches = stationListQueryServiceDelegate.getSearchResults()
            .filter { it.resultStatus == SearchQueryResultStatus.SUCCESS && it.wsStationCollection != null }
            .subscribe { show(it.wsStationCollection!!, true) }
    }

    fun stop() {
        searches?.dispose()
        requestId?.let { SimpleWebServices.cancel(it) }
        requestId = null
    }

    fun getPermissionsDelegate() = locationManager

    fun getStationPinConfig() = MarkerProvider.PinConfig(stationListQueryServiceDelegate.getFilterGroup().getSelectedFuelType(), true)

    fun getAdPinConfig() = MarkerProvider.PinConfig(stationListQueryServiceDelegate.getFilterGroup().getSelectedFuelType(), false)

    fun getPrimaryMarker(position: Int) = markers[position]

    fun getSecondaryMarker(position: Int) = markers[position]

    fun getAdMarker(position: Int) = adMarkers[position]

    fun getHighlightMarker() = highlightMarker

    fun hasSelectedStation() = selected != null

    /** A station's own marker shows once its logo is in, unless the highlight stands in its place. */
    fun onStationMarkerIconSet(position: Int) {
        markers[position]?.isVisible = selected != SnippetType.PRIMARY to position
    }

    fun onAdMarkerIconSet(position: Int) {
        adMarkers[position]?.isVisible = selected != SnippetType.AD to position
    }

    fun onHighlightMarkerIconSet() {
        selectedMarker()?.isVisible = false
    }

    /** The map opens on the stations it holds, else where the user is. */
    fun onMapReady() {
        val bounds = boundsOf(payload)
        when {
            bounds != null -> view.animateToBounds(bounds)
            locationManager.isLocationAvailable -> locationManager.lastLocation.let { view.animateToLatLng(LatLng(it.latitude, it.longitude)) }
        }
        viewModel.isFirstCreated = false
    }

    /** Draws a marker for each station held (none until the map is ready) and the picked one's highlight. */
    fun refreshMapData() {
        if (!view.isMapReady()) return
        (markers.values + adMarkers.values + listOfNotNull(highlightMarker)).forEach { it.remove() }
        markers.clear()
        adMarkers.clear()
        highlightMarker = null
        val payload = payload ?: return
        payload.stations.forEachIndexed { position, station ->
            val primary = position < payload.primaryCount
            view.addMarker(view.createStationMarkerOptions(latLng(station), position, primary).visible(false))?.let {
                it.tag = station
                markers[position] = it
                view.loadStationMarkerIcon(station,
                    if (primary) view.createPrimaryMarkerTarget(position) else view.createSecondaryMarkerTarget(position), false)
            }
        }
        payload.adStations.forEachIndexed { position, station ->
            view.addMarker(view.createAdMarkerOptions(latLng(station), position).visible(false))?.let {
                it.tag = station
                adMarkers[position] = it
                view.loadStationMarkerIcon(station, view.createAdMarkerTarget(position), false)
            }
        }
        selected?.let { highlight(it.first, it.second) }
    }

    /** Told when the user moves the map by hand (the follow-me button stops following). */
    var onMovedByUser: (() -> Unit)? = null

    fun onCameraMoveStarted(reason: Int) {
        movedByUser = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        if (movedByUser) onMovedByUser?.invoke()
    }

    /** The stations of the area shown, asked for when the user moved the map or when the map holds none yet. */
    fun onVisibleRegionChanged(cameraPosition: CameraPosition?, northWest: LatLng, southEast: LatLng, width: Int, height: Int, dpi: Int) {
        if (!movedByUser && payload != null) return
        movedByUser = false
        requestId?.let { SimpleWebServices.cancel(it) }
        val query = StationsMapQuery(locationManager.lastLocation, northWest.latitude.toFloat(), northWest.longitude.toFloat(),
            southEast.latitude.toFloat(), southEast.longitude.toFloat(), width, height, dpi, MAX_STATIONS,
            stationListQueryServiceDelegate.getFilterGroup().getSelectedFuelType(), dataManagerDelegate)
        requestId = SimpleWebServices.execute(query, object : SimpleWebServices.WebServiceListener {
            override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent) {
                requestId = null
                ((event.response as? ResponseMessage<*>)?.payload as? WsStationCollection)?.let { show(it, false) }
            }

            override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent) = Unit

            override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent) {
                requestId = null
            }

            override fun overrideCommonResponseHandler() = null
        })
    }

    /** A station's marker picks it (the highlight in its place, the camera on it if asked); other markers are the map's. */
    fun onMarkerClicked(marker: Marker, centerOnMarker: Boolean): Boolean {
        val type = SnippetBuilder.typeOf(marker.snippet) ?: return false
        val id = SnippetBuilder.idOf(marker.snippet)
        val key = (if (type == SnippetType.AD) SnippetType.AD else SnippetType.PRIMARY) to id
        if (key == selected) return true
        onMapClicked()
        selected = key
        highlight(key.first, id)
        stationAt(key.first, id)?.let { onStationPicked?.invoke(Station(it, locationManager.lastLocation)) }
        view.updateBottomPadding()
        if (centerOnMarker) view.animateToLatLng(marker.position)
        return true
    }

    /** A tap beside the markers lets the picked station go. */
    fun onMapClicked() {
        selected ?: return
        selectedMarker()?.isVisible = true
        highlightMarker?.remove()
        highlightMarker = null
        selected = null
        onStationPicked?.invoke(null)
        view.updateBottomPadding()
    }

    private fun show(collection: WsStationCollection, fit: Boolean) {
        selected = null
        onStationPicked?.invoke(null)
        viewModel.payload = PayloadHolder(collection)
        viewModel.quickServiceRestaurants = collection.quickServiceRestaurants
        refreshMapData()
        view.updateBottomPadding()
        if (fit && view.isMapReady()) boundsOf(payload)?.let { view.animateToBounds(it) }
    }

    private fun highlight(type: SnippetType, id: Int) {
        val station = stationAt(type, id) ?: return
        val options = if (type == SnippetType.AD) view.createAdMarkerOptions(latLng(station), id)
        else view.createStationMarkerOptions(latLng(station), id, true)
        highlightMarker = view.addMarker(options.zIndex(1f))?.also { it.tag = station }
        view.loadStationMarkerIcon(station,
            if (type == SnippetType.AD) view.createHighlightAdMarkerTarget(id) else view.createHighlightMarkerTarget(id), true)
    }

    private fun stationAt(type: SnippetType, id: Int) = (if (type == SnippetType.AD) payload?.adStations else payload?.stations)?.getOrNull(id)

    private fun selectedMarker() = selected?.let { (type, id) -> if (type == SnippetType.AD) adMarkers[id] else markers[id] }

    private fun latLng(station: WsStation) = LatLng(station.info.latitude, station.info.longitude)

    private fun boundsOf(payload: PayloadHolder?): LatLngBounds? {
        val stations = payload?.let { it.stations + it.adStations }.orEmpty()
        if (stations.isEmpty()) return null
        return LatLngBounds.builder().apply { stations.forEach { include(latLng(it)) } }.build()
    }

    private companion object {
        const val MAX_STATIONS = 10
    }
}
