package com.solbetor.mobile.station.ui.map.mapview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManager2

/**
 * A station marker's icon: the loaded brand logo on a white pin, with the station's lowest price of the pin
 * config's fuel type beneath it when the config shows prices (the station is the marker's tag). The marker is
 * found by position; [onMarkerIconSet] follows once its icon is set.
 */
abstract class MarkerProvider(
    stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val highlight: Boolean,
    private val pinConfig: PinConfig,
    locationManagerDelegate: LocationManager2,
    dataManagerDelegate: DataManagerDelegate,
    discountUtilsDelegate: DiscountUtilsDelegate
) : MarkerIconTarget.MarkerIconTargetHolder {

    abstract fun getMarker(position: Int): Marker?

    abstract fun onMarkerIconSet(position: Int)

    override fun onIconLoaded(position: Int, icon: Bitmap) {
        val marker = getMarker(position) ?: return
        val price = (marker.tag as? WsStation)?.getLowestPrice(pinConfig.fuelType)?.value?.takeIf { pinConfig.showPrice && it > 0 }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(drawPin(icon, price?.let(::formatPrice), highlight)))
        onMarkerIconSet(position)
    }

    /** What a pin shows: prices of [fuelType] or none (ads). */
    class PinConfig(val fuelType: Int, val showPrice: Boolean)

    companion object {
        /** Dollars (3.45) below ten, else cents (145.9), as the countries post them. */
        fun formatPrice(price: Double): String = if (price < 10) "%.2f".format(price) else "%.1f".format(price)

        /** The logo on a white pin with [label] under it; a highlighted pin has a thicker border. */
        fun drawPin(icon: Bitmap, label: String?, highlight: Boolean): Bitmap {
            val border = if (highlight) 6f else 3f
            val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = icon.height / 3f; isFakeBoldText = true }
            val labelHeight = if (label == null) 0 else (text.textSize * 1.3f).toInt()
            val width = maxOf(icon.width, label?.let { text.measureText(it).toInt() } ?: 0) + 2 * border.toInt()
            val pin = Bitmap.createBitmap(width, icon.height + labelHeight + 2 * border.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(pin)
            canvas.drawColor(Color.DKGRAY)
            canvas.drawRect(border, border, width - border, pin.height - border, Paint().apply { color = Color.WHITE })
            canvas.drawBitmap(icon, (width - icon.width) / 2f, border, null)
            label?.let { canvas.drawText(it, (width - text.measureText(it)) / 2f, icon.height + border + text.textSize, text) }
            return pin
        }
    }
}
