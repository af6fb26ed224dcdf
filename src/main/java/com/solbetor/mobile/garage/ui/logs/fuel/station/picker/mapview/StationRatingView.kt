/*
 * Declares the map operations the station picker needs: camera moves, bottom padding, showing or
 * hiding the map, marker creation and icon loading, and the forwarding of the hosting screen's
 * lifecycle and saved state to the MapView. Implementations own the map object.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.station.map.mapmarker.MapMarkerTarget

/** The station picker's map, as [FuelLogStationPresenter] drives it (the MapView's own lifecycle calls included). */
interface StationRatingView {
    fun animateToLocation(markerPosition: LatLng)
    /**
     * Takes nullable bounds, so a caller can pass on the result of getMapLatLngBounds unchanged.
     */
    fun zoomToBounds(latLngBounds: LatLngBounds?)
    fun moveToLocation(latLng: LatLng)
    fun moveToLocationFar(latLng: LatLng)
    fun setBottomPadding()
    fun clearBottomPadding()
    fun show()
    fun hide()
    /**
     * Returns a target that receives a loaded logo for the marker with this id, like the one
     * loadStationIcon fills.
     */
    fun createPrimaryMarker(styleId: Int): MapMarkerTarget
    fun createHighlightMarker(styleId: Int): MapMarkerTarget
    fun createMarkerOptions(latLng: LatLng, id: Int, isPrimary: Boolean): MarkerOptions
    /**
     * May return null, so callers must handle a marker that was not added.
     */
    fun addMarker(options: MarkerOptions): Marker?
    fun getMapLatLngBounds(): LatLngBounds?
    fun animateToCoordinates(latitude: Double, longitude: Double)
    /**
     * Delivers the station's logo to the target asynchronously, not by the time this returns.
     */
    fun loadStationIcon(station: WsStation, commonMarkerIconTarget: MapMarkerTarget)
    fun initMap(savedInstanceState: Bundle?)
    fun destroy()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onLowMemory()
    fun onSaveInstanceState(outState: Bundle)
}
