/*
 * Presents one upcoming parking pass and ties its work to the owner's lifecycle. It registers
 * itself as an observer at construction, loads the booking on create into a shared
 * BookingViewModel, and on destroy closes the dialog and the subscription. User actions such as
 * support, directions, QR code, back and close are passed to the view delegate, and directions and
 * QR code are also tracked in analytics. showQrCode reads the booking stored by the load, so it
 * does nothing until that load has succeeded.
 */
package com.solbetor.mobile.parking.details.upcomingpasses

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.ParkingDirectionsEvent
import com.solbetor.mobile.analytics.events.ParkingPassQRCodeExpandedEvent
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.utils.QrCodeEncoder
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class UpcomingPassesPresenter(
    private val upcomingPassesDelegate: UpcomingPassesView,
    private val bookingsRepositoryDelegate: BookingsRepository,
    private val parkingFeature: ParkingFeature,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate,
    private val bookingId: String?,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    init {
        // Adding the observer here means onCreate and onDestroy arrive from the owner's lifecycle,
        // so the caller never invokes them directly.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Lazy, so the view model is first fetched on a successful load or a showQrCode call, not at
     * construction.
     */
    private val bookingViewModel by lazy { viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel }

    private var bookingSubscription: Disposable? = null

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        upcomingPassesDelegate.hideDialog()
        // Disposing stops a still-running load from writing into the view model after destroy; the
        // field stays null when onCreate returned early.
        bookingSubscription?.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Without an id there is nothing to load, so the screen closes and no subscription is
        // made.
        if (bookingId == null) {
            upcomingPassesDelegate.finish()
            return
        }

        // The cancel option is hidden when either the payload or its support phone is missing.
        if (parkingFeature.payload?.supportPhone == null) {
            upcomingPassesDelegate.hideCancelOption()
        }
        // Results arrive on the main thread before the view model is updated. An error closes the
        // screen, and completing without a value leaves the booking unset with the screen open.
        bookingSubscription = bookingsRepositoryDelegate.getBooking(bookingId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { upcomingPassesDelegate.finish() },
                onComplete = { },
                onSuccess = { booking -> bookingViewModel.booking.value = booking }
            )
    }

    fun callSupport() {
        upcomingPassesDelegate.callSupport(parkingFeature.payload?.supportPhone ?: "")
    }

    fun close() {
        upcomingPassesDelegate.hideDialog()
    }

    fun openDirections(locationText: String, latitude: Double, longitude: Double) {
        upcomingPassesDelegate.showOnMap(locationText, latitude, longitude)
        analyticsDelegate.track(
            ParkingDirectionsEvent(
                analyticsSource,
                "Button"
            )
        )
    }

    fun navigateBack() {
        upcomingPassesDelegate.showDialog()
    }

    fun showQrCode() {
        // With no booking loaded yet, no event is tracked and nothing opens.
        bookingViewModel.booking.value?.let { booking ->
            analyticsDelegate.track(
                ParkingPassQRCodeExpandedEvent(
                    analyticsSource,
                    "QR_Code"
                )
            )
            // A null QR code or location becomes an empty string, and start and end times go out
            // as epoch milliseconds.
            upcomingPassesDelegate.openQrCode(
                QrCodeEncoder.encodeBase64(booking.qrCode ?: ""),
                booking.bookingId,
                booking.locationName ?: "",
                booking.startTime.toInstant().toEpochMilli(),
                booking.endTime.toInstant().toEpochMilli()
            )
        }
    }
}
