/*
 * Fills the station picker's activity and each of its views with a presenter and the helpers it
 * needs; each function is handed an already-built view and only assigns its fields. All the
 * presenters except the error view's are given the same EventBus.getDefault() instance, so one
 * part's events can reach the others. The activity's presenter and the search view's presenter
 * also get StationsApi.getApi() and a location manager. Nothing is kept in this object between
 * calls.
 */
package com.solbetor.mobile.garage.di

import android.app.Application
import android.content.Context
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationPickerActivity
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationPickerPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details.StationDetailsCardView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details.StationDetailsPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview.StationSearchErrorPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview.StationSearchErrorView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview.FuelLogStationMapView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview.FuelLogStationPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar.StationSearchBarPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar.StationSearchBarView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview.Experiments
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview.StationSearchView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton.SelectButtonPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton.SelectButtonView
import com.solbetor.mobile.webservices.rx.webapi.stations.StationsApi
import com.solbetor.ui.StationUiUtils
import org.greenrobot.eventbus.EventBus

/** The fuel log's station picker: the screen's presenter and its parts', which talk to it over the app's EventBus. */
object StationPickerInjectors {

    @JvmStatic
    fun stationPickerActivity(activity: StationPickerActivity, location: LocationManager2, queryService: StationListQueryServiceDelegate) {
        // The activity keeps the same location manager that its presenter is given on the next
        // line.
        activity.locationManagerDelegate = location
        // The lambda reads the selected fuel type again each time the presenter calls it. The
        // presenter therefore sees the filter as it stands at that moment, not as it was when the
        // screen was wired.
        activity.presenter = StationPickerPresenter(activity, EventBus.getDefault(), StationsApi.getApi(), location) {
            queryService.getFilterGroup().getSelectedFuelType()
        }
    }

    @JvmStatic
    fun mapView(view: FuelLogStationMapView, stationUtils: StationUtilsDelegate) {
        view.presenter = FuelLogStationPresenter(view, EventBus.getDefault())
        // Casts the view's application context to Application, so this needs a context whose
        // applicationContext is the app's Application.
        view.application = view.context.applicationContext as Application
        view.stationUtilsDelegate = stationUtils
        // Each call builds a new StationUiUtils from this view's own context; the details card
        // gets its own instance in the same way.
        view.stationUIUtils = StationUiUtils(view.context)
    }

    @JvmStatic
    fun detailsView(view: StationDetailsCardView, stationUtils: StationUtilsDelegate) {
        // The details presenter, unlike the map's, receives the station utils itself; the card
        // keeps only the UI utils.
        view.presenter = StationDetailsPresenter(view, EventBus.getDefault(), stationUtils)
        view.stationUIUtils = StationUiUtils(view.context)
    }

    @JvmStatic
    fun selectButtonView(view: SelectButtonView) {
        view.presenter = SelectButtonPresenter(view, EventBus.getDefault())
    }

    @JvmStatic
    fun searchBarView(view: StationSearchBarView) {
        view.presenter = StationSearchBarPresenter(view, EventBus.getDefault())
    }

    @JvmStatic
    fun searchView(view: StationSearchView, location: LocationManager2) {
        // Every picker's search view opens the same app-private preferences file,
        // "garage_station_picker", so whatever it stores there lasts beyond one opening of the
        // screen.
        view.presenter = Experiments(view, EventBus.getDefault(), StationsApi.getApi(), location,
            view.context.getSharedPreferences("garage_station_picker", Context.MODE_PRIVATE))
    }

    @JvmStatic
    fun errorView(view: StationSearchErrorView) {
        // This presenter gets only its view, no EventBus, so it cannot exchange events with the
        // other parts through the bus.
        view.presenter = StationSearchErrorPresenter(view)
    }
}
