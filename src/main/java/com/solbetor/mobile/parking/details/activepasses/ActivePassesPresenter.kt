/*
 * Drives the screen for one parking pass. Once registered on the lifecycle, onCreate loads the
 * booking by its id into a BookingViewModel, which the QR code action later reads. Dialogs, the
 * menu, dialing, directions and the QR display are handed to the view. Directions and QR taps are
 * also logged to analytics with the injected source. Without a booking id the screen closes before
 * anything loads.
 */
package com.solbetor.mobile.parking.details.activepasses

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.ParkingDirectionsEvent
import com.solbetor.mobile.analytics.events.ParkingPassQRCodeExpandedEvent
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.utils.QrCodeEncoder
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate

class ActivePassesPresenter(
    private val view: ActivePassesView,
    private val bookingsRepository: BookingsRepository,
    private val parkingFeature: ParkingFeature,
    private val analytics: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val bookingId: String?,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * Fetched only on first use, when a booking arrives or the QR code is tapped, so building the
     * presenter does not touch the view model provider.
     */
    private val bookItAgainViewModel: BookingViewModel by lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    init {
        // The lifecycle callbacks below run only after this registration, and the owner replays
        // events up to its current state.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        view.dismissCancelDialog()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // A null id leaves nothing to show, so the screen finishes and no load starts.
        if (bookingId == null) {
            view.finish()
            return
        }

        if (parkingFeature.payload?.supportPhone == null) {
            view.hideMenuItem()
        }

        val bookingObservable = bookingsRepository.getBooking(bookingId)
            .observeOn(SchedulerProvider.mainThread())

        // Errors show a toast, a completion with no booking does nothing, and each emitted booking
        // replaces the model's value that onQrCodeClicked reads.
        SubscriptionHelper.subscribeBy(
            bookingObservable,
            { view.showErrorToast() },
            {},
            { bookItAgainViewModel.booking.value = it }
        )

        view.applyWindowStyle()
    }

    fun callSupport() {
        view.dialPhone(
            parkingFeature.payload?.supportPhone ?: ""
        )
    }

    fun dismiss() {
        view.dismissCancelDialog()
    }

    fun getDirections(locationText: String, latitude: Double, longitude: Double) {
        view.showDirections(locationText, latitude, longitude)
        analytics.logEvent(
            ParkingDirectionsEvent(
                analyticsSource,
                "Button"
            )
        )
    }

    fun onBack() {
        view.showCancelDialog()
    }

    fun onQrCodeClicked() {
        // The value stays null until the load in onCreate emits, so a tap before then neither logs
        // nor opens anything.
        val booking = bookItAgainViewModel.booking.value as ParkingBooking?
        if (booking != null) {
            analytics.logEvent(
                ParkingPassQRCodeExpandedEvent(
                    analyticsSource,
                    "QR_Code"
                )
            )
            // A missing QR code or location name becomes an empty string, and the start and end
            // times are sent as epoch milliseconds.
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
