package com.solbetor.mobile.parking.components.infoview.upcoming

import com.solbetor.mobile.parking.entities.ParkingBooking

/** Shows an upcoming pass's garage: its name, address and photo (all empty without a pass). */
open class UpcomingParkingSpotPresenter(private val view: SpotInfoViewContract) {
    fun setBooking(booking: ParkingBooking?) {
        view.setName(booking?.locationName)
        view.setAddress(booking?.address)
        view.loadThumbnail(booking?.thumbnailUrl)
    }
}
