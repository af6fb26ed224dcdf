package com.solbetor.mobile.station.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.station.ui.list.items.ListItem
import gbis.gbandroid.R

/** The station list (the main screen's find-gas tab): the rows of the list's searches, from `StationListPresenter`. */
class StationListFragment : Fragment(), StationListView {
    private val adapter = StationListAdapter()
    private lateinit var presenter: StationListPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.station_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.station_list).also {
            it.layoutManager = CustomLinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        val component = ServiceLocator.get()
        presenter = StationListPresenter(this, component.stationListQueryService(), FilteringUtilsDelegate(), component.dataManagerDelegate(),
            component.locationManager(), ::getString)
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        // The filter screen may have changed the list's filters.
        presenter.refresh()
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun showItems(items: List<ListItem>) = adapter.setItems(items)

    override fun showProgress(show: Boolean) {
        requireView().findViewById<View>(R.id.station_list_progress).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showMessage(messageRes: Int) {
        requireView().findViewById<TextView>(R.id.station_list_message).apply { setText(messageRes); visibility = View.VISIBLE }
    }

    override fun hideMessage() {
        requireView().findViewById<View>(R.id.station_list_message).visibility = View.GONE
    }

    override fun openStation(station: Station) = startActivity(
        ServiceLocator.get().intentDelegate.getStationDetailsIntent(requireContext(), station.station, station.id, false))

    override fun openPriceReport(station: Station) = startActivity(
        ServiceLocator.get().intentDelegate.createPriceReportIntent(requireContext(), station.station, REPORT_FROM_LIST))

    companion object {
        /** The report type of a report opened from the list (3, as the older list screen sends). */
        private const val REPORT_FROM_LIST = 3
        private const val TAG = "StationListFragment"

        /** Shows the list in the main screen's content for the find-gas tab (made on first use), hides it for the others. */
        @JvmStatic
        fun showFor(activity: AppCompatActivity, tag: MainTags) {
            val content = activity.findViewById<ViewGroup>(R.id.main_content)
            val container = content.findViewById<ViewGroup>(R.id.station_list_content)
                ?: FrameLayout(activity).apply { id = R.id.station_list_content; content.addView(this) }
            container.visibility = if (tag == MainTags.FIND_GAS) View.VISIBLE else View.GONE
            if (tag == MainTags.FIND_GAS && activity.supportFragmentManager.findFragmentByTag(TAG) == null) {
                activity.supportFragmentManager.beginTransaction().add(R.id.station_list_content, StationListFragment(), TAG).commitNow()
            }
        }
    }
}
