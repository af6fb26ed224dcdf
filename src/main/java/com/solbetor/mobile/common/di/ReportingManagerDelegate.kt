package com.solbetor.mobile.common.di

import com.solbetor.mobile.common.entities.UserPrice
import com.solbetor.mobile.common.entities.requests.v2.RequestReportPrices
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import com.solbetor.mobile.station.priceReport.webservices.PriceReportingWebServices
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends a station's reported prices to the price service and tells the listeners the outcome. The prices a
 * report sent are kept per station, fuel product and price type (the user's last report of each).
 */
@Singleton
class ReportingManagerDelegate @Inject constructor() {
    private val listeners = CopyOnWriteArraySet<ReportingCallbacks>()
    private val savedPrices = HashMap<String, WsPrice>()

    fun addListener(listener: ReportingCallbacks) {
        listeners.add(listener)
    }

    fun removeListener(listener: ReportingCallbacks) {
        listeners.remove(listener)
    }

    fun getSavedPrice(station: WsStation, fuelProductId: Int, priceTypeId: Int): WsPrice? =
        synchronized(savedPrices) { savedPrices[key(station.id, fuelProductId, priceTypeId)] }

    /** Only positive prices are sent; entries at 0 stand for fuels the user left empty. */
    fun submitPrices(station: WsStation, reportType: Int, userPrices: List<UserPrice>) {
        val request = RequestReportPrices()
        request.setStationId(station.id)
        request.setReportType(reportType)
        val sent = userPrices.filter { it.value > 0 }
        for (userPrice in sent) {
            request.addPrice(RequestReportPrices.ReportedPrice().apply {
                fuelProductId = userPrice.fuelProductId
                fuelGroupId = userPrice.fuelGroupId
                priceId = userPrice.priceTypeId
                amount = userPrice.value
            })
        }
        PriceReportingWebServices.getApi().reportPrices(region = station.info?.country ?: "USA", payload = request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.responseCode == 1) {
                    // a reported price was spotted when it was sent
                    val spotted = System.currentTimeMillis()
                    synchronized(savedPrices) { sent.forEach { it.setTimeSpottedMs(spotted); savedPrices[key(station.id, it.fuelProductId, it.priceTypeId)] = it } }
                    listeners.forEach { it.onReportSubmitted(response.payload?.points?.pointsAwarded) }
                } else {
                    listeners.forEach { it.onReportFailed(response.responseMessage ?: "") }
                }
            }, { error -> listeners.forEach { it.onReportFailed(error.message ?: "") } })
    }

    private fun key(stationId: Int, fuelProductId: Int, priceTypeId: Int) = "$stationId-$fuelProductId-$priceTypeId"
}
