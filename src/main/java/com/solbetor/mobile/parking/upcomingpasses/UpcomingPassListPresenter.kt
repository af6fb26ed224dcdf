/*
 * Drives the upcoming passes screen. It loads paged bookings and a network state from
 * BookingsRepository, keeps both LiveData objects in a view model, and turns their updates into
 * calls on UpcomingPassListView. It attaches itself to the lifecycle owner when constructed,
 * starts observing in onStart, and rebuilds both streams on refresh. Clicks relayed by the view
 * are logged through AnalyticsDelegate and turned back into navigation calls on the view.
 */
package com.solbetor.mobile.parking.upcomingpasses

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.PagedList

import com.solbetor.mobile.analytics.events.ParkingDirectionsEvent
import com.solbetor.mobile.analytics.events.ParkingPassEvent
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.previouspasses.NetworkState
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.ViewModelDelegate

class UpcomingPassListPresenter(
    private val delegate: UpcomingPassListView,
    private val bookingsRepositoryDelegate: BookingsRepository,
    private val lifecycleOwner: LifecycleOwner,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    viewModelDelegate: ViewModelDelegate) : DefaultLifecycleObserver {

    /**
     * Resolved on first access, which is the first onStart; the cast assumes the delegate returns
     * this type.
     */
    private val viewModel: UpcomingPassListViewModel by lazy {
        viewModelDelegate.getViewModel(UpcomingPassListViewModel::class.java) as UpcomingPassListViewModel
    }
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Kept as fields so the same observer instances are passed to observe every time. LiveData
     * ignores a repeat observe with the same observer and owner, so repeated onStart calls do not
     * stack up renders.
     */
    private val bookingsObserver: Observer<PagedList<ParkingBooking>> = Observer {
        renderBookings(it)
    }
    private val networkStateObserver: Observer<NetworkState> = Observer {
        renderNetworkState(it)
    }

    /**
     * Registering here makes onStart and onDestroy below fire with the owner's lifecycle, without
     * the view having to call them.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Loads only when either LiveData is missing, so a view model that outlives the activity
        // reuses its lists; refresh nulls both fields to force a new load.
        if (viewModel.bookings == null || viewModel.networkState == null) {
            val (bookings, networkState) = bookingsRepositoryDelegate.loadUpcomingBookings()
            viewModel.bookings = bookings
            viewModel.networkState = networkState
        }

        viewModel.bookings?.observe(lifecycleOwner, bookingsObserver)
        viewModel.networkState?.observe(lifecycleOwner, networkStateObserver)
    }

    private fun renderBookings(bookings: PagedList<ParkingBooking>?) {
        // A null or empty list shows the empty text, but the list is still submitted so the
        // adapter stays in step; for example, null clears it.
        if (bookings != null && !bookings.isEmpty()) {
            delegate.hideEmptyMessage()
        } else {
            delegate.showEmptyMessage()
        }
        delegate.showBookings(bookings)
    }

    private fun renderNetworkState(networkState: NetworkState?) {
        if (networkState != null) {
            when (networkState) {
                // An error ends the screen: the toast is shown first, then the activity finishes
                // with RESULT_CANCELED.
                NetworkState.ERROR -> {
                    delegate.showErrorToast()
                    delegate.cancelAndFinish()
                }
                NetworkState.PAGE_LOADING -> delegate.showPageLoading()
                NetworkState.COMPLETE_PAGE_LOADING -> delegate.hidePageLoading()
                NetworkState.INITIAL_LOADING -> delegate.showRefreshing()
                NetworkState.COMPLETE_INITIAL_LOADING -> delegate.hideRefreshing()
                else -> {
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    /**
     * Directions open before the event is logged, while onBookingClicked logs first and then
     * navigates.
     */
    fun onDirectionsClicked(address: String, latitude: Double, longitude: Double) {
        delegate.openDirections(address, latitude, longitude)
        analyticsDelegate.logEvent(ParkingDirectionsEvent(analyticsSource, "Button"))
    }

    fun onBookingClicked(parkWhizBooking: ParkingBooking) {
        analyticsDelegate.logEvent(ParkingPassEvent(analyticsSource, "Cell", "Upcoming"))
        delegate.openBookingDetail(parkWhizBooking.bookingId)
    }

    fun refresh() {
        // The order matters. Invalidate the repository's upcoming data source, clear the adapter,
        // and detach observers from the old LiveData so it cannot render into the view. Then null
        // both fields, so observeViewModel takes the load branch and subscribes to new streams.
        bookingsRepositoryDelegate.upcomingDataSource().invalidate()

        delegate.clearBookings()
        viewModel.networkState?.removeObservers(lifecycleOwner)
        viewModel.bookings?.removeObservers(lifecycleOwner)

        viewModel.networkState = null
        viewModel.bookings = null

        observeViewModel()
    }
}
