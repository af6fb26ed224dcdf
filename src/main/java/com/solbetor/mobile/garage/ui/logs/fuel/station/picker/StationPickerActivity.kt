/*
 * Hosts a fuel-station picker map screen and hands nearly all of its behaviour to an injected
 * StationPickerPresenter. onCreate gives that presenter the presenters of six child views, then
 * initializes it with optional coordinates taken from the launching intent. Most lifecycle
 * callbacks are forwarded to the presenter after the framework call. The presenter calls back
 * through StationPickerView to show progress, ask for location permission, open settings or start
 * manual entry. A chosen station is returned with result code 100, and a manually entered station
 * comes back from the entry screen and is routed to the presenter, which can return it with code
 * 101.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManager2 as LocationManager
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.logs.fuel.station.manual.ManualStationEntryActivity
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details.StationDetailsCardView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview.StationSearchErrorView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview.FuelLogStationMapView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar.StationSearchBarView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview.StationSearchView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.selectbutton.SelectButtonView
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3
import unnamed.AnalyticsSource

class StationPickerActivity : BaseActivity(), StationPickerView {
    override val analyticsContext: String = "Garage"
    override val screenName: String = "Fuel_Log_Station_Map"

    @Inject
    lateinit var presenter: StationPickerPresenter

    @Inject
    lateinit var locationManagerDelegate: LocationManager

    override fun getLayoutId(): Int = LayoutIds3.activity_fuel_log_station_map

    /**
     * Returns this activity through self(), so the screen acts as its own analytics source.
     */
    val analyticsSource: AnalyticsSource
        get() = self()

    override fun openLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Only the result is set here and the activity is not finished, so the caller receives this
     * intent whenever the activity later finishes.
     */
    override fun returnStation(station: WsStation) {
        val intent = Intent().apply {
            putExtra("arg_station", station)
        }
        // Code 100 marks a picked station, and code 101 in returnManualStation marks a manually
        // entered one, so the caller can tell the two payloads apart.
        setResult(100, intent)
    }

    override fun showProgress() {
        // The progress bar is looked up again on each call rather than cached, and hideProgress
        // cancels the same animation before hiding it.
        findViewById<ProgressBar>(ViewIds3.progress).apply {
            ViewUtils.show(this)
            animate().start()
        }
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds3.progress).apply {
            animate().cancel()
            ViewUtils.hide(this)
        }
    }

    override fun showToast() {
        ToastFactory.INSTANCE.showToast(this, StringIds2.error_no_location_obtained, Toast.LENGTH_LONG)
    }

    override fun startManualStationEntry() {
        // Request code 508 is the one onActivityResult checks to pick up the manual entry result.
        startActivityForResult(ManualStationEntryActivity.createIntent(this), 508)
    }

    override fun returnManualStation(manualStation: ManualStation) {
        val intent = Intent().apply {
            putExtra("manual-station-data", manualStation)
        }
        setResult(101, intent)
    }

    override fun getAppBarLayout(): AppBarLayout = findViewById(ViewIds3.app_bar)

    override fun getToolbar(): Toolbar = findViewById(ViewIds3.toolbar)

    override fun requestLocationPermission() {
        locationManagerDelegate.requestPermission(this, 518)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a 101 result from the manual entry request with a non-null intent is handled, so a
        // cancelled entry or any other request code is ignored.
        if (requestCode == 508 && resultCode == 101 && data != null) {
            val manualStation = data.extras?.get("manual-station-data") as ManualStation
            presenter.handleManualStationResult(manualStation)
        }
    }

    override fun onBackPressed() {
        // The presenter reports whether it consumed the back press, and the default back behaviour
        // runs only when it returns false.
        if (!presenter.handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The child presenters are bound before initialize, so the presenter already holds all six
        // of them when it sets up.
        presenter.bindViews(
                findViewById<FuelLogStationMapView>(ViewIds3.mapView).presenter,
                findViewById<StationDetailsCardView>(ViewIds3.stationDetails).presenter,
                findViewById<SelectButtonView>(ViewIds3.selectButton).presenter,
                findViewById<StationSearchBarView>(ViewIds3.searchBar).presenter,
                findViewById<StationSearchView>(ViewIds3.searchView).presenter,
                findViewById<StationSearchErrorView>(ViewIds3.searchErrorView).presenter
        )

        // Bundle.getDouble returns 0.0 for a missing key, so the values are null only when the
        // intent has no extras at all, and otherwise an absent coordinate reads as 0.0.
        val lat = intent?.extras?.getDouble("EXTRA_LAT")
        val lng = intent?.extras?.getDouble("EXTRA_LNG")
        presenter.initialize(savedInstanceState, lat, lng)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        presenter.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Unlike the other callbacks, the presenter runs before the framework call here.
        presenter.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    // This activity itself serves as the analytics source
    fun self(): StationPickerActivity = this

    companion object {

        /**
         * Both extras are written only when lat and lng are both non-null. For example, lat 1.5
         * with lng null adds neither extra, so onCreate passes null coordinates unless other
         * extras exist.
         */
        fun createIntent(context: Context, lat: Double?, lng: Double?): Intent {
            val intent = Intent(context, StationPickerActivity::class.java)
            lat?.let {
                lng?.let {
                    intent.putExtra("EXTRA_LAT", lat)
                    intent.putExtra("EXTRA_LNG", lng)
                }
            }
            return intent
        }
    }
}
