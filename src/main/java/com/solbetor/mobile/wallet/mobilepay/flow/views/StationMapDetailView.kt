/*
 * Shows one pay station as a name, an address line and a static map centered on a marker at its
 * coordinate. setStation stores the station, creates the MapView once and requests the map
 * asynchronously; the callback then draws the marker and places the camera at zoom 15. The
 * mapCreated flag is shared with the attach and detach overrides: detaching destroys the MapView
 * and clears the flag, and reattaching replays setStation with the stored station so the map is
 * created again.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.mobilepay.flow.MapCoordinates
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions

class StationMapDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * Last station given to setStation, kept so onAttachedToWindow can rebuild the map after a
     * detach.
     */
    private var currentStation: PayStation? = null
    /**
     * True from MapView.onCreate until onDestroy in onDetachedFromWindow.
     */
    private var mapCreated = false

    @SuppressLint("MissingPermission")
    fun setStation(station: PayStation) {
        currentStation = station
        // Passing a fresh empty Bundle restores no saved map state. MapView.onCreate runs once,
        // before the first getMapAsync; later calls reuse the created map.
        if (!mapCreated) {
            findViewById<MapView>(WalletIds.payStationDetailMapView).onCreate(Bundle())
            mapCreated = true
        }
        // Each call queues a new callback that captures this station, so the callback never reads
        // currentStation.
        findViewById<MapView>(WalletIds.payStationDetailMapView).getMapAsync(MapReadyCallback(station))
        findViewById<TextView>(WalletIds.payStationDetailStationName).text = station.station
        findViewById<TextView>(WalletIds.payStationDetailStationAddress).text = station.cityStatePostal
    }

    private class MapReadyCallback(private val station: PayStation) : OnMapReadyCallback {
        override fun onMapReady(map: GoogleMap) {
            // Clearing first removes a marker left by an earlier station, so a repeated setStation
            // shows only the newest marker.
            map.clear()
            map.addMarker(MarkerOptions().position(MapCoordinates.toLatLng(station.coordinate)).title(station.station))
            // The my-location dot is shown while its button stays off, and all gestures are turned
            // off below, so the user cannot pan away from the station.
            map.isMyLocationEnabled = true
            map.uiSettings.isMyLocationButtonEnabled = false
            map.uiSettings?.isZoomControlsEnabled = false
            map.uiSettings?.isMapToolbarEnabled = false
            map.uiSettings?.setAllGesturesEnabled(false)
            map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    MapCoordinates.toLatLng(
                        station.coordinate
                    ), 15f
                )
            )
        }
    }

    init {
        LayoutInflater.from(context).inflate(WalletLayouts.viewStationMapDetail, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val station = currentStation
        // On the first attach after setStation, mapCreated is already true and nothing runs; this
        // only rebuilds a map that a detach destroyed.
        if (!mapCreated && station != null) setStation(station)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mapCreated) {
            // Pairs with the single onCreate in setStation.
            findViewById<MapView>(WalletIds.payStationDetailMapView).onDestroy()
            mapCreated = false
        }
    }
}
