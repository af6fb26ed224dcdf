package com.solbetor.mobile.parking.components.infoview.previous

import com.solbetor.mobile.parking.entities.ParkingBooking

/** Shows a previous pass's garage: its name, address and photo (all empty without a pass). */
class PreviousParkingSpotPresenter(private val view: PreviousParkingSpotContract) {
    fun showBooking(booking: ParkingBooking?) {
        view.setName(booking?.locationName)
        view.setAddress(booking?.address)
        view.loadThumbnail(booking?.thumbnailUrl)
    }
}
