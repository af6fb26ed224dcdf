/*
 * Drives the confirmation screen for a booking. Once registered on the lifecycle, onCreate loads
 * the booking into a BookingViewModel, binds the done button and shows the member's email when one
 * is known. The done dialog also serves as the load-error dialog, and onErrorRetry dismisses it
 * and loads again. Back opens help instead of leaving, only doneClicked finishes the screen, and
 * the QR action reads the loaded booking.
 */
package com.solbetor.mobile.parking.details.confirmation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.ParkingPassQRCodeExpandedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import com.solbetor.mobile.common.utils.QrCodeEncoder
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate

class BookingConfirmationPresenter(
    private val view: BookingConfirmationView,
    private val dataManager: DataManagerDelegate,
    private val viewModelProvider: ViewModelDelegate,
    private val bookingsRepository: BookingsRepository,
    private val parkingFeature: ParkingFeature,
    private val analytics: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val bookingId: String,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private val bookItAgainViewModel: BookingViewModel by lazy {
        viewModelProvider.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        view.dismissDoneDialog()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Without a support phone the menu is hidden, because callSupport would otherwise dial an
        // empty number.
        if (parkingFeature.payload?.supportPhone == null) {
            view.hideOptionsMenu()
        }
        loadBooking()

        view.bindDoneButton()
        // The email line appears only for a member who has address info with an email; otherwise
        // the view is left unchanged.
        dataManager.currentMember?.addressInfo?.email?.let {
            view.showEmail(it)
        }
        view.applyWindowStyle()
    }

    fun onErrorRetry() {
        view.dismissDoneDialog()
        loadBooking()
    }

    /**
     * This can run more than once: each call subscribes anew, and a later emission overwrites the
     * booking held in the view model.
     */
    private fun loadBooking() {
        val bookingObservable = bookingsRepository.getBooking(bookingId)
            .observeOn(SchedulerProvider.mainThread())

        // A failure shows the done dialog, which onErrorRetry dismisses before it loads again.
        SubscriptionHelper.subscribeBy(
            bookingObservable,
            { view.showDoneDialog() },
            {
                // Completed without a booking: only an error if none is loaded yet
                if (bookItAgainViewModel.booking.value == null) {
                    view.showDoneDialog()
                }
            },
            { bookItAgainViewModel.booking.value = it }
        )
    }

    fun callSupport() {
        view.callPhone(
            parkingFeature.payload?.supportPhone ?: ""
        )
    }

    fun dismiss() {
        view.dismissDoneDialog()
    }

    /** Done (or back): the booking is made, the confirmation closes. */
    fun doneClicked() {
        view.finish()
    }

    fun onBack() {
        // Back does not close this screen; it opens help, and only doneClicked finishes.
        view.openHelp()
    }

    fun onQrCodeClicked() {
        // The value stays null until loadBooking emits, so earlier taps do nothing, and a booking
        // without a QR code sends an encoded empty string.
        val booking = bookItAgainViewModel.booking.value as ParkingBooking?
        if (booking != null) {
            analytics.logEvent(
                ParkingPassQRCodeExpandedEvent(
                    analyticsSource,
                    "QR_Code"
                )
            )
            view.openQrCode(
                QrCodeEncoder.encodeBase64(booking.qrCode ?: ""),
                booking.bookingId,
                booking.locationName ?: "",
                booking.startTime.toInstant().toEpochMilli(),
                booking.endTime.toInstant().toEpochMilli()
            )
        }
    }
}
