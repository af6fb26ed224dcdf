package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.entities.webapi.StationDetailsResponsePayload
import io.reactivex.rxjava3.core.Single
import io.solbetor.webservices.model.WalletStatus

/** The station shown on the details screen and its loading state, shared by the sections. */
class StationViewModel : ViewModel() {
    val station = MutableLiveData<WsStation>()
    val loading = MutableLiveData<Boolean>()
    val loaded = MutableLiveData<Boolean>()
    val isPayEnabled = MutableLiveData<Boolean>()
    val listAds = MutableLiveData<List<WsListStationAd>>()

    /** The member asked to pay here (a pay set-up that comes back OK then tries again). */
    private var payRequested = false

    fun isPayRequested() = payRequested

    fun setPayRequested(requested: Boolean) {
        payRequested = requested
    }

    /** The report type the screen was opened for (the list's price type). */
    var reportStartState = 0
        private set

    /** The pending details and wallet requests, kept so a screen re-created meanwhile subscribes to the same one. */
    var stationRequest: Single<ResponseMessage<StationDetailsResponsePayload>>? = null
        private set
    var walletRequest: Single<WalletStatus>? = null
        private set

    fun setOriginReportType(reportType: Int) {
        reportStartState = reportType
    }

    fun setStationRequest(request: Single<ResponseMessage<StationDetailsResponsePayload>>?) {
        stationRequest = request
    }

    fun setWalletRequest(request: Single<WalletStatus>?) {
        walletRequest = request
    }

    /** The id of the instant-win contest the station carries, if any. */
    fun getContestId(): Int? = station.value?.instantWinContest?.campaignId

    // the other forms the sections read them by
    fun isLoading(): LiveData<Boolean> = loading
    val stationLiveData: LiveData<WsStation> get() = station
    val adsLiveData: LiveData<List<WsListStationAd>> get() = listAds
}
