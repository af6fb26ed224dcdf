package com.solbetor.mobile.parking.components.qrcode

import android.graphics.Bitmap
import unnamed.AnalyticsSource

/** A pass's QR code view as its presenter sees it. */
interface ParkingQRCodeDelegate {
    val analyticsSource: AnalyticsSource
    fun showQrCode(bitmap: Bitmap)
    fun setBookingId(bookingId: String)
}
