package com.solbetor.mobile.station.ui.map

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.map.mapview.StationMapPresenter
import com.solbetor.mobile.station.ui.map.mapview.StationMapView
import com.solbetor.ui.StationUiUtils
import javax.inject.Inject

/** Fills the stations map's views; their presenters share the screen's StationMapViewModel (kept by the activity). */
class StationMapInjector @Inject constructor(
    private val stationUtils: StationUtilsDelegate, private val queryService: StationListQueryServiceDelegate,
    private val crashReporter: CrashReporter, private val dataManager: DataManagerDelegate,
    private val mappingsManager: MappingsManager, private val application: Application,
    private val locationManager: LocationManager2, private val stationUiUtils: StationUiUtils,
    private val discountUtils: DiscountUtilsDelegate
) {
    fun inject(target: Any) {
        if (target is StationMapView) {
            target.stationUtilsDelegate = stationUtils
            target.stationListQueryServiceDelegate = queryService
            target.crashUtilsDelegate = crashReporter
            target.dataManagerDelegate = dataManager
            target.mappingsManagerDelegate = mappingsManager
            target.application = application
            target.locationManagerDelegate = locationManager
            target.stationUIUtils = stationUiUtils
            target.discountUtilsDelegate = discountUtils
            target.presenter = StationMapPresenter(target, viewModelOf(target.context), queryService, dataManager, locationManager)
        }
    }

    private fun viewModelOf(context: Context): StationMapViewModel {
        var c: Context? = context
        while (c !is FragmentActivity) c = (c as ContextWrapper).baseContext
        return ViewModelProvider(c).get(StationMapViewModel::class.java)
    }
}
