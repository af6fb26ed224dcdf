/*
 * Drives the previous-passes screen. It registers itself as a lifecycle observer when constructed,
 * and on the owner's onCreate it gets a paged bookings list and network-state LiveData from the
 * repository. Both are cached on a PreviousPassesViewModel and reused whenever both are already
 * set. Network states and list emissions become view calls. Tapping a pass loads the booking on
 * the io scheduler and opens it on the main thread. Refreshing invalidates the data source, drops
 * the observers and the cached LiveData, and then repeats the same setup.
 */
package com.solbetor.mobile.parking.previouspasses

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.ParkingPassEvent
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class PreviousPassesPresenter(private val viewDelegate: PreviousPassesView,
                              private val lifecycleOwner: LifecycleOwner,
                              private val analyticsDelegate: AnalyticsDelegate,
                              private val analyticsSource: AnalyticsSource,
                              private val viewModelDelegate: ViewModelDelegate,
                              private val bookingsRepositoryDelegate: BookingsRepository,
                              private val crashUtilsDelegate: CrashReporter) : DefaultLifecycleObserver, PassClickListener {

    /**
     * The as cast throws ClassCastException if the delegate returns any other type. Being lazy,
     * the view model is first fetched in observeLiveData.
     */
    private val viewModelLazy = lazy {
        viewModelDelegate.getViewModel(PreviousPassesViewModel::class.java) as PreviousPassesViewModel
    }
    private val viewModel by viewModelLazy

    init {
        // Registering here means onCreate below runs once the owner reaches CREATED, which
        // triggers the first observeLiveData.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        observeLiveData()
    }

    private fun observeLiveData() {
        // Both are refetched if either one is missing, so the list and its state always come from
        // the same getPagedPasses pair (first is the list, second is the state).
        if (viewModel.passes == null || viewModel.networkState == null) {
            bookingsRepositoryDelegate.getPagedPasses().apply {
                second.let {
                    viewModel.passes = first
                    viewModel.networkState = it
                }
            }

        }

        // Observers are bound to lifecycleOwner, so LiveData delivers only while that owner is
        // active and removes them on destroy. Null states are ignored.
        viewModel.networkState?.observe(lifecycleOwner) {
                    it?.let {
                        when (it) {
                            // Any ERROR, whether from the first load or a later page, shows a
                            // toast and closes the screen.
                            NetworkState.ERROR -> {
                                viewDelegate.showPassesError()
                                viewDelegate.closeScreen()
                            }
                            NetworkState.INITIAL_LOADING -> viewDelegate.showRefreshing()
                            NetworkState.COMPLETE_INITIAL_LOADING -> viewDelegate.hideRefreshing()
                            NetworkState.PAGE_LOADING -> viewDelegate.showPageLoading()
                            NetworkState.COMPLETE_PAGE_LOADING -> viewDelegate.hidePageLoading()
                        }
                    }
                }
        viewModel.passes?.observe(lifecycleOwner) {
            // Only a non-null empty list shows the empty state. A null list takes the else branch,
            // shows the list view, and is then submitted as null.
            if (it?.isEmpty() == true) {
                viewDelegate.showEmptyState()
            } else {
                viewDelegate.showPassesList()
            }
            viewDelegate.submitPasses(it)
        }
    }

    /**
     * On success, analytics is tracked and the expired pass opens. On error, the throwable is
     * reported and a toast shown. When the Maybe completes without a booking, nothing visible
     * happens.
     */
    override fun onPassClicked(bookingId: String) {
        bookingsRepositoryDelegate.getBooking(bookingId).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(object : io.reactivex.rxjava3.observers.DisposableMaybeObserver<ParkingBooking>() {
                    override fun onSuccess(booking: ParkingBooking) {
                        analyticsDelegate.track(ParkingPassEvent(analyticsSource, "Cell", "Previous"))
                        viewDelegate.openExpiredPass(booking.bookingId)
                    }

                    override fun onError(throwable: Throwable) {
                        crashUtilsDelegate.report(throwable)
                        viewDelegate.showBookingError()
                        dispose()
                    }

                    override fun onComplete() {
                        dispose()
                    }
                })
    }

    fun refreshPasses() {
        // Invalidating first makes the paging source reload. Resetting the adapter then clears
        // items already shown.
        bookingsRepositoryDelegate.getDataSourceFactory().invalidate()
        viewDelegate.resetAdapter()
        //Init some empty states.
        viewModel.networkState?.removeObservers(lifecycleOwner)
        viewModel.passes?.removeObservers(lifecycleOwner)
        viewModel.networkState = null
        viewModel.passes = null
        observeLiveData()
    }
}
