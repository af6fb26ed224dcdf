package com.solbetor.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.map.mapview.MarkerProvider

/**
 * a venue's marker icon on the details map, drawn as the stations map's pins are (`MarkerProvider.drawPin`): the
 * brand's logo, or for a dual brand the fuel brand's and the c-store's side by side; details mode draws the highlighted
 * border; with the price shown (not for a brand-only pin) a station's lowest regular price goes under it. Only once the
 * map's engine is up (`BitmapDescriptorFactory`).
 */
class BrandMarkerBuilder(private val venue: WsVenue) {
    private var dualBrand = false
    private var brandOnly = false
    private var detailsMode = false
    private var priceVisible = true
    private var brandBitmap: Bitmap? = null
    private var cstoreBitmap: Bitmap? = null

    fun setDualBrand(dualBrand: Boolean) { this.dualBrand = dualBrand }

    fun setBrandOnly(brandOnly: Boolean) { this.brandOnly = brandOnly }

    fun setDetailsMode(detailsMode: Boolean) { this.detailsMode = detailsMode }

    fun setPriceVisible(priceVisible: Boolean) { this.priceVisible = priceVisible }

    fun setBrandBitmap(bitmap: Bitmap) { brandBitmap = bitmap }

    fun setCstoreBitmap(bitmap: Bitmap) { cstoreBitmap = bitmap }

    /** The icon, or none before the brand's logo is in; a c-store logo only for a station that has a c-store brand. */
    fun build(stationUtilsDelegate: StationUtilsDelegate): BitmapDescriptor? {
        val brand = brandBitmap ?: return null
        val cstore = cstoreBitmap?.takeIf { dualBrand && (venue !is WsStation || stationUtilsDelegate.isCStoreStation(venue)) }
        val logo = cstore?.let { sideBySide(brand, it) } ?: brand
        val price = (venue as? WsStation)?.getLowestPrice(FUEL_REGULAR)?.value?.takeIf { priceVisible && !brandOnly && it > 0 }
        return BitmapDescriptorFactory.fromBitmap(MarkerProvider.drawPin(logo, price?.let(MarkerProvider::formatPrice), detailsMode))
    }

    private fun sideBySide(left: Bitmap, right: Bitmap): Bitmap {
        val both = Bitmap.createBitmap(left.width + right.width, maxOf(left.height, right.height), Bitmap.Config.ARGB_8888)
        Canvas(both).apply {
            drawBitmap(left, 0f, 0f, null)
            drawBitmap(right, left.width.toFloat(), 0f, null)
        }
        return both
    }

    private companion object {
        const val FUEL_REGULAR = 1
    }
}
