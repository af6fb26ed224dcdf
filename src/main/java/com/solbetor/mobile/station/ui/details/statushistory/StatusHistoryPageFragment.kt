/*
 * Base for the status history's pages: a subclass picks a header string and which list of
 * EmergencyStatuses to show. Each page's view is a RecyclerView with its own
 * StationStatusHistoryAdapter. The page observes the statuses of the view model it gets from its
 * host, so it redraws whenever new statuses are set there. The host must be
 * StationStatusHistoryActivity, which supplies that view model and the editor launch.
 */
package com.solbetor.mobile.station.ui.details.statushistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.common.entities.EmergencyStatusWithImage
import com.solbetor.mobile.common.entities.EmergencyStatuses
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.details.statushistory.components.StationStatusHistoryAdapter

/**
 * A page of the status history: one of the lists the statuses hold (the reports of one amenity), under that
 * amenity's header, with the placeholder row when it has none; its button opens the status editor.
 */
abstract class StatusHistoryPageFragment : Fragment() {
    protected abstract val headerRes: Int

    /**
     * A null return counts as no reports, because the observer turns it into an empty list.
     */
    protected abstract fun reports(statuses: EmergencyStatuses): List<EmergencyStatusWithImage>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(StationLayouts.fragment_station_status_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is an unchecked cast, so any other host activity throws ClassCastException here.
        val screen = requireActivity() as StationStatusHistoryActivity
        val adapter = StationStatusHistoryAdapter().apply {
            context = requireContext()
            imageLoader = ImageLoader.with(requireContext())
        }
        (view as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // The activity is asked, as the presenter's view model delegate, so every page reads the
        // statuses the presenter sets.
        val viewModel = screen.getViewModel(StationStatusHistoryViewModel::class.java) as StationStatusHistoryViewModel
        // A page created after a load still gets the last statuses, because LiveData delivers its
        // current value to a new active observer.
        viewModel.statuses.observe(viewLifecycleOwner) { statuses ->
            val reports = reports(statuses).orEmpty()
            if (reports.isEmpty()) {
                adapter.showNoStatusReports(getString(headerRes), screen::launchEditor)
            } else {
                adapter.showReports(reports, getString(headerRes), screen::launchEditor)
            }
        }
    }
}
