/*
 * Fills the map screen's views, which call inject with themselves, by checking each target's
 * runtime type. The matching branch sets that view's dependencies and then builds its presenter
 * from them. Targets of any other type are left untouched. Presenters that need screen-wide state
 * get it from the hosting FragmentActivity, found by walking the view's context chain, so views on
 * the same screen share one StationMapViewModel and one MapFiltersViewModel.
 */
package com.solbetor.mobile.station.ui.map

import com.solbetor.mobile.station.ui.list.rows.station.station.StationMapRow
import com.solbetor.mobile.station.ui.map.gallery.StationMapQuickReportRow
import com.solbetor.mobile.station.ui.map.stationcard.StationCardPresenter
import com.solbetor.mobile.station.ui.map.stationcard.StationCardView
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
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.main.ui.StationRow
import com.solbetor.mobile.station.ui.map.errorviews.MapErrorPresenter
import com.solbetor.mobile.station.ui.map.errorviews.StationMapErrorContainerView
import com.solbetor.mobile.station.ui.map.filters.MapFiltersView
import com.solbetor.mobile.station.ui.map.followme.FollowMeView
import com.solbetor.mobile.station.ui.map.followme.StationPromptPresenter
import com.solbetor.mobile.station.ui.map.filters.MapFiltersViewModel
import com.solbetor.mobile.station.ui.map.listSearchButton.ListSearchButton
import com.solbetor.mobile.station.ui.map.listSearchButton.ListSearchButtonPresenter
import com.solbetor.mobile.station.ui.map.listSwitch.ListSwitchView
import com.solbetor.mobile.station.ui.map.listSwitch.ListSwitchViewPresenter
import com.solbetor.mobile.station.ui.map.mapstyle.MapStylePresenter
import com.solbetor.mobile.station.ui.map.mapstyle.MapStyleSwitchView
import com.solbetor.mobile.station.ui.map.mapview.StationMapPresenter
import com.solbetor.mobile.station.ui.map.mapview.StationMapView
import com.solbetor.mobile.station.ui.prompt.mappin.MapPinPresenter
import com.solbetor.mobile.station.ui.prompt.mappin.MapPinView
import com.solbetor.ui.StationUiUtils
import javax.inject.Inject

/** Fills the stations map's views (and the station prompt's map pin); their presenters share the screen's StationMapViewModel (kept by the activity). */
class StationMapInjector @Inject constructor(
    private val stationUtils: StationUtilsDelegate, private val queryService: StationListQueryServiceDelegate,
    private val crashReporter: CrashReporter, private val dataManager: DataManagerDelegate,
    private val mappingsManager: MappingsManager, private val application: Application,
    private val locationManager: LocationManager2, private val stationUiUtils: StationUiUtils,
    private val discountUtils: DiscountUtilsDelegate, private val displayUtils: DisplayUtils,
    private val filteringUtils: FilteringUtilsDelegate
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
            // The presenter is built after the fields above are set, with the activity's
            // StationMapViewModel shared by the screen.
            target.presenter = StationMapPresenter(target, viewModelOf(target.context), queryService, dataManager, locationManager)
        } else if (target is StationMapErrorContainerView) {
            target.displayUtils = displayUtils
            target.presenter = MapErrorPresenter(target, target.context, queryService)
        } else if (target is MapFiltersView) {
            val activity = activityOf(target.context)
            // dagger.Lazy postpones getting the view model, with its fields filled, until the view
            // first reads it.
            target._viewModel = dagger.Lazy { filtersViewModelOf(activity) }
            target.lifecycleOwner = activity
        } else if (target is ListSwitchView) {
            // The cast gives null when the activity is not a StationRow, and the presenter then
            // ignores clicks, since it calls through a safe call.
            target.presenter = ListSwitchViewPresenter(target, activityOf(target.context) as? StationRow)
        } else if (target is MapStyleSwitchView) {
            target.presenter = MapStylePresenter(target, dataManager)
        } else if (target is FollowMeView) {
            target.application = application
            target.displayUtils = displayUtils
            target.presenter = StationPromptPresenter(target, locationManager)
        } else if (target is MapPinView) {
            target.application = application
            target.displayUtils = displayUtils
            target.presenter = MapPinPresenter(target)
        } else if (target is ListSearchButton) {
            target.presenter = ListSearchButtonPresenter(target, activityOf(target.context) as? StationRow)
        } else if (target is StationCardView) {
            target.presenter = StationCardPresenter(target)
        } else if (target is StationMapRow) {
            target.stationUIUtils = stationUiUtils
            // Fully qualified because the StationMapPresenter imported here is the map view's one
            // from the mapview package.
            target.presenter = com.solbetor.mobile.station.ui.list.rows.station.station.StationMapPresenter(target, queryService, stationUtils)
        } else if (target is StationMapQuickReportRow) {
            target.stationListQueryServiceDelegate = queryService
        }
    }

    /** The map filter button's state, shared by the screen (its host reloads it when the filter screen closes). */
    fun filtersViewModelOf(activity: FragmentActivity) = ViewModelProvider(activity).get(MapFiltersViewModel::class.java).also {
        // Both fields are set on every call, also when ViewModelProvider returns the existing
        // instance. loadFilters reads both lateinit fields.
        it.stationListQueryServiceDelegate = queryService
        it.filteringUtilsDelegate = filteringUtils
    }

    /**
     * Keyed to the activity, so the map view and every other view on the screen get the same
     * instance.
     */
    private fun viewModelOf(context: Context) = ViewModelProvider(activityOf(context)).get(StationMapViewModel::class.java)

    /**
     * Unwraps baseContext until a FragmentActivity is found. A context in the chain that is not a
     * ContextWrapper makes the cast throw ClassCastException, so every target must live in a
     * FragmentActivity.
     */
    private fun activityOf(context: Context): FragmentActivity {
        var c: Context? = context
        while (c !is FragmentActivity) c = (c as ContextWrapper).baseContext
        return c
    }
}
