package com.solbetor.mobile.station.ui.map

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.station.ui.filtersv2.FiltersActivity
import com.solbetor.mobile.station.ui.map.errorviews.StationMapErrorContainerView
import com.solbetor.mobile.station.ui.map.filters.MapFiltersViewModel
import com.solbetor.mobile.station.ui.map.followme.FollowMeView
import com.solbetor.mobile.station.ui.map.listSearchButton.ListSearchButton
import com.solbetor.mobile.station.ui.map.listSwitch.ListSwitchView
import com.solbetor.mobile.station.ui.map.mapstyle.MapStyleSwitchView
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.station.ui.map.mapview.StationMapView
import gbis.gbandroid.R
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.station.ui.map.stationcard.StationCardView
import unnamed.StationMapRowListener

/** The stations map (the main screen's map tab): the map view's lifecycle follows the fragment's. */
class StationMapFragment : Fragment() {
    /**
     * Each of these getters looks the view up again through requireView, so each one throws before
     * onCreateView has returned a view or after the view is destroyed.
     */
    val mapView: StationMapView get() = requireView().findViewById(R.id.stations_map_view)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.stations_map_fragment, container, false)

    private val errorView: StationMapErrorContainerView get() = requireView().findViewById(R.id.stations_map_error)
    private val listSwitch: ListSwitchView get() = requireView().findViewById(R.id.stations_map_list_switch)
    private val searchButton: ListSearchButton get() = requireView().findViewById(R.id.stations_map_search_button)
    private val mapStyleSwitch: MapStyleSwitchView get() = requireView().findViewById(R.id.stations_map_style_switch)
    val followMe: FollowMeView get() = requireView().findViewById(R.id.stations_map_follow_me)
    internal val stationCard: StationCardView get() = requireView().findViewById(R.id.stations_map_station_card)

    /** The station card's taps: the station's details, its price report, directions to it. */
    private val cardListener = object : StationMapRowListener {
        // Opens the station's details from the card, passing the station's entity, its id and
        // false.
        override fun onStationClicked(station: Station, position: Int) = startActivity(
            ServiceLocator.get().intentDelegate.getStationDetailsIntent(requireContext(), station.station, station.id, false))

        // Ignores a null station. The intent carries REPORT_FROM_MAP, not the received source
        // string.
        override fun onReportPricesClicked(station: Station?, source: String) {
            station ?: return
            startActivity(ServiceLocator.get().intentDelegate.createPriceReportIntent(requireContext(), station.station, REPORT_FROM_MAP))
        }

        override fun onDirectionsClicked(station: Station?) {
            val info = station?.station?.info ?: return
            // Uses a geo URI with the station's coordinates as both centre and query, e.g.
            // 40.1,-75.2 gives "geo:40.1,-75.2?q=40.1,-75.2".
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${info.latitude},${info.longitude}?q=${info.latitude},${info.longitude}")))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Gets the bundle that onSaveInstanceState stored under MAP_STATE, or null on a first
        // creation or when no view existed at save time.
        mapView.createMap(savedInstanceState?.getBundle(MAP_STATE))
        // Both presenters start their subscriptions here and are stopped in onDestroyView, so each
        // view instance gets one start and one stop.
        mapView.presenter.start()
        errorView.presenter.start()
        listSwitch.setOnClickListener { listSwitch.presenter.onClicked() }
        searchButton.setOnClickListener { searchButton.presenter.onClicked() }
        // Follow-me needs the map to move its camera, and any move by hand puts follow-me back to
        // idle through stop.
        followMe.presenter.map = mapView
        mapView.presenter.onMovedByUser = followMe.presenter::stop
        stationCard.setMapRowListener(cardListener)
        // A null pick clears the card; otherwise the card shows the picked station.
        mapView.presenter.onStationPicked = { station ->
            if (station == null) stationCard.presenter.onStationCleared() else stationCard.notifyPresenterStation(station)
        }
        followMe.setOnClickListener { followMe.presenter.onClicked() }
        mapStyleSwitch.presenter.initialize()
        // The switch stores and shows the next style, and the same value is handed to the map, so
        // both stay in step.
        mapStyleSwitch.setOnClickListener { mapView.setMapStyle(mapStyleSwitch.presenter.onSwitchClicked()) }
        view.findViewById<View>(R.id.stations_map_filters).setOnClickListener {
            startActivity(FiltersActivity.createIntent(requireContext()))
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.resumeMap()
        // The filter screen may have changed the list's filters.
        ViewModelProvider(requireActivity()).get(MapFiltersViewModel::class.java).loadFilters()
    }

    override fun onPause() {
        // Pauses the map before super, the reverse of onResume, which resumes it after super.
        mapView.pauseMap()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state can be saved while no view exists; then nothing is stored under MAP_STATE and
        // createMap later gets null.
        view?.let { outState.putBundle(MAP_STATE, Bundle().also(mapView::saveMapState)) }
    }

    override fun onDestroyView() {
        mapView.presenter.stop()
        errorView.presenter.stop()
        listSwitch.destroy()
        searchButton.destroy()
        mapStyleSwitch.onDestroy()
        followMe.presenter.stop()
        // Dropping the callback ends the presenter's reference to this fragment's card, since the
        // lambda captures the fragment.
        mapView.presenter.onStationPicked = null
        stationCard.unbindListeners()
        // The map is destroyed last, after every presenter and listener that might still touch it
        // has been stopped.
        mapView.destroyMap()
        super.onDestroyView()
    }

    companion object {
        private const val MAP_STATE = "map_state"
        private const val REPORT_FROM_MAP = 3
        private const val TAG = "StationMapFragment"

        /** Shows the map in the main screen's content for the map tab (made on first use), hides it for the others. */
        @JvmStatic
        fun showFor(activity: AppCompatActivity, tag: MainTags) {
            // The container is created once inside main_content and reused on later calls, so
            // calling this for every tab change is fine.
            val content = activity.findViewById<ViewGroup>(R.id.main_content)
            val container = content.findViewById<ViewGroup>(R.id.stations_map_content)
                ?: FrameLayout(activity).apply { id = R.id.stations_map_content; content.addView(this) }
            // Other tabs only hide the container; the fragment and its map stay attached.
            container.visibility = if (tag == MainTags.MAP) View.VISIBLE else View.GONE
            if (tag == MainTags.MAP && activity.supportFragmentManager.findFragmentByTag(TAG) == null) {
                // The fragment is added only on the first visit to the map tab. commitNow attaches
                // it before this method returns.
                activity.supportFragmentManager.beginTransaction().add(R.id.stations_map_content, StationMapFragment(), TAG).commitNow()
            }
        }
    }
}
