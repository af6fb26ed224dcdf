package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview

import android.os.Bundle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.station.map.mapmarker.SnippetBuilder
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.DeselectPreviousSelectedMarkerEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.MapCameraIdleEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.MapClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.MapReadyEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationMarkerClickedEvent
import org.greenrobot.eventbus.EventBus

/**
 * The picker's map: one marker per station (hidden until its logo is in), the picked station as a highlight marker
 * in its place; taps and camera moves go to the picker's presenter as events.
 */
class FuelLogStationPresenter(private val view: StationRatingView, private val bus: EventBus) {
    private val stations = LinkedHashMap<Int, WsStation>()
    private val markers = HashMap<Int, Marker>()
    private var highlight: Marker? = null
    private var movedByUser = false
    private var mapReady = false

    /** The picked station's id, or null. */
    var selectedId: Int? = null
        private set

    fun getIdLookupCache(): Map<Int, WsStation> = stations

    fun getStations(): List<WsStation> = stations.values.toList()

    fun getStationMarker(styleId: Int): Marker? = markers[styleId]

    fun getHighlightMarker(): Marker? = highlight

    fun initMap(savedInstanceState: Bundle?) = view.initMap(savedInstanceState)

    fun onMapLoaded() {
        mapReady = true
        bus.post(MapReadyEvent())
    }

    fun onCameraMoveStarted(reason: Int) {
        movedByUser = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
    }

    fun onMapBoundsChanged(cameraPosition: CameraPosition?, bounds: LatLngBounds, dpi: Int, width: Int, height: Int) {
        bus.post(MapCameraIdleEvent(bounds, dpi, width, height, movedByUser))
        movedByUser = false
    }

    fun onMapClick() = bus.post(MapClickedEvent())

    /** A station's marker tapped: the picker is told (after letting the one picked go); the highlight only consumes the tap. */
    fun onMarkerClick(marker: Marker, center: Boolean): Boolean {
        if (marker == highlight) return true
        val id = SnippetBuilder.idOf(marker.snippet)
        if (!stations.containsKey(id)) return false
        if (selectedId != null) bus.post(DeselectPreviousSelectedMarkerEvent())
        bus.post(StationMarkerClickedEvent(id))
        return true
    }

    /** The marker's icon is in: it shows unless its station is the picked one. */
    fun onStationSelected(id: Int) {
        markers[id]?.isVisible = id != selectedId
    }

    fun onHighlightSelected() {
        highlight?.isVisible = true
    }

    /** Replaces the stations with [list] (their markers once the map is ready); [zoom] fits the camera to them. */
    fun showStations(list: List<WsStation>, zoom: Boolean) {
        markers.values.forEach { it.remove() }
        markers.clear()
        stations.clear()
        list.forEach { stations[it.id] = it }
        if (!mapReady) return
        for (station in list) {
            val options = view.createMarkerOptions(latLngOf(station), station.id, station.isPrimary).visible(false)
            view.addMarker(options)?.let { marker ->
                marker.tag = station
                markers[station.id] = marker
                view.loadStationIcon(station, view.createPrimaryMarker(station.id))
            }
        }
        if (zoom && list.isNotEmpty()) {
            val bounds = LatLngBounds.builder()
            list.forEach { bounds.include(latLngOf(it)) }
            view.zoomToBounds(bounds.build())
        }
    }

    /** The picked station: its marker gives way to a highlight marker, and the camera goes to it. */
    fun selectStation(station: WsStation) {
        clearSelection()
        selectedId = station.id
        markers[station.id]?.isVisible = false
        if (!mapReady) return
        highlight = view.addMarker(view.createMarkerOptions(latLngOf(station), station.id, true).visible(false).zIndex(1f))
        highlight?.let { view.loadStationIcon(station, view.createHighlightMarker(station.id)) }
        view.animateToLocation(latLngOf(station))
    }

    /** Lets the picked station go: its own marker shows again. */
    fun clearSelection() {
        highlight?.remove()
        highlight = null
        selectedId?.let { markers[it]?.isVisible = true }
        selectedId = null
    }

    fun animateTo(station: WsStation) = view.animateToLocation(latLngOf(station))

    fun moveTo(latLng: LatLng) = view.moveToLocation(latLng)

    fun moveToFar(latLng: LatLng) = view.moveToLocationFar(latLng)

    fun padForDetails() = view.setBottomPadding()

    fun clearPadding() = view.clearBottomPadding()

    fun onStart() = view.onStart()
    fun onResume() = view.onResume()
    fun onPause() = view.onPause()
    fun onStop() = view.onStop()
    fun onLowMemory() = view.onLowMemory()
    fun saveState(outState: Bundle) = view.onSaveInstanceState(outState)
    fun onDestroy() = view.destroy()

    private fun latLngOf(station: WsStation) = LatLng(station.info.latitude, station.info.longitude)
}
