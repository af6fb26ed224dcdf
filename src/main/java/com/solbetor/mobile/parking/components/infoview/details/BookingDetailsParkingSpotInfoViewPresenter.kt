/*
 * Presenter for the booking details info view. On construction it registers for the owner's
 * lifecycle and subscribes to the booking view model, handing each booking to setBooking so the
 * inherited upcoming presenter handles it.
 */
package com.solbetor.mobile.parking.components.infoview.details

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import com.solbetor.mobile.parking.components.infoview.upcoming.UpcomingParkingSpotPresenter
import javax.inject.Inject
import unnamed.ViewModelDelegate

class BookingDetailsParkingSpotInfoViewPresenter @Inject constructor(
    delegate: BookingDetailsContract,
    private val viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner
) : UpcomingParkingSpotPresenter(delegate), DefaultLifecycleObserver {

    /**
     * Although this is lazy, the init block touches it, so the view model is fetched during
     * construction.
     */
    private val bookingViewModel: BookingViewModel by lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)

        // The observation is bound to lifecycleOwner, and each emitted booking goes to
        // setBooking.
        bookingViewModel.booking.observe(lifecycleOwner, Observer(::setBooking))
    }
}
