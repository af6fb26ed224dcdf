/*
 * Declares the venue map's calls: creating and setting up the map, deferring work until it is
 * ready, and forwarding resume, pause and destroy. On a ready map the presenter moves the camera,
 * applies a MapState, draws polylines and station routes, and places single, brand-image or
 * dual-brand markers. It can also clear the map and turn its gestures off.
 */
package com.solbetor.mobile.station.ui.details.venue.map

import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.station.ui.details.models.MapState

/** The details screen's venue map as its presenter drives it (what `VenueMapView` overrides, and clearing the map). */
interface VenueMapView2 {
    fun createMap()
    fun setupMap()
    fun whenMapReady(callback: () -> Unit)
    fun clearMap()
    fun refreshMap()
    fun applyMapState(mapState: MapState)
    fun moveCameraToLocation(latLng: LatLng)
    fun updateMyLocation()
    fun disableMapGestures()
    fun drawStationRoute(stationPolyline: String)
    fun drawPolyline(polyline: String)
    fun showSingleBrandMarker(latLng: LatLng, venue: WsVenue?)
    fun showBrandMarker(latLng: LatLng, imagePath: String, venue: WsVenue?)
    fun showDualBrandMarker(latLng: LatLng, primaryImagePath: String, secondaryImagePath: String, venue: WsVenue?)
    fun getMapIconSize(): Int
    fun resumeMap()
    fun pauseMap()
    fun destroyMap()
}
