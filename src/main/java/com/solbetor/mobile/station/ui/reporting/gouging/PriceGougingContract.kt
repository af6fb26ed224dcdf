package com.solbetor.mobile.station.ui.reporting.gouging

import android.graphics.Bitmap
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import unnamed.AnalyticsSource
import unnamed.PriceGougingRequest

/** The price-gouging report screen as its presenter drives it (written from [PriceGougingActivity]'s overrides). */
interface PriceGougingContract {
    /** Lets the member pick the photo of the prices (with the location the report is sent from). */
    fun startLocationFlow(locationManagerDelegate: LocationManagerDelegate)

    fun onPhotoSelected(path: String?, locationManagerDelegate: LocationManagerDelegate)

    fun showPhoto(photoBitmap: Bitmap)

    fun showPhotoError()

    /** The report can't go out: no station, or no connection (the message offers the settings). */
    fun showStationError()

    fun getComment(): String

    fun isConnected(): Boolean

    fun showKeyboard()

    fun hideKeyboard()

    fun disableSubmit()

    fun submitReport(imagePath: String, priceGougingRequestPayload: PriceGougingRequest)

    fun finish()

    fun getAnalyticsSource(): AnalyticsSource
}
