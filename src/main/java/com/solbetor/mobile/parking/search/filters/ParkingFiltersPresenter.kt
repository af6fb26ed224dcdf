/*
 * Connects the filters view to the filters repository. Construction registers the presenter as a
 * lifecycle observer. On create, it starts observing the repository's filter list and has the view
 * set up its list. Each emitted list goes to the view with its selected count, while saves and
 * clears run on the io scheduler without waiting for results.
 */
package com.solbetor.mobile.parking.search.filters

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.parking.search.filters.database.ParkingFiltersRepository
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import unnamed.AnalyticsDelegate
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class ParkingFiltersPresenter(private val delegate: StationRatingView,
                              private val analyticsDelegate: AnalyticsDelegate,
                              private val filtersRepositoryDelegate: ParkingFiltersRepository,
                              private val lifecycleOwner: LifecycleOwner,
                              viewModelDelegate: ViewModelDelegate) : DefaultLifecycleObserver {

    private val viewModel: ParkingFiltersViewModel by lazy { viewModelDelegate.getViewModel(ParkingFiltersViewModel::class.java) as ParkingFiltersViewModel }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        filtersRepositoryDelegate.getFilters().observe(lifecycleOwner, filtersObserver)
        delegate.setupRecyclerView()
    }

    fun actionButtonClicked() {
        delegate.finish()
    }

    fun saveFilter(filter: ParkingFilter) {
        // No result or error is handled here; the view changes only through later emissions of the
        // observed filter list.
        filtersRepositoryDelegate.saveFilter(filter).subscribeOn(SchedulerProvider.io()).subscribe()
    }

    fun clearFilters() {
        filtersRepositoryDelegate.clearFilters().subscribeOn(SchedulerProvider.io()).subscribe()
    }

    private val filtersObserver = Observer<List<ParkingFilter>?> {
        // A null or empty list counts as a failure: the error is shown and the screen is finished.
        // Otherwise, 5 filters with 2 selected set the count to 2.
        if (it != null && it.isNotEmpty()) {
            delegate.showFilters(it.toList())
            delegate.setActionButtonText(it.filter { f -> f.isSelected }.size)
        } else {
            delegate.showError()
            delegate.finish()
        }
    }

    /**
     * Placed after the filtersObserver property so that field is initialised before addObserver,
     * which may call onCreate at once if the owner is already created.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
