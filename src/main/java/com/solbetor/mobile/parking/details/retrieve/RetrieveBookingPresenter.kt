/*
 * Turns a booking id into navigation when the host is created. It either reports not found,
 * reroutes a booking the view model already holds, or queries the booking, saves it, shows the
 * found state, waits the configured seconds and then routes. Routing picks the expired, active or
 * upcoming pass screen, tracks that type and finishes the host. The view model keeps both the
 * pending query and the loaded booking, so a recreated screen does not rerun the query. The
 * subscription bag is emptied when the host is destroyed.
 */
package com.solbetor.mobile.parking.details.retrieve

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.ParkingPassEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.MainSchedulerProvider
import unnamed.ParkingQueryProvider
import io.reactivex.rxjava3.functions.Function
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.addTo

class RetrieveBookingPresenter(
    private val delegate: RetrieveBookingView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val bookingId: String?,
    private val bookingFoundDelayInSeconds: Long,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner,
    private val dataManagerDelegate: DataManagerDelegate,
    private val parkingQueryProvider: ParkingQueryProvider,
    private val bookingsRepositoryDelegate: BookingsRepository,
    private val crashUtilsDelegate: CrashReporter
) : DefaultLifecycleObserver {

    /**
     * Deferred so the view model is fetched only on first use in onCreate. The cast throws if the
     * delegate returns another type.
     */
    private val viewModelLazy = lazy {
        viewModelDelegate.getViewModel(RetrieveBookingViewModel::class.java) as RetrieveBookingViewModel
    }

    private val viewModel: RetrieveBookingViewModel
        get() = viewModelLazy.value

    private val disposables = DisposableBag()

    init {
        // Registering here is what delivers onCreate and onDestroy. An observer added after
        // creation still gets onCreate, because the lifecycle replays events up to its current
        // state.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.unsubscribe()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A missing id shows the toast and finishes without any query.
        if (bookingId == null) {
            showNotFoundAndFinish()
            return
        }

        // A booking stored by an earlier load is routed at once, with no found state and no delay.
        viewModel.booking?.let {
            routeBooking(it)
            return
        }

        loadBooking(bookingId)
    }

    private fun loadBooking(bookingId: String) {
        // The request is kept in the view model so a recreated screen reuses it
        if (viewModel.retrieveBookingSingle == null) {
            // singleOrError fails when the query emits no booking or more than one. The booking is
            // saved before it is emitted; each screen then holds it for bookingFoundDelayInSeconds.
            // cache() replays that one result to later subscribers, so resubscribing never repeats
            // the query.
            viewModel.retrieveBookingSingle = parkingQueryProvider
                .getBookingsByIdQuery(bookingId, dataManagerDelegate)
                .singleOrError()
                .observeOn(MainSchedulerProvider.background())
                .map(BookingMapper)
                .flatMap { booking ->
                    bookingsRepositoryDelegate
                        .setBookings(listOf(booking))
                        .andThen(Single.just(booking))
                }
                .subscribeOn(MainSchedulerProvider.background())
                .cache()
        }

        // delay runs on RxJava's computation scheduler by default, so the second observeOn brings
        // the result back to the main thread before the view is touched.
        viewModel
            .retrieveBookingSingle
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doOnSuccess {
                // Runs on the main thread for this screen, after the mapping and save and before the delay.
                delegate.showError()
            }
            ?.delay(bookingFoundDelayInSeconds, TimeUnit.SECONDS)
            ?.observeOn(SchedulerProvider.mainThread())
            ?.subscribe(
                {
                    // Stored before routing, so a recreation in between takes the shortcut in
                    // onCreate.
                    viewModel.booking = it
                    routeBooking(it)
                },
                {
                    // Any failure, such as no booking, more than one booking or a failed save, is
                    // logged and shown as not found.
                    crashUtilsDelegate.logException(it)
                    showNotFoundAndFinish()
                }
            )
            ?.addTo(disposables)
    }

    private fun isActive(booking: ParkingBooking): Boolean {
        // Both bounds are strict. With start 10:00 and end 12:00, a time of 11:00 is active, while
        // exactly 10:00 is not and falls to upcoming unless the booking is expired.
        val now = org.threeten.bp.OffsetDateTime.now()

        return booking.startTime.isBefore(now) && booking.endTime.isAfter(now)
    }

    private fun routeBooking(booking: ParkingBooking) {
        when {
            // Expired is tested first, so a booking flagged expired goes to the expired passes
            // even if now lies inside its window.
            booking.isExpired -> {
                trackPassType("Previous")
                delegate.showExpiredPasses(booking.bookingId)
            }
            isActive(booking) -> {
                trackPassType("Active")
                delegate.showActivePasses(booking.bookingId)
            }
            else -> {
                trackPassType("Upcoming")
                delegate.showUpcomingPasses(booking.bookingId)
            }
        }

        // Runs after every branch, closing this screen once the pass screen has been started.
        delegate.finish()
    }

    private fun showNotFoundAndFinish() {
        delegate.showBookingNotFound()
        delegate.finish()
    }

    private fun trackPassType(parkingPassType: String) {
        analyticsDelegate.track(
            ParkingPassEvent(
                analyticsSource,
                "Cell",
                parkingPassType
            )
        )
    }

    /**
     * A stateless object passed to map, so each booking from the query goes through
     * ParkingBooking.from.
     */
    private object BookingMapper : Function<LoyaltyApi.ParkWhizBooking, ParkingBooking> {
        override fun apply(parkWhizBooking: LoyaltyApi.ParkWhizBooking): ParkingBooking {
            return ParkingBooking.from(parkWhizBooking)
        }

    }
}
