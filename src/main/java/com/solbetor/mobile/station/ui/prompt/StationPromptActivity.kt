/*
 * Shows a station prompt screen. It has a map with gestures and controls turned off, centered near
 * a station and marked with a pin, plus address and brand labels and buttons that pass clicks to
 * the presenter. The activity is the presenter's view. The presenter reads the launch bundle,
 * fills the screen through showAddress, setFuelBrand, setCstoreBrand, hideCstoreBrand and
 * addMapPin, and picks where to go next through launchStationDetail or openNextScreen. Each
 * lifecycle event is passed on to the RoundedMapView by hand. The map's saved state is stored
 * under "map_view_state" and read back in onInitializeViews.
 */
package com.solbetor.mobile.station.ui.prompt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.MapStyleUtils
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.prompt.mappin.MapPinView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AnalyticsSource
import androidx.core.util.Pair

class StationPromptActivity : BaseActivity(), StationPromptView {

    companion object {
        const val EXTRA_STATION = "station"
        const val EXTRA_STATION_ID = "station_id"

        /**
         * Puts the station and its id under EXTRA_STATION and EXTRA_STATION_ID; passing WsStation
         * to putExtra means it must be Parcelable or Serializable.
         */
        fun createIntent(context: Context, station: WsStation, stationId: Int): Intent {
            return Intent(context, StationPromptActivity::class.java).apply {
                putExtra(EXTRA_STATION, station)
                putExtra(EXTRA_STATION_ID, stationId)
            }
        }
    }

    override val screenName: String? = null

    override val analyticsContext: String? = "Home"

    override fun getLayoutId() = StationLayouts.station_prompt_layout

    @Inject
    lateinit var presenter: StationPromptPresenter

    @Inject
    lateinit var appManager: LocationManager2

    @Inject
    lateinit var intentDelegate: IntentDelegate

    private var map: GoogleMap? = null

    private var mapPin: MapPinView? = null

    /**
     * Set by launchStationDetail so the prompt closes in onStop once the detail screen covers it,
     * rather than right away, which lets the shared-element transition start from the pin while it
     * is still on screen.
     */
    private var finishOnStop: Boolean = false

    override fun onLoadArguments(bundle: Bundle?) {
        super.onLoadArguments(bundle)

        // The bundle may be null and is passed on unchanged; the presenter needs it before
        // buildStuff and the map callback ask it for station data.
        presenter.bindBundle(bundle)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        presenter.buildStuff()
        // The map arrives asynchronously, so setupMap and with it onMapLoaded run only after this
        // callback fires.
        findViewById<RoundedMapView>(StationIds.mapView).getMapAsync { map ->
            this.map = map
            setupMap()
        }

        findViewById<TypeFaceTextView>(StationIds.stationPromptViewLocationButton)?.onClick(viewUnbinder) {
            presenter.viewStationClick()
        }
        findViewById<TypeFaceTextView>(StationIds.stationProptInLogFuelButton)?.onClick(viewUnbinder) {
            presenter.logFuelPurchaseClick()
        }
        findViewById<TextView>(StationIds.closeButton)?.onClick(viewUnbinder) {
            presenter.closeClicked()
        }

        // Restores the map view state that onSaveInstanceState stored under the same key.
        findViewById<RoundedMapView>(StationIds.mapView).onCreate(savedInstanceState?.getBundle("map_view_state"))
    }

    private fun setupMap() {
        // The setup is posted through the handler and reads map again when it runs; if map is null
        // at that point, setup is skipped.
        handler.post {
            map?.let {
                MapStyleUtils.applyMapStyle(it, this, 1)

                it.uiSettings.isZoomControlsEnabled = false
                it.uiSettings.isMyLocationButtonEnabled = false
                it.uiSettings.setAllGesturesEnabled(false)

                centerMapOnStation(it)

                // The presenter is told the map is ready only after the style, settings and camera
                // position are applied.
                presenter.onMapLoaded()
            }
        }
    }

