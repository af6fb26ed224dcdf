package com.solbetor.mobile.station.ui.details.station.amenities

/** The details screen's amenities section as AmenitiesSectionPresenter drives it. */
interface AmenitiesSectionDelegate {
    fun hideAmenities()
    fun showAmenities(amenitiesIdList: List<Int>, country: String)
}

typealias AmenitiesDelegate = AmenitiesSectionDelegate
