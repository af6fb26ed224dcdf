package com.solbetor.mobile.parking.components.bookitagainbutton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking

/** The pass a pass screen shows, shared by the screen's presenter and its components (QR code, payment, book again). */
class BookingViewModel : ViewModel() {
    val booking = MutableLiveData<ParkingBooking>()
}
