package com.solbetor.mobile.parking.details.retrieve

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.parking.entities.ParkingBooking
import io.reactivex.rxjava3.core.Single

/** The pass being found: the request while it runs (replayed to a recreated screen), then the pass found. */
class RetrieveBookingViewModel : ViewModel() {
    var retrieveBookingSingle: Single<ParkingBooking>? = null
    var booking: ParkingBooking? = null
}
