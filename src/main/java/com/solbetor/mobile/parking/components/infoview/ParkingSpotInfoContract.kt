package com.solbetor.mobile.parking.components.infoview

/** A parking spot's card: its name, address and photo. */
interface ParkingSpotInfoContract {
    fun setName(name: String?)
    fun setAddress(address: String?)
    fun loadThumbnail(thumbnailUrl: String?)
}
