/*
 * Loads one booking for the expired-passes screen when the lifecycle owner is created and stores
 * it in a shared BookingViewModel, which the QR action reads later. It registers itself as a
 * lifecycle observer in init, so constructing it is enough to wire up onCreate and onDestroy. The
 * repository subscription started in onCreate is kept and disposed in onDestroy. UI work goes back
 * through the view interface, including book-again and QR navigation, each tracked in analytics
 * first.
 */
package com.solbetor.mobile.parking.details.expiredpasses

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.ParkingPassQRCodeExpandedEvent
import com.solbetor.mobile.analytics.events.ParkingQuoteDetailsEvent
import com.solbetor.mobile.common.utils.QrCodeEncoder
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate

class ExpiredPassesPresenter(private val expiredPassesDelegate: ExpiredPassesView,
                             viewModelDelegate: ViewModelDelegate,
                             private val bookingsRepositoryDelegate: BookingsRepository,
                             private val analyticsDelegate: AnalyticsDelegate,
                             private val analyticsSource: AnalyticsSource,
                             private val bookingId: String?,
                             private val lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    /**
     * Resolved through the delegate on first access and then cast to BookingViewModel; the cast
     * throws if the delegate returns another type.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel }
    private var disposable: Disposable? = null

    private val bookingViewModel: BookingViewModel
        get() = viewModel

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // With no booking id there is nothing to load, so the view is finished and neither the
        // subscription nor the window style is set up.
        if (bookingId == null) {
            expiredPassesDelegate.finish()
            return
        }
        val disposable = SubscriptionHelper.subscribeBy(
                bookingsRepositoryDelegate.getBooking(bookingId).observeOn(SchedulerProvider.mainThread()),
                { expiredPassesDelegate.showError() },
                { },
                { booking ->
                    bookingViewModel.booking.value = booking
                    // A null, empty or whitespace-only URL means book-again is not available, so
                    // the pass card is shown instead; for example, " " shows the card, while a
                    // real URL leaves it hidden.
                    if (booking.bookAgainUrl.isNullOrBlank()) {
                        expiredPassesDelegate.showPassCard()
                    }
                })

        this.disposable = disposable
        expiredPassesDelegate.applyWindowStyle()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The safe call covers the case where onCreate returned early and no subscription exists.
        disposable?.dispose()
    }

    fun openBookAgain(bookAgainUrl: String) {
        analyticsDelegate.track(ParkingQuoteDetailsEvent(analyticsSource, "Book_It_Again"))
        expiredPassesDelegate.navigateBookAgain(bookAgainUrl)
    }

    fun onQrCodeClicked() {
        // Does nothing until the booking has loaded; a null QR code or location name is passed as
        // an empty string, and both times are converted to epoch milliseconds before the view
        // opens the QR screen.
        bookingViewModel.booking.value?.let {
            analyticsDelegate.track(ParkingPassQRCodeExpandedEvent(analyticsSource,
                    "QR_Code"))
            expiredPassesDelegate.openQrCode(QrCodeEncoder.encodeBase64(it.qrCode.orEmpty()), it.bookingId, it.locationName.orEmpty(),
                    it.startTime.toInstant().toEpochMilli(), it.endTime.toInstant().toEpochMilli())
        }

    }
}
