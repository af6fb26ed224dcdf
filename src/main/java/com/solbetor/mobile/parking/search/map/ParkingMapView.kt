package com.solbetor.mobile.parking.search.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote

/** The parking search map as its presenter drives it (ParkingSearchMapView). */
interface ParkingMapView {
    fun createMapView()
    fun resumeMapView()
    fun pauseMapView()
    fun stopMapView()
    fun destroyMapView()
    fun initMap(canAccessLocationServices: Boolean)
    fun moveCameraTo(gpsLocation: GPSLocation)
    fun fitBounds(include: LatLngBounds)
    fun showWarningToast()
    fun showOutsideServiceAreaToast()
    fun addQuoteMarker(displayPrice: String, quote: ParkingQuote): Marker?
    fun removeMarker(marker: Marker?)
    fun resetMarkerPrice(marker: Marker?, displayPrice: String?)
    fun setMarkerPrice(marker: Marker?, displayPrice: String?)
    fun setCurrentLocationMarker(latLng: LatLng?)
    /** No location to centre on: the map stays where it is (the location warning card speaks for it). */
    fun onLocationUnavailable() {}
}
