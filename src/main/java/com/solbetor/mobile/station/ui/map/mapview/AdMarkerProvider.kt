/*
 * Turns a loaded icon bitmap into a pin marker icon. Subclasses supply the marker for a position
 * and are told once its icon is set. Positions whose marker is gone are skipped.
 */
package com.solbetor.mobile.station.ui.map.mapview

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker

/** An ad marker's icon: the advertiser's logo on a pin (ads show no price). */
abstract class AdMarkerProvider(
    private val highlight: Boolean,
    private val pinConfig: MarkerProvider.PinConfig
) : MarkerIconTarget.MarkerIconTargetHolder {

    abstract fun getMarker(position: Int): Marker?

    abstract fun onMarkerIconSet(position: Int)

    override fun onIconLoaded(position: Int, icon: Bitmap) {
        val marker = getMarker(position) ?: return
        // Draws through MarkerProvider.drawPin with a null second argument and this provider's
        // highlight flag.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(MarkerProvider.drawPin(icon, null, highlight)))
        onMarkerIconSet(position)
    }
}
