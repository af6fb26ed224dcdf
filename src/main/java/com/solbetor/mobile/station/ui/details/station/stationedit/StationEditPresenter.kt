package com.solbetor.mobile.station.ui.details.station.stationedit

import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

/** The edit button's view as its presenter sees it. */
interface StationEditViewContract {
    val analyticsSource: AnalyticsSource
}

/** The edit button opens the loaded station's edit screen; before the station loads it says so. */
class StationEditPresenter(
    private val view: StationEditViewContract,
    private val viewModelDelegate: ViewModelDelegate,
    private val callbacks: StationEditButtonView.StationEditCallbacks
) {
    private val stationViewModel by lazy { viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel }

    fun onStationEditClicked() {
        val station = stationViewModel.station.value ?: return callbacks.showError(StringRes.details_station_not_loaded)
        callbacks.showStation(station)
    }
}