    private fun centerMapOnStation(map: GoogleMap) {
        // The zoom is set first because the projection below depends on it, and the same 30dp
        // covers a different ground distance at each zoom level.
        map.moveCamera(CameraUpdateFactory.zoomTo(14f))

        // If there is no location, the map stays zoomed but is not centered.
        val station = presenter.getStationLatLng()

        station?.let {
            val stationLocation = it
            val latLng = stationLocation

            // Shift the camera 30dp so the station sits slightly below the map center
            val projection = map.projection
            val screenPoint = projection.toScreenLocation(latLng)
            // Example: the station is at screen y=500 and 30dp is 60px at density 2. The camera
            // moves to the point at y=440, so the station ends up 60px below the center.
            screenPoint.y -= DisplayUtils.dpToPx(30, this)

            map.moveCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(screenPoint)))
        }
    }

    override fun showAddress(address: String) {
        findViewById<TypeFaceTextView>(StationIds.stationPromptAddress).text = address
    }

    override fun hideCstoreBrand() {
        findViewById<TypeFaceTextView>(StationIds.stationPromptCstoreBrand).hide()
    }

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    override fun onDestroy() {
        super.onDestroy()

        viewUnbinder.unbind()

        findViewById<RoundedMapView>(StationIds.mapView).onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<RoundedMapView>(StationIds.mapView).onLowMemory()
    }

    /**
     * The map state is written before super so it is saved along with outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val mapViewBundle = Bundle()
        findViewById<RoundedMapView>(StationIds.mapView).onSaveInstanceState(mapViewBundle)
        outState.putBundle("map_view_state", mapViewBundle)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<RoundedMapView>(StationIds.mapView).onResume()
    }

    override fun onStart() {
        super.onStart()
        findViewById<RoundedMapView>(StationIds.mapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        findViewById<RoundedMapView>(StationIds.mapView).onStop()

        // Set only after the detail screen has been launched; otherwise stopping leaves the prompt
        // alive.
        if (finishOnStop) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<RoundedMapView>(StationIds.mapView).onPause()
    }

    override fun setFuelBrand(fuelBrand: String) {
        findViewById<TypeFaceTextView>(StationIds.stationPromptFuelBrand).text = fuelBrand
    }

    override fun setCstoreBrand(cstoreBrand: String) {
        findViewById<TypeFaceTextView>(StationIds.stationPromptCstoreBrand).text =
            resources.getString(StringRes.c_store_badge, cstoreBrand)
    }

    override fun addMapPin(station: WsStation) {
        mapPin = MapPinView(this, station = station)
        findViewById<FrameLayout>(StationIds.mapPinContainer)
            .addView(mapPin)
    }

    override fun launchStationDetail(station: WsStation, stationId: Int) {
        val intent = intentDelegate.getStationDetailsIntent(this, station, stationId, false)

        // With a pin, the scene transition uses the pin's transition name, paired through androidx
        // Pair as ActivityOptionsCompat requires. Without a pin, the screen starts with no
        // animation.
        mapPin?.let {
            val transitionName = ViewCompat.getTransitionName(it)
            val options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this, Pair(it, transitionName))

            ContextCompat.startActivity(this, intent, options.toBundle())
        } ?: run {
            startActivity(intent)
        }
        finishOnStop = true
    }

    override fun openNextScreen() {
        // If the delegate returns no intent, nothing starts and the prompt stays open.
        intentDelegate.getNextScreenIntent(this)?.let {
            startActivity(it)
            finish()
        }
    }

    /**
     * Returns the activity itself, so StationPromptActivity must be a subtype of AnalyticsSource
     * for this to compile.
     */
    fun getAnalyticsSource(): AnalyticsSource {
        return asActivity()
    }

    fun asActivity(): StationPromptActivity {
        return this
    }
}
