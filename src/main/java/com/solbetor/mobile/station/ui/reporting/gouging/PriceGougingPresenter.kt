package com.solbetor.mobile.station.ui.reporting.gouging

import android.graphics.Bitmap
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import unnamed.PriceGougingRequest

/**
 * The price-gouging report (written from its screen's calls): the member adds a photo of the station's prices and a
 * comment and sends them; a report needs the station, a photo and a connection, and is sent once. The screen closes
 * when the report went through; a photo that can't be read or a report that fails says so.
 */
class PriceGougingPresenter(
    private val view: PriceGougingContract,
    private val locationManagerDelegate: LocationManagerDelegate
) {
    private var station: WsStation? = null
    private var photoPath: String? = null

    fun setStation(station: WsStation) {
        this.station = station
    }

    fun addPhoto() {
        view.startLocationFlow(locationManagerDelegate)
    }

    fun setPhoto(path: String, photoBitmap: Bitmap?) {
        if (photoBitmap == null) {
            view.showPhotoError()
            return
        }
        photoPath = path
        view.showPhoto(photoBitmap)
        view.showKeyboard()
    }

    fun submit() {
        val station = station
        val path = photoPath
        when {
            station == null || !view.isConnected() -> view.showStationError()
            path == null -> view.showPhotoError()
            else -> {
                view.hideKeyboard()
                view.disableSubmit()
                view.submitReport(path, PriceGougingRequest(station.id, view.getComment()))
            }
        }
    }

    /** The report went through ([success]: the screen closes) or not. */
    fun onPhotoMetaData(success: Boolean) {
        if (success) view.finish() else view.showPhotoError()
    }
}
