/*
 * Holds a venue id and its latitude and longitude as required values, with an optional address and
 * optional start and destination search coordinates.
 */
package com.solbetor.mobile.common.entities

data class DirectionData(val address: String? = null,
                         val searchStartLat: Double? = null,
                         val searchStartLng: Double? = null,
                         val searchDestinationLat: Double? = null,
                         val searchDestinationLng: Double? = null,
                         val lat: Double,
                         val lng: Double,
                         val venueId: Int)
