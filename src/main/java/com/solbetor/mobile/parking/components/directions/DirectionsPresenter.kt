/*
 * Turns a tap on a pass's directions button into a listener call, reading the pass lazily from the
 * BookingViewModel shared with the pass screen's other components.
 */
package com.solbetor.mobile.parking.components.directions

import com.solbetor.mobile.parking.components.bookitagainbutton.BookingViewModel
import unnamed.ViewModelDelegate

/** "Directions": the shown pass's garage (name or address, position) to the screen, or an error without a usable place. */
class DirectionsPresenter(
    private val view: DirectionsContract,
    private val listener: DirectionsListener?,
    private val viewModelDelegate: ViewModelDelegate
) {
    private val bookingViewModel by lazy { viewModelDelegate.getViewModel(BookingViewModel::class.java) as BookingViewModel }

    fun onDirectionsButtonClicked() {
        val booking = bookingViewModel.booking.value
        val latitude = booking?.latitude
        val longitude = booking?.longitude
        // The pass and both coordinates must be present, or the error shows instead; the label
        // falls back from the garage's name to its address, and a null listener ignores the tap.
        if (booking == null || latitude == null || longitude == null) view.showError()
        else listener?.openDirections(booking.locationName ?: booking.address, latitude, longitude)
    }

    interface DirectionsListener {
        fun openDirections(locationText: String, latitude: Double, longitude: Double)
    }
}
