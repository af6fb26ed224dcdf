package com.solbetor.mobile.parking.details.upcomingpasses

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.ParkingDirectionsEvent
import com.solbetor.mobile.analytics.events.ParkingPassQRCodeExpandedEvent
import com.solbetor.mobile.common.feature.ParkingFeature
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
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Resolved on first access, so the view model is fetched only once a booking arrives or the QR
     * code is requested.
     */
    private val bookingViewModel by lazy { viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel }

    private var bookingSubscription: Disposable? = null

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        upcomingPassesDelegate.close()
        // Disposing stops a late booking result from writing into the view model after the screen
        // is gone.
        bookingSubscription?.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // With no id there is nothing to load, so the screen finishes and no subscription is made.
        if (bookingId == null) {
            upcomingPassesDelegate.finish()
            return
        }

        // The call option is hidden when there is no number, which is the case where callSupport
        // would dial an empty string.
        if (parkingFeature.getPayload()?.supportPhone == null) {
            upcomingPassesDelegate.hideCallSupport()
        }
        // Results are moved to the main thread because LiveData's value setter must run there. An
        // empty result leaves the view model untouched, and an error dismisses the screen.
        bookingSubscription = bookingsRepositoryDelegate.getBooking(bookingId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { upcomingPassesDelegate.dismiss() },
                onComplete = { },
                onSuccess = { booking -> bookingViewModel.bookingLiveData.value = booking }
            )
    }

    fun callSupport() {
        upcomingPassesDelegate.dialPhone(parkingFeature.getPayload()?.supportPhone ?: "")
    }

    fun close() {
        upcomingPassesDelegate.close()
    }

    fun openDirections(locationText: String, latitude: Double, longitude: Double) {
        upcomingPassesDelegate.openDirections(locationText, latitude, longitude)
        analyticsDelegate.track(
            ParkingDirectionsEvent(
                analyticsSource,
                "Button"
            )
        )
    }

    fun navigateBack() {
        upcomingPassesDelegate.navigateBack()
    }

    fun showQrCode() {
        // Does nothing until a booking has loaded, and the event is tracked only when the dialog
        // is actually shown.
        bookingViewModel.bookingLiveData.value?.let { booking ->
            analyticsDelegate.track(
                ParkingPassQRCodeExpandedEvent(
                    analyticsSource,
                    "QR_Code"
                )
            )
            upcomingPassesDelegate.showQrCodeDialog(
                booking.locationName ?: "",
                booking.address,
                booking.qrCode ?: "",
                booking.startTime.toDisplayString(),
                booking.endTime.toDisplayString()
            )
        }
    }
}
