package com.solbetor.mobile.parking.components.time

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import unnamed.ViewModelDelegate

internal class BookingDetailsParkingTimeViewPresenter(
    private val delegate: ParkingTimeContract,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate
) : ParkingTimePresenter(delegate), DefaultLifecycleObserver {

    /**
     * Resolved on first access, which happens during init below.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)

        // Bound to lifecycleOwner, so updates reach setBooking only while the owner is started,
        // and observation ends when it is destroyed.
        viewModel.booking.observe(lifecycleOwner, Observer {
            setBooking(it)
        })
    }
}
