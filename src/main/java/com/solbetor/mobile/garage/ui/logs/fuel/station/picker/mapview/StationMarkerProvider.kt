package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.station.map.mapmarker.MapMarkerTarget
import com.solbetor.mobile.station.ui.map.mapview.MarkerProvider

/**
 * A station marker's icon: the loaded logo on a pin (a highlighted pin has a thicker border). A logo that arrives for
 * a station no longer on the map (the stations by id, [idLookupCache], were replaced) is dropped.
 */
abstract class StationMarkerProvider(
    private val isHighlight: Boolean,
    private val idLookupCache: Map<Int, WsStation>
) : MapMarkerTarget.MarkerProvider {

    abstract fun getMarker(styleId: Int): Marker?

    /** The marker of [id] has its icon. */
    abstract fun onMarkerSelected(id: Int)

    override fun onIconLoaded(id: Int, icon: Bitmap) {
        if (!idLookupCache.containsKey(id)) return
        val marker = getMarker(id) ?: return
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(MarkerProvider.drawPin(icon, null, isHighlight)))
        onMarkerSelected(id)
    }
}
