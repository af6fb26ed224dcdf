package com.solbetor.mobile.station.ui.details.statushistory

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.webservices.EmergencyStatusWebServices
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.RxSchedulers
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

/**
 * Loads the station's emergency-status history from the POI service (as this device, its trip-taker guid) on the
 * first resume and on [refresh], hands it to the view model the pages observe and shows the pages: the diesel
 * reports' page only where the station sells diesel, as the status editor offers diesel only there.
 */
class StationStatusHistoryPresenter(
    private val view: StationStatusHistoryView,
    private val viewModelDelegate: ViewModelDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val stationUtils: StationUtilsDelegate
) {
    private val viewModel by lazy { viewModelDelegate.getViewModel(StationStatusHistoryViewModel::class.java) as StationStatusHistoryViewModel }
    private var loading: Disposable? = null
    private var loaded = false

    fun onResume() {
        if (!loaded) refresh()
    }

    fun refresh() {
        val station = viewModel.station ?: return
        loaded = true
        loading?.dispose()
        view.showProgress()
        loading = EmergencyStatusWebServices.getService()
            .getEmergencyStatusHistory(station.id, HISTORY_LIMIT, guid = dataManagerDelegate.deviceId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ statuses ->
                view.hideProgress()
                viewModel.statuses.value = statuses
                view.showEmergencyStatuses(statuses, stationUtils.hasDiesel(station))
            }, {
                view.hideProgress()
                view.showErrorToast()
            }, {
                view.hideProgress()
                view.showErrorToast()
            })
    }

    fun onDestroy() {
        loading?.dispose()
    }

    private companion object {
        /** The most reports of each kind asked for. */
        const val HISTORY_LIMIT = 20
    }
}
