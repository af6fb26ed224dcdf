/*
 * Map operations the stations-map presenter calls: the map's lifecycle, markers and their icon
 * loading, camera moves, padding, routes and style. For each station the presenter builds options
 * with createStationMarkerOptions or createAdMarkerOptions, adds the marker hidden through
 * addMarker, then hands loadStationMarkerIcon a target from one of the create…MarkerTarget
 * methods. The target passes the bitmap to its holder, which sets the icon; the presenter then
 * shows the marker unless a highlight stands in for it.
 */
package com.solbetor.mobile.station.ui.map.mapview

import android.hardware.SensorManager
import android.os.Bundle
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant

/** The stations map as its presenter drives it (written from `StationMapView`, which implements it). */
interface FilterSectionView {
    fun createMap(savedViewState: Bundle?)
    fun saveMapState(saveViewState: Bundle)
    fun resumeMap()
    fun pauseMap()
    fun destroyMap()
    /**
     * The id is the marker's position in the presenter's primary-then-secondary station list; the
     * bitmap comes back under that position.
     */
    fun createPrimaryMarkerTarget(id: Int): MarkerIconTarget
    fun createSecondaryMarkerTarget(id: Int): MarkerIconTarget
    /**
     * The id here is the position among the ad stations, a separate numbering from the station
     * markers.
     */
    fun createAdMarkerTarget(id: Int): MarkerIconTarget
    /**
     * The presenter passes true for isHighlightMarker along with this target, so the pin is drawn
     * with the thicker border.
     */
    fun createHighlightMarkerTarget(id: Int): MarkerIconTarget
    fun createHighlightAdMarkerTarget(id: Int): MarkerIconTarget
    fun loadStationMarkerIcon(station: WsStation, markerIconTarget: MarkerIconTarget, isHighlightMarker: Boolean)
    fun loadRestaurantMarkerIcon(wsQuickServiceRestaurant: WsQuickServiceRestaurant, target: MarkerIconTarget, isHighlightMarker: Boolean)
    fun updateBottomPadding()
    fun refreshMap()
    fun clearMapPadding()
    fun setFloatingAdPadding(floatingAdHeight: Int)
    fun animateToBounds(newLatLngBounds: LatLngBounds)
    fun animateToCameraPosition(cameraPosition: CameraPosition)
    fun animateToLatLng(cameraUpdate: LatLng)
    val mapLatLngBounds: LatLngBounds?
    fun isMapReady(): Boolean
    val sensorManager: SensorManager
    /**
     * The presenter adds .visible(false) to these options, and .zIndex(1f) for a highlight, so the
     * marker stays hidden until its icon is set.
     */
    fun createStationMarkerOptions(latLng: LatLng, id: Int, primary: Boolean): MarkerOptions
    fun createAdMarkerOptions(latLng: LatLng, id: Int): MarkerOptions
    /**
     * On null the presenter keeps no marker for that station and loads no icon for it.
     */
    fun addMarker(options: MarkerOptions): Marker?
    fun removeRoute()
    fun drawRoute(polylineOptions: PolylineOptions)
    fun setMapStyle(mapStyle: Int)
}
