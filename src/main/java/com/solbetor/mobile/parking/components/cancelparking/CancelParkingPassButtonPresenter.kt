/*
 * Drives a cancel-parking-pass button from the shared booking view model. It hides the button
 * through its delegate once the booking has ended. On click it records an analytics event and
 * passes the booking id and end time to the cancel listener.
 */
package com.solbetor.mobile.parking.components.cancelparking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.ParkingPassCancelModalEvent
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import org.threeten.bp.OffsetDateTime
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class CancelParkingPassButtonPresenter(
    private val cancelParkingPassButtonDelegate: ParkingButtonDelegate,
    private val listener: CancelListener,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    interface CancelListener {
        fun onCancelConfirmed(bookingId: String, endDate: OffsetDateTime?)
    }

    /**
     * The view model is resolved on first access, which the init block triggers at once, so the
     * delegate must be able to supply it during construction.
     */
    private val viewModel: BookingViewModel by lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    init {
        viewModel.booking.observe(lifecycleOwner, Observer { booking ->
            if (booking?.endTime?.isBefore(OffsetDateTime.now()) == true) {
                cancelParkingPassButtonDelegate.hide()
            }
        })
    }

    internal fun onCancelButtonClicked() {
        // A click made before any booking has been posted does nothing.
        viewModel.booking.value?.let {
            analyticsDelegate.track(ParkingPassCancelModalEvent(analyticsSource, "Button"))
            listener.onCancelConfirmed(it.bookingId, it.endTime)
        }
    }
}
